/*
 * A single instance holding a flag that starts false and is never saved, so it resets with every
 * new process.
 */
package com.gallarex.testya.user;

/**
 * Whether the user is a VIP. Billing is not rebuilt here, so nobody is: only a test's own call
 * to setVip may make the user one.
 */
public class VipManager {
    private static final VipManager instance = new VipManager();
    private boolean vip;

    public static VipManager getInstance() {
        return instance;
    }

    public boolean isVip() {
        return vip;
    }

    /** For tests only: the app never calls it. */
    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
