package com.torbedor.net;

class PayloadCodec {
    public static final short MARKER_VERSION = 1;
    public static final short HEADER_SIZE = 8;
    public static final short FLAG_BIT_1 = 1;
    public static final short FLAG_BIT_2 = 2;
    public static final short FLAG_BIT_4 = 4;
    private int remaining;
    private boolean headerRead;
    private byte[] headerBuffer = new byte[8];

    static byte[] wrapPayload(byte[] payload, boolean enc) {
        int len = payload.length;
        byte[] result = new byte[len + 8];
        result[0] = MARKER_VERSION;
        result[1] = HEADER_SIZE;
        writeShort(result, 2, enc ? FLAG_BIT_1 : 0);
        int seed = 572146543;
        writeInt(result, 4, seed);
        System.arraycopy(payload, 0, result, 8, len);
        if (enc) {
            deobfuscate(result, HEADER_SIZE, len, seed);
        } else {
            System.arraycopy(payload, 0, result, HEADER_SIZE, len);
        }
        return result;
    }

    protected static int readInt(byte[] source, int src_pos) {
        return (source[src_pos + 3] & 255) << 24 | (source[src_pos + 2] & 255) << 16
                | (source[src_pos + 1] & 255) << 8 | source[src_pos] & 255;
    }

    protected static short readShort(byte[] source, int src_pos) {
        return (short) ((source[src_pos + 1] & 255) << 8 | source[src_pos] & 255);
    }

    protected static int obfuscate(byte[] data, int offset, int len, int seed) {
        int i = offset;
        while (i < offset + len) {
            byte origin = data[i];
            seed = seed * 215065 + 6623931;
            byte key = (byte) (seed >>> 16 & 255);
            byte packed = (byte) (~(origin ^ key));
            byte a = (byte) (((byte) (packed & 7) & 255) << 5);
            byte b = (byte) (((byte) (packed & 56) & 255) >>> 1);
            byte c = (byte) (((byte) (packed & 192) & 255) >>> 6);
            data[i] = (byte) (a | b | c);
            i++;
        }
        return seed;
    }

    protected static int deobfuscate(byte[] data, int offset, int len, int seed) {
        int i = offset;
        while (i < offset + len) {
            byte b = data[i];
            seed = seed * 215065 + 6623931;
            byte t = (byte) (~(((byte) ((byte) (b & 3) & 255) << 6)
                    | ((byte) ((byte) (b & 28) & 255) << 1)
                    | ((byte) ((byte) (b & 224) & 255) >>> 5)));
            byte key = (byte) (seed >>> 16 & 255);
            data[i] = (byte) (t ^ key);
            i++;
        }
        return seed;
    }

    protected static void writeInt(byte[] dest, int dst_pos, int data) {
        dest[dst_pos + 0] = (byte) (data & 0xff);
        dest[dst_pos + 1] = (byte) ((data >>> 8) & 0xff);
        dest[dst_pos + 2] = (byte) ((data >>> 16) & 0xff);
        dest[dst_pos + 3] = (byte) ((data >>> 24) & 0xff);
    }

    protected static void writeShort(byte[] dest, int dst_pos, short data) {
        dest[dst_pos + 0] = (byte) (data & 0xff);
        dest[dst_pos + 1] = (byte) ((data >>> 8) & 0xff);
    }

    void reset() {
        remaining = 0;
    }
}
