package com.torbedor.net;

import java.io.IOException;
import java.io.InputStream;

class DecryptingInputStream extends InputStream {
    private InputStream source;
    private byte[] singleByteBuf = new byte[1];
    private int lastByte;
    private byte[] headerBuf = new byte[8];
    private int keyState;
    private boolean encrypted;
    private boolean headerChecked;
    private boolean passThrough;

    public DecryptingInputStream(InputStream source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        this.lastByte = source.read();
        if (this.lastByte == -1) {
            return -1;
        } else {
            if (!headerChecked) {
                headerChecked = true;
                if (this.lastByte == PayloadCodec.MARKER_VERSION) {
                    this.keyState = readHeader(source);
                    this.lastByte = source.read();
                }
            }
            if (passThrough && !encrypted) {
                return this.lastByte;
            }
            if (keyState != 0) {
                singleByteBuf[0] = (byte) this.lastByte;
                this.keyState = PayloadCodec.obfuscate(singleByteBuf, 0, 1, this.keyState);
                this.lastByte = singleByteBuf[0] & 0xff;
            }
            return this.lastByte;
        }
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        int read = source.read(buf, off, len);
        if (keyState != 0 && read > 0 && encrypted) {
            this.keyState = PayloadCodec.obfuscate(buf, off, read, this.keyState);
        }
        return read;
    }

    private int readHeader(InputStream input) throws IOException {
        if (input.read(headerBuf, 1, PayloadCodec.HEADER_SIZE - 1) != (PayloadCodec.HEADER_SIZE - 1)) {
            throw new IOException("protocol");
        }
        short flags = PayloadCodec.readShort(headerBuf, 2);
        int seed = 0;
        if ((flags & PayloadCodec.FLAG_BIT_2) == PayloadCodec.FLAG_BIT_2) {
            seed = PayloadCodec.readInt(headerBuf, 4);
        }
        if ((flags & PayloadCodec.FLAG_BIT_4) == PayloadCodec.FLAG_BIT_4) {
            encrypted = true;
        }
        return seed;
    }

    public void disablePayloadDecoding() {
        passThrough = true;
    }
}
