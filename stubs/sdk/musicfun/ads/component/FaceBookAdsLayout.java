// Stand-in for the ad SDK's ad view: an empty frame that never shows an ad.
package musicfun.ads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FaceBookAdsLayout extends FrameLayout {
    public FaceBookAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdEnabled(boolean enabled) {
    }

    public void loadAd() {
    }

    public void showAds() {
    }
}
