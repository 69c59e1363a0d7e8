// Stand-in for Xiaomi's HyDJ payment SDK: its init callback.
package com.xiaomi.hy.dj;

public interface InitCallback {

    void onInitCompleted();

    void onInitFail(String msg);
}
