// Stand-in for the ad SDK's loader: it never has an ad, so every load fails.
package musicfun.ads.ad;

import android.content.Context;

import musicfun.ads.network.NetworkListener;

public class AdLoader {
    public AdLoader(Context context) {
    }

    public void loadAd(NetworkListener listener) {
        listener.onFailed();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void release() {
    }
}
