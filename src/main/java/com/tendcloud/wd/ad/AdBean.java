package com.tendcloud.wd.ad;

/**
 * A placement's data: its daily limit, -1 for none, -2 for the free path.
 */
public class AdBean {

    private final int mLimit;

    public AdBean(int limit) {
        mLimit = limit;
    }

    public int getLimit() {
        return mLimit;
    }

    public boolean isFree() {
        return mLimit == -2;
    }
}
