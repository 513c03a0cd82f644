// Stand-in for the ad SDK's load callback.
package musicfun.ads.network;

public interface NetworkListener {
    void onCompleted();

    void onResumed();

    void onPaused();

    void onFailed();
}
