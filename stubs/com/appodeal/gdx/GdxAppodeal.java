/*
 * Plain stand-in for the Appodeal ad service, which is not rebuilt here: it keeps the callbacks
 * it is given and reports no ad loaded, since no ad network is reachable, so no ad is shown.
 */
package com.appodeal.gdx;

import com.appodeal.gdx.callbacks.InterstitialCallback;
import com.appodeal.gdx.callbacks.NonSkippableVideoCallback;

public class GdxAppodeal {
    private static NonSkippableVideoCallback nonSkippableVideoCallbacks;
    private static InterstitialCallback interstitialCallbacks;

    public static void setNonSkippableVideoCallbacks(NonSkippableVideoCallback callbacks) {
        nonSkippableVideoCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallback callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static boolean isLoaded(int adType) {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public static boolean show(int adType) {
        return false;
    }
}
