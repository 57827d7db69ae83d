/*
 * OutputStream wrapper that XORs each byte with the same fixed constant as XorInputStream before
 * writing it to its sink. flush and close are forwarded unchanged, and a null sink is rejected at
 * construction.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends OutputStream {

    private OutputStream sink;

    public XorOutputStream(OutputStream sink) {
        if (sink == null) {
            throw new NullPointerException("输出流不能为空！");
        }
        this.sink = sink;
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        oneByte ^= 0x133a070;
        // Under OutputStream's contract the sink keeps only the low 8 bits of the XORed value.
        sink.write(oneByte);
    }
}
