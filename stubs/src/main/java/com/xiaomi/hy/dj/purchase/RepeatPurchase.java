// Stand-in for Xiaomi's HyDJ payment SDK: an order of one charge code.
package com.xiaomi.hy.dj.purchase;

public class RepeatPurchase extends Purchase {

    private String chargeCode;

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }
}
