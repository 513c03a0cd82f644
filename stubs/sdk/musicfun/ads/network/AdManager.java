// Stand-in for the ad SDK's manager: one instance that starts and refreshes nothing.
package musicfun.ads.network;

import android.content.Context;

public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void start() {
    }

    public void refresh() {
    }
}
