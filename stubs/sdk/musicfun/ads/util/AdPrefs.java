// Stand-in for the ad SDK's ad modes: 0, no ad anywhere.
package musicfun.ads.util;

import android.content.Context;

public class AdPrefs {
    public static int getPlayerAdMode(Context context) {
        return 0;
    }

    public static int getAdMode(Context context) {
        return 0;
    }
}
