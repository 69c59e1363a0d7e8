// Stand-in for Xiaomi's MiMo ad SDK: one ad's worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {

    void loadAndShow(String adId);

    void recycle();
}
