/*
 * A dated task carrying an array of 64-bit feature words, sized by the constructor, in which each
 * recorded feature use is a single set bit.
 */
package com.torbedor.iReader.task;

import java.util.Date;

public class FeatureTask extends DatedTask {
    private long[] features;

    public FeatureTask(Date date, int featureCount) {
        super(date);
        features = new long[featureCount];
    }

    public long getFeature(int index) throws IndexOutOfBoundsException {
        if (index >= getFeatureCount()) {
            throw new IndexOutOfBoundsException("Feature Index > Max");
        }
        return features[index];
    }

    public int getFeatureCount() {
        // Reports 0 when no array exists, so the index checks below then reject every index.
        return features == null ? 0 : features.length;
    }

    public void setFeature(int index, long value) throws IndexOutOfBoundsException {
        if (index >= getFeatureCount()) {
            throw new IndexOutOfBoundsException("Feature Index > Max");
        }
        features[index] = value;
    }

    /**
     * Bit numbers are 1-based, with bit 1 the lowest: setFeatureBit(0, 4) ORs 1L << 3 = 8 into
     * word 0 and keeps any bits already set.
     */
    public void setFeatureBit(int index, int bit) throws IndexOutOfBoundsException, IllegalArgumentException {
        if (index >= getFeatureCount()) {
            throw new IndexOutOfBoundsException("Feature Index > Max");
        }

        if (bit < 1 || bit > 64) {
            throw new IllegalArgumentException("FeatureBit Error");
        }
        features[index] |= 1L << (bit - 1);
    }
}
