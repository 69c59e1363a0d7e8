/*
 * Payment outcome callbacks, each given the payment method and a message.
 */
package com.tendcloud.wd.listener;

public interface WPayListener {

    void paySuccess(int method, String msg);

    void payFailed(int method, String msg);
}
