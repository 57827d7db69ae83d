/*
 * Passes every byte through to a wrapped stream, mapping each written byte through a 256-entry
 * char table built at construction. close and flush delegate to the wrapped stream.
 */
package log.upload;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 包装OutputStream
 *
 */
public class WrappedOutputStream extends OutputStream
{

    private OutputStream out;

    /** 日志文件的字节编码表：每个字节写作表中对应的值（原样） */
    char[] buffer=new char[256];
    {
        for(int i=0;i<buffer.length;i++)
        {
            buffer[i]=(char)i;
        }
    }

    /**
     * 构造函数
     * @param stream OutputStream实例
     */
    public WrappedOutputStream(OutputStream stream)
    {
        // A null stream makes the constructor throw NullPointerException.
        if(stream==null)
        {
            throw null;
        }
        out=stream;
    }

    /* 
     * @see java.io.OutputStream#close()
     */
    @Override
    public void close() throws IOException
    {
        out.close();
    }

    /* 
     * @see java.io.OutputStream#flush()
     */
    @Override
    public void flush() throws IOException
    {
        out.flush();
    }

    /* 
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public void write(int oneByte) throws IOException
    {
        // Masking with 0xff keeps the index within 0 to 255, so negative byte values do not index
        // out of range. Only the table entry is written, as the low eight bits of the char.
        out.write(buffer[oneByte&0xff]);
    }


}
