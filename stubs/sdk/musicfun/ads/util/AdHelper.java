// Stand-in for the ad SDK's action tracker: it reports nothing.
package musicfun.ads.util;

import android.content.Context;

public class AdHelper {
    public static void trackAction(Context context) {
    }
}
