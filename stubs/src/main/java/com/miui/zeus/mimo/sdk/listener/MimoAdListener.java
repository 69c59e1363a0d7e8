// Stand-in for Xiaomi's MiMo ad SDK: an ad's callbacks.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {

    void onAdPresent();

    void onAdClick();

    void onStimulateSuccess();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdLoaded(int size);
}
