/*
 * Orders NativeAdItem entries by ascending weight, computed as the difference of the two weights.
 * nextSequence returns increasing numbers from a shared static counter, starting at 2.
 */
package com.torbedor.iReader.voice.media;

import java.util.Comparator;

public class WeightComparator<I> implements Comparator<NativeAdItem>
{
    private static int sequence = 1;

    public static int nextSequence()
    {
        return ++sequence;
    }
    @Override
    public int compare(NativeAdItem lhs, NativeAdItem rhs) {
        return lhs.getWeight() - rhs.getWeight();
    }
}
