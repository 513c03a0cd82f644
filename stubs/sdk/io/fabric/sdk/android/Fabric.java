// Stand-in for Fabric, the crash-reporting host (not to be had here): it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Ignores the kits and returns void; the real Fabric.with starts them and returns the Fabric
     * instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
