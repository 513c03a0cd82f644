// Stand-in for the ad SDK's push registration service: it registers nothing.
package musicfun.ads.service.gcm;

import android.app.IntentService;
import android.content.Intent;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
