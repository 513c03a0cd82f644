// Stand-in for the ad SDK's tracking: it tracks nothing.
package musicfun.ads.tracking;

import android.content.Context;

public class TrackingManager {
    public TrackingManager(Context context) {
    }
}
