/*
 * Stands in for the JD ad SDK's com.jd.ad.sdk.dl.model.JADSlot: the slot to load (built with
 * JADSlot.Builder).
 */
package com.jd.ad.sdk.dl.model;

public class JADSlot {

    private final String slotID;
    private final int width;
    private final int height;

    private JADSlot(Builder b) {
        slotID = b.slotID;
        width = b.width;
        height = b.height;
    }

    public String getSlotID() {
        return slotID;
    }

    public static class Builder {
        private String slotID;
        private int width;
        private int height;

        public Builder setSlotID(String slotID) {
            this.slotID = slotID;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSkipTime(int seconds) {
            return this;
        }

        public JADSlot build() {
            return new JADSlot(this);
        }
    }
}
