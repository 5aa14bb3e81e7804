/*
 * Keeps the running application in a static field. At creation it hands its context to the
 * interstitial class and registers the shared audio receiver. getInstance returns null until
 * onCreate has run.
 */
package com.mivorio.dev689035.app717134;

import android.app.Application;
import android.content.IntentFilter;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The same action that AudioServiceReceiver checks.
        registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
