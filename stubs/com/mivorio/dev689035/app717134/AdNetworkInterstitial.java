/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here: its ad never loads, so
 * InterstitialHelperBase runs each pending action at once.
 */
package com.mivorio.dev689035.app717134;

import android.app.Activity;

final class AdNetworkInterstitial extends InterstitialHelperBase {
    @Override
    protected int getAdState() {
        return AdState.ON_ANY_RESULT;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean showAd(Activity owner) {
        return false;
    }
}
