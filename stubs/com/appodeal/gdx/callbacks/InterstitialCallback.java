/*
 * Plain stand-in for the Appodeal ad service (see GdxAppodeal): its interstitial ad callbacks.
 */
package com.appodeal.gdx.callbacks;

public interface InterstitialCallback {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialShowFailed();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
