/*
 * Second interstitial placement type, kept apart from the listener-taking one.
 */
package com.tendcloud.wd.ad;

public abstract class OnlyInterstitialWrapper extends AdWrapper {
}
