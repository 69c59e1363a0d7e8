// Stand-in for Xiaomi's HyDJ payment SDK: a payment's order.
package com.xiaomi.hy.dj.purchase;

public class Purchase {

    private String cpOrderId;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
