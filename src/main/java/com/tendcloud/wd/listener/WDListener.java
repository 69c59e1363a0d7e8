package com.tendcloud.wd.listener;

/**
 * Ad and SDK-init callbacks; the game overrides the ones it needs.
 */
public abstract class WDListener {

    public void onShowMsg(boolean showSuccess, int param, String msg) {
    }

    public void onAdReady() {
    }

    public void onAdShow() {
    }

    public void onAdClick(boolean success) {
    }

    public void onAdClose() {
    }

    public void onAdFailed(String msg) {
    }
}
