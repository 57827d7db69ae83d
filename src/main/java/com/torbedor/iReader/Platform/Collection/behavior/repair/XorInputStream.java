/*
 * InputStream wrapper that XORs each byte read from its source with a fixed constant, the same one
 * XorOutputStream applies on write. UcEventManager.readCacheFile uses it unless PLAIN_STREAM is
 * set. A null source is rejected at construction.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends InputStream {

    private InputStream source;

    public XorInputStream(InputStream source) {
        if (source == null) {
            throw new NullPointerException("输入流不能为空！");
        }
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        // Closing the wrapper closes the wrapped stream.
        source.close();
    }

    @Override
    public int read() throws IOException {
        int read = source.read();
        // The -1 end marker passes through unchanged, so readers still detect end of stream.
        if (read != -1) {
            read ^= 0x133a070;
        }

        return read;
    }


}
