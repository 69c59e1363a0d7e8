/*
 * Interstitial placement type; it adds nothing to the shared placement state.
 */
package com.tendcloud.wd.ad;

public abstract class InterstitialWrapper extends AdWrapper {
}
