/*
 * Base for interstitial ad helpers: showAdThen stores an action that runs at most once, at a
 * moment set by the subclass's ad state. It can run before the ad, at once when nothing is loaded
 * or no waiting is wanted, after an error, or after any result. Every path ends with
 * AdHelper.onInterstitialFinished. Static fields hold audio playback state that all instances
 * share, updated by the nested receiver.
 */
package com.mivorio.dev689035.app717134;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudio = null;
    static boolean audioRestorable = false;
    static Context appContext;
    boolean enabled = true;
    private Runnable pendingAction;

    /**
     * Clears the action after running it, so a later error or completion callback cannot run it a
     * second time.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns whether an ad is loaded. Example: state BEFORE_AD with an ad loaded runs the action
     * once and returns true; state ON_ERROR with nothing loaded runs it at once and returns false.
     * With BEFORE_AD and nothing loaded, onInterstitialFinished is called twice, but the action
     * still runs only once.
     */
    public final boolean showAdThen(Runnable action) {
        pendingAction = action;

        if (getAdState() == AdState.BEFORE_AD) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        boolean result = isLoaded();

        if (!result || getAdState() == AdState.WITHOUT_WAITING) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return result;
    }

    protected abstract int getAdState();

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract void loadAd();

    protected void onAdClosed() {
    }

    protected final void handleAdError() {
        if (getAdState() == AdState.ON_ERROR ||
                getAdState() == AdState.ON_ANY_RESULT) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected final void handleAdComplete() {
        if (getAdState() == AdState.ON_ANY_RESULT) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected abstract boolean showAd(Activity owner);

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String stateValue = intent.getStringExtra("");
                    AudioPlayer.PlaybackState playbackState = AudioPlayer.PlaybackState.valueOf(stateValue);

                    switch (playbackState) {
                        case Paused:
                            // Only the first Paused broadcast after audioRestorable is set records
                            // the playing item; the flag is then cleared so later pauses leave it
                            // alone.
                            if (audioRestorable) {
                                currentAudio = intent.getParcelableExtra("");
                                audioRestorable = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
