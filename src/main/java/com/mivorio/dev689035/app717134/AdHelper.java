/*
 * Gives screens their ad slots and holds the app's single interstitial. A content or banner slot
 * is visible only when the activity's shouldShowAds() is true; otherwise it is set to GONE and
 * takes no space in the layout.
 */
package com.mivorio.dev689035.app717134;

import android.view.View;
import android.widget.LinearLayout;

final class AdHelper {
    static final InterstitialHelperBase interstitial = new AdNetworkInterstitial();

    private AdHelper() {
    }

    static void loadContentAd(MivorioActivity activity, LinearLayout adLayout) {
        adLayout.setVisibility(activity.shouldShowAds() ? View.VISIBLE : View.GONE);
    }

    static void loadBanner(MivorioActivity activity, LinearLayout adLayout, AdSettings.AdLocation location) {
        loadContentAd(activity, adLayout);
    }

    static void onInterstitialFinished() {
        interstitial.loadAd();
    }
}
