package com.torbedor.net;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

public class NetUtils {
    /**
     * A null argument is ignored and an IOException is printed and swallowed. Unchecked exceptions
     * still propagate.
     */
    public final static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A path ending in "/" names the directory itself; otherwise its parent is used. Example:
     * /a/b/c.txt creates and returns /a/b, while /a/b/ creates and returns /a/b.
     */
    public static File mkdirsForPath(String path) {
        File file = new File(path);
        if (!path.endsWith("/")) {
            file = file.getParentFile();
        }
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Deletes only regular files. Directories and missing paths give false.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }

        return false;
    }

    /**
     * Any Throwable from resolution or sorting is swallowed, leaving null when getAllByName fails.
     */
    public static InetAddress[] lookupAddresses(String hostname, int ipFamily) {
        if (TextUtils.isEmpty(hostname)) {
            return null;
        }
        
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(hostname);
            addresses = sortByIpFamily(addresses, ipFamily, hostname);
        } catch (Throwable e) {}
        return addresses;
    }

    /**
     * Returns 0 for an empty path, a directory or a missing file.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        
        File file = new File(path);
        if (file.isFile()) {
            return file.length();
        }
        
        return 0;
    }

    /**
     * Copies the list into an array so it can be reordered. A null or empty list gives null.
     */
    public static InetAddress[] resolveAddressList(List<InetAddress> addresses, int ipFamily, String hostname) {
        if (addresses == null || addresses.size() <= 0) {
            return null;
        }

        InetAddress[] tempAddresses = new InetAddress[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            tempAddresses[i] = addresses.get(i);
        }

        return sortByIpFamily(tempAddresses, ipFamily, hostname);
    }

    /**
     * Reorders the given array in place and returns that same array, using a single swap. Example:
     * [v6a, v6b, v4a] with IPV4 becomes [v4a, v6b, v6a]. When no address of the family exists, or
     * the family is neither IPV4 nor IPV6, the order is unchanged.
     */
    public static InetAddress[] sortByIpFamily(InetAddress[] addresses, int ipFamily, String hostname) {
        if (addresses == null || addresses.length <= 0) {
            return null;
        }

        if (HostResolver.ipv4Hosts != null && HostResolver.ipv4Hosts.size() > 0 && HostResolver.ipv4Hosts.contains(hostname)) {
            ipFamily = HostResolver.IPV4;
        }

        if (ipFamily == HostResolver.IPV4) {
            for (int i = 0; i < addresses.length; i++) {
                InetAddress address = addresses[i];
                if (address != null && address instanceof Inet4Address) {
                    //swap index i to 0
                    if (i > 0) {
                        InetAddress tempAddress = addresses[0];
                        addresses[0] = address;
                        addresses[i] = tempAddress;
                    }
                    break;
                }
            }
        } else if (ipFamily == HostResolver.IPV6) {
            for (int i = 0; i < addresses.length; i++) {
                InetAddress address = addresses[i];
                if (address != null && address instanceof Inet6Address) {
                    //swap index i to 0
                    if (i > 0) {
                        InetAddress tempAddress = addresses[0];
                        addresses[0] = address;
                        addresses[i] = tempAddress;
                    }
                    break;
                }
            }
        }

        return addresses;
    }
    
    /**
     * The whole URL is URL-encoded before the lookup, and the extension survives encoding: a/b.pdf
     * becomes a%2Fb.pdf and still ends in .pdf. An unknown type falls back to
     * application/octet-stream. UTF-8 is a standard charset, so the catch is not expected to run.
     */
    public static String getMimeType(String url) {
        String mimeType = null;
        
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        try {
            mimeType = fileNameMap.getContentTypeFor(URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        
        return mimeType;
    }
    
    /**
     * A whitespace-only string counts as blank, because trim strips it to length 0.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
    
    /**
     * Also treats the literal text null in any letter case as a null string.
     */
    public static boolean isNullString(String str) {
        return isBlank(str) || str.equalsIgnoreCase("null");
    }

    /**
     * True for anything that exists and is not a directory.
     */
    public static boolean isExistingFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.isDirectory() && file.exists()) {
            return true;
        }

        return false;
    }

    public static void addHeader(LogSink extra, String k, String v) {
        if (extra != null) {
            extra.E(k, v);
        }
    }

    public static void addParam(LogSink extra, String k, String v) {
        if (extra != null) {
            extra.I(k, v);
        }
    }

    /**
     * Decodes UTF-8 in reads of up to 2048 chars until the end of the stream. The stream is not
     * closed here; the caller owns it.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        final int size = 2048;
        char[] buf = new char[size];
        Reader r = new InputStreamReader(is, "UTF-8");
        StringBuilder s = new StringBuilder();
        int sz = -1;
        while ((sz = r.read(buf)) >= 0) {
            s.append(buf, 0, sz);
        }
        return s.toString();
    }

    /**
     * Deletes an existing destination file first and creates the destination's parent directories.
     * The result is File.renameTo's, which can fail, for example across file systems.
     */
    public static boolean moveFile(String source, String dest) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        if (TextUtils.isEmpty(dest)) {
            return false;
        }

        NetUtils.deleteFile(dest);
    
        File sFile = new File(source);
        File dFile = new File(dest);
        File parent = dFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        
        return sFile.renameTo(dFile);
    }
    
    /**
     * An existing file is deleted and then recreated by FileOutputStream. A missing parent
     * directory makes createNewFile throw, which the catch turns into false, as it does for any
     * other exception.
     */
    public static boolean writeBytesToFile(byte[] data, String filePath) {
        boolean successed = false;
        BufferedOutputStream bos = null;
        try {
            File destFile = new File(filePath);
            if (destFile.exists())
                destFile.delete();
            else
                destFile.createNewFile();

            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            bos.write(data);
            bos.flush();
            successed = true;
        } catch (Exception e) {
            successed = false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return successed;
    }
}
