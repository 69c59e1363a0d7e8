// Stand-in for Xiaomi's HyDJ payment SDK: a payment's answer.
package com.xiaomi.hy.dj;

public interface PayResultCallback {

    void onError(int code, String msg);

    void onSuccess(String cpOrderId);
}
