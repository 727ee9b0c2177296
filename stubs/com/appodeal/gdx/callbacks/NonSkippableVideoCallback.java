/*
 * Plain stand-in for the Appodeal ad service (see GdxAppodeal): its video ad callbacks.
 */
package com.appodeal.gdx.callbacks;

public interface NonSkippableVideoCallback {
    void onNonSkippableVideoLoaded(boolean isPrecache);

    void onNonSkippableVideoFailedToLoad();

    void onNonSkippableVideoShown();

    void onNonSkippableVideoShowFailed();

    void onNonSkippableVideoExpired();

    void onNonSkippableVideoFinished();

    void onNonSkippableVideoClosed(boolean finished);
}
