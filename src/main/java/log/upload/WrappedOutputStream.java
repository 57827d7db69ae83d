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

    char[] buffer={};

    /**
     * 构造函数
     * @param stream OutputStream实例
     */
    public WrappedOutputStream(OutputStream stream)
    {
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
        out.write(buffer[oneByte&0xff]);
    }


}
