/*
 * Plain holder for three integer power values (maximum, usable and minimum), each read and written
 * through its own getter and setter, with no checks tying the three together.
 */
package com.valsalio.xasq.ui.home.mine;

public class UsablePowerBean {

    private int maxPower;
    private int usablePower;
    private int minPower;

    public int getMaxPower() {
        return maxPower;
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = maxPower;
    }

    public int getUsablePower() {
        return usablePower;
    }

    public void setUsablePower(int usablePower) {
        this.usablePower = usablePower;
    }

    public int getMinPower() {
        return minPower;
    }

    public void setMinPower(int minPower) {
        this.minPower = minPower;
    }
}
