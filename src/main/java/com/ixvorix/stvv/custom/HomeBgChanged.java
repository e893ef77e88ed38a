/*
 * Wraps a single flag that says whether the home background changed; the constructor sets it and
 * the setter can change it.
 */
package com.ixvorix.stvv.custom;

public class HomeBgChanged {

    private boolean bgChanged = false;

    public HomeBgChanged(boolean bgChanged) {
        this.bgChanged = bgChanged;
    }

    public boolean isBgChanged() {
        return bgChanged;
    }

    public void setBgChanged(boolean bgChanged) {
        this.bgChanged = bgChanged;
    }
}
