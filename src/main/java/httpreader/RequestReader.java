package httpreader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads a request from the socket one byte per char, without reading ahead, so that the raw
 * stream can take over right after the last char read (the upload reads the part headers through
 * this reader and the file data from the stream).
 */
public class RequestReader extends Reader {

    private final InputStream in;

    public RequestReader(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        int ch = in.read();
        if (ch == -1) {
            return -1;
        }
        buffer[offset] = (char) ch;
        return 1;
    }

    /**
     * One line without its CRLF, or null at the end of the stream.
     */
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        int ch;
        while ((ch = in.read()) != -1) {
            if (ch == '\n') {
                break;
            }
            if (ch != '\r') {
                line.append((char) ch);
            }
        }
        if (ch == -1 && line.length() == 0) {
            return null;
        }
        return new String(line.toString().getBytes("ISO-8859-1"), "UTF-8");
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
