/*
 * Hashes a string's bytes to a 64-bit value with a fixed multiply-and-shift mixing, then reads
 * that value as unsigned. bucketIndex reduces the unsigned value modulo 1000 to a bucket from 0 to
 * 999; updateCheckGroup uses it to assign user groups.
 */
package com.torbedor.iReader.ui.view.newuserundertake;

import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StringHashUtil {
    public static Long hashStringToLong(String value, int seed) {
        // getBytes with no argument uses the platform default charset, so the hash depends on that
        // encoding.
        return hashBytesToLong(value.getBytes(), seed);
    }

    public static Long hashBytesToLong(byte[] ba, int seed) {
        ByteBuffer buf = ByteBuffer.wrap(ba);

        // save and reset the current buffer order
        ByteOrder originalOrder = buf.order();
        buf.order(ByteOrder.LITTLE_ENDIAN);
        long m = 0xc6a4a7935bd1e995L;

        // The int seed is widened to long, with sign extension, and mixed with the byte length
        // times the multiplier.
        long h = seed  ^  (buf.remaining() * m);
        long k;
        // Full 8-byte blocks are read as little-endian longs, mixed, and folded into h one at a
        // time.
        while (buf.remaining()>=8){
            k = buf.getLong();
            k *= m;
            k ^= k >>> 47;
            k *= m;
            h ^= k;
            h *= m;
        }

        // Leftover bytes, at most 7, are copied into a zeroed 8-byte buffer. For 3 leftover bytes,
        // they fill the low 3 bytes of the long and the top 5 bytes stay zero.
        if (buf.remaining()>0){
            ByteBuffer finish = ByteBuffer.allocate(8).order(
                    ByteOrder.LITTLE_ENDIAN);
            ((Buffer) finish.put(buf)).rewind();
            h ^= finish.getLong();
            h *= m;
        }

        // A last shift-multiply-shift spreads the high bits down into the low bits.
        h ^= h >>> 47;
        h *= m;
        h ^= h >>> 47;

        buf.order(originalOrder);

        return h;
    }

    final private static BigDecimal THOUSAND = new BigDecimal(1000);

    public static int bucketIndex(String value, int seed) {
        // The unsigned value is never negative, so the remainder and the bucket are always in
        // 0–999.
        return unsignedToBigDecimal(hashStringToLong(value, seed)).remainder(THOUSAND).intValue();
    }

    public static BigDecimal hashToBigDecimal(String value, int seed) {
        return unsignedToBigDecimal(hashStringToLong(value, seed));
    }

    private static BigDecimal unsignedToBigDecimal(long input) {
        if (input >= 0) {
            return new BigDecimal(input);
        } else {
            // A negative long is read as unsigned by clearing the sign bit and adding 2^63. For
            // example, -1 gives (2^63−1) + (2^63−1) + 1 = 2^64−1.
            return BigDecimal.valueOf(input & Long.MAX_VALUE).add(BigDecimal.valueOf(Long.MAX_VALUE)).add(BigDecimal.valueOf(1L));
        }
    }
}
