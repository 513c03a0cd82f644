// Stand-in for the ad SDK's settings: the switch the app turns off.
package musicfun.ads.config;

public class AdSettings {
    public static boolean adsEnabled = false;
}
