// Stand-in for the ad SDK's stored state: no ad was ever loaded and no push token was ever issued.
package musicfun.ads.prefs;

import android.content.Context;

public class AdPrefs {
    public static long getLastAdTime(Context context) {
        return 0;
    }

    public static String getRegistrationToken(Context context) {
        return "";
    }
}
