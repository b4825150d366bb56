/*
 * Plain holder of a reward's amount and type, filled through setters and passed to
 * AdVideoShowCallback.onRewarded.
 */
package com.dalvevo.third.firebase;

/**
 * The reward earned by watching a rewarded video.
 */
public class AdReward {

    private int amount;
    private String type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
