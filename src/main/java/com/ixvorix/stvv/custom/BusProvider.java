/*
 * Shares one static AndroidBus, created with Otto's ThreadEnforcer.ANY, through getInstance; the
 * class itself cannot be instantiated.
 */
package com.ixvorix.stvv.custom;

import com.squareup.otto.ThreadEnforcer;

public class BusProvider {
    private static final AndroidBus BUS = new AndroidBus(ThreadEnforcer.ANY);

    public static AndroidBus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
