/*
 * Robolectric tests of small app parts. They cover the interstitial's pending-action timing for
 * each AdState mode, the audio receiver the application registers, the ad policy for the "none"
 * network, and Glide's manifest module. The interstitial tests use a subclass with a fixed mode
 * and loaded flag and an action that counts its runs, so the count can be checked after each call.
 */
package com.mivorio.dev689035.app717134;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
    /**
     * The order of modes matches the rows of the expected-runs table below.
     */
    private static final int[] MODES = {AdState.BEFORE_AD, AdState.WITHOUT_WAITING, AdState.ON_ERROR, AdState.ON_ANY_RESULT};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withNoAdLoadedTheActionRunsAtOnceInEveryMode() {
        for (int mode : MODES) {
            Interstitial interstitial = new Interstitial(mode, false);
            // With nothing loaded, showAdThen must return false and the action must already have
            // run once.
            assertFalse(interstitial.showAdThen(interstitial::act));
            assertEquals(1, interstitial.runs);
        }
    }

    @Test
    public void aLoadedAdRunsTheActionOnceWhenItsModeSays() {
        // Runs at once, after an ad error (reported twice), and after a completed ad.
        int[][] runs = {{1, 1, 1}, {1, 1, 1}, {0, 1, 0}, {0, 1, 1}};
        for (int i = 0; i < MODES.length; i++) {
            Interstitial onError = new Interstitial(MODES[i], true);
            assertTrue(onError.showAdThen(onError::act));
            assertEquals(runs[i][0], onError.runs);
            onError.handleAdError();
            // The repeated error report checks that the action is not run a second time.
            onError.handleAdError();
            assertEquals(runs[i][1], onError.runs);

            // A fresh instance keeps the completion count apart from runs on the error path.
            Interstitial onComplete = new Interstitial(MODES[i], true);
            onComplete.showAdThen(onComplete::act);
            onComplete.handleAdComplete();
            assertEquals(runs[i][2], onComplete.runs);
        }
    }

    @Test
    public void audioReceiverTakesOnePausedStatePerRestoreRequest() {
        // Checks that the application's onCreate registered this receiver for the action the
        // broadcasts below use.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("")).contains(InterstitialHelperBase.audioReceiver));
        AudioItem kept = new AudioItem();

        InterstitialHelperBase.currentAudio = kept;
        InterstitialHelperBase.audioRestorable = true;
        app.sendBroadcast(new Intent("").putExtra("", AudioPlayer.PlaybackState.Playing.name()));
        // Broadcasts are delivered on the main looper, so it is idled before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(InterstitialHelperBase.audioRestorable);
        assertSame(kept, InterstitialHelperBase.currentAudio);

        // The state and the item share the one extra key the code gives, so no item comes with it.
        app.sendBroadcast(new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name()));
        shadowOf(getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioRestorable);
        assertNull(InterstitialHelperBase.currentAudio);

        // The restore flag is now false, so the next pause must leave the item set here in place.
        InterstitialHelperBase.currentAudio = kept;
        app.sendBroadcast(new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name()));
        shadowOf(getMainLooper()).idle();
        assertSame(kept, InterstitialHelperBase.currentAudio);
    }

    @Test
    public void adNetworkNoneShowsNoAds() {
        MivorioActivity.AdPolicy policy = new MivorioActivity.AdPolicy();
        assertFalse(policy.shouldShowAds(new Activity(), "none"));
        assertTrue(policy.shouldShowAds(new Activity(), "network"));
    }

    @Test
    public void glideTakesTheModuleFromTheManifest() {
        List<GlideModule> modules = new ManifestParser(app).parse();
        // The manifest must declare exactly one module, GlideConfiguration; Glide.get then
        // initializes with it.
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
        assertNotNull(Glide.get(app));
    }

    /** An interstitial whose mode and loaded ad the test sets; act counts the action's runs. */
    private static final class Interstitial extends InterstitialHelperBase {
        private final int mode;
        private final boolean loaded;
        int runs;

        Interstitial(int mode, boolean loaded) {
            this.mode = mode;
            this.loaded = loaded;
        }

        void act() {
            runs++;
        }

        @Override
        protected int getAdState() {
            return mode;
        }

        @Override
        protected boolean isLoaded() {
            return loaded;
        }

        @Override
        protected boolean isReady() {
            // Ready and loaded report the same flag, so a loaded ad can also be shown.
            return loaded;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean showAd(Activity owner) {
            return loaded;
        }
    }
}
