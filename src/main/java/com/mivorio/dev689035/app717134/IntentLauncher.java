package com.mivorio.dev689035.app717134;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher {
    private IntentLauncher() {
    }

    /** Starts the intent through the app's interstitial, which shows an ad first when one is loaded. */
    static void launch(final Activity activity, final Intent intent) {
        InterstitialHelperBase interstitial = AdHelper.interstitial;
        boolean adLoaded = interstitial.showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
        if (adLoaded) {
            interstitial.showAd(activity);
        }
    }
}
