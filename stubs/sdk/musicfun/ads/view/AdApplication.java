// Stand-in for the ad SDK's Application base class (the ad SDK is not to be had here): it adds nothing.
package musicfun.ads.view;

import android.app.Application;

public class AdApplication extends Application {
}
