/*
 * Bridges the app's INetBinder calls to the com.torbedor.net request classes. Each request method
 * builds a fresh HttpChannel or HttpRequest and wraps the caller's IHttpListener so that progress,
 * file and error payloads arrive as DATA_ON_RECV, DATA_ON_FILE and DATA_ON_ERR_STATUS beans. It
 * then starts the request and records it in taskMap under its hashCode. That int is returned to
 * the caller, who passes it to cancelHttpChannel to stop the request. Signing, URL decoration and
 * the PHP base address are delegated to AccountHelper and URL.
 */
package com.torbedor.iReader.module.driver.net;

import android.os.Bundle;

import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.net.IHttpListener;
import com.torbedor.iReader.module.idriver.net.INetBinder;
import com.torbedor.iReader.module.idriver.net.bean.DATA_ON_ERR_STATUS;
import com.torbedor.iReader.module.idriver.net.bean.DATA_ON_FILE;
import com.torbedor.iReader.module.idriver.net.bean.DATA_ON_RECV;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.ChannelHttpRequest;
import com.torbedor.net.ErrorInfo;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpEventListener;
import com.torbedor.net.HttpRequest;
import com.torbedor.net.ProgressInfo;
import com.torbedor.net.ServerInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionCode(761)
public class NetBinder implements INetBinder {
    /**
     * Maps the int key handed back to callers to the request it started. Weak references let a
     * finished request be garbage collected, and cancelling by its key then does nothing.
     */
    private ConcurrentHashMap<Integer, WeakReference<AbstractHttpRequest>> taskMap = new ConcurrentHashMap<>();

    /**
     * Both generic transact entry points return null for any input and never call the callback.
     */
    @Override
    public Bundle transact(Bundle paramSrc, Callback callback) {
        return null;
    }

    @Override
    public Object transactObject(int code, Object param, Callback callback) {
        return null;
    }

    @Override
    public void addSignParam(Map<String, String> params) {
        AccountHelper.addSignParam(params);
    }

    @Override
    public String appendURLParamNoSign(String url) {
        return URL.appendURLParamNoSign(url);
    }

    @Override
    public void cancelHttpChannel(int key) {
        // The entry is removed before cancelling, so a key works once. A second call with the same
        // key, or an unknown key, does nothing.
        WeakReference<AbstractHttpRequest> weakRef = taskMap.remove(key);
        if (weakRef != null && weakRef.get() != null) {
            weakRef.get().cancel();
        }
    }

    @Override
    public String getPhpBaseUrl() {
        return URL.URL_BASE_PHP;
    }

    @Override
    public int getUrlByteArray(String url, byte[] params, IHttpListener listener) {
        HttpChannel channel = new HttpChannel();
        channel.setListener(toNetListener(listener));
        // The request starts before it is registered, but the caller can only cancel after getting
        // the key, so the entry is always present by then.
        channel.postLegacy(URL.appendURLParam(url), params);

        int key = channel.hashCode();
        taskMap.put(key, new WeakReference<>(channel));
        return key;
    }

    @Override
    public int getUrlFile(String url, String localFile, IHttpListener netListener) {
        HttpChannel channel = new HttpChannel();
        channel.setListener(toNetListener(netListener));
        // Downloads into localFile. Progress and file events reach netListener through the
        // converters below.
        channel.download(URL.appendURLParam(url), localFile);
        int key = channel.hashCode();
        taskMap.put(key, new WeakReference<>(channel));
        return key;
    }

    @Override
    public int getUrlString(String url, byte[] params, int noEncryptBytesLen, IHttpListener listener) {
        HttpChannel channel = new HttpChannel();
        channel.setListener(toNetListener(listener));
        // A null params selects the checked GET. Any array, even an empty one, selects the POST.
        // noEncryptBytesLen is passed to both unchanged.
        if (params == null) {
            channel.requestGetChecked(URL.appendURLParam(url), noEncryptBytesLen, 0);
        } else {
            channel.requestPost(URL.appendURLParam(url), params, noEncryptBytesLen, 0);
        }

        int key = channel.hashCode();
        taskMap.put(key, new WeakReference<>(channel));
        return key;
    }

    @Override
    public int onPost(String url, Map<String, String> params, IHttpListener iHttpListener) {
        // Uses the HttpEventCallback adapter rather than HttpEventListener, and calls
        // getWithParams with url as given, without URL.appendURLParam.
        ChannelHttpRequest request = new HttpRequest(toHttpListener(iHttpListener));
        request.getWithParams(url, params);
        int key = request.hashCode();
        taskMap.put(key, new WeakReference<>(request));
        return key;
    }

    @Override
    public int getUrlString(String url, Map params, IHttpListener listener) {
        HttpChannel channel = new HttpChannel();
        channel.setListener(toNetListener(listener));
        // url goes to postFormParams without URL.appendURLParam, unlike the byte-array overload
        // above.
        channel.postFormParams(url, params);
        int key = channel.hashCode();
        taskMap.put(key, new WeakReference<>(channel));
        return key;
    }

    /**
     * Adapter for HttpRequest callbacks that returns null when listener is null. Events 4, 7 and
     * 11 have obj replaced by the matching bean before forwarding. Any other code is forwarded
     * with its payload untouched.
     */
    private HttpEventCallback toHttpListener(final IHttpListener listener) {
        if (listener != null) {
            return new HttpEventCallback() {
                @Override
                public void onHttpEvent(int what, Object obj) {
                    // 4: receive progress, 7: file info, 11: error status
                    switch (what) {
                        case 4:
                            obj = toRecvInfo(obj);
                            break;
                        case 7:
                            obj = toFileInfo(obj);
                            break;
                        case 11:
                            obj = toErrStatus(obj);
                            break;
                        default:
                            break;
                    }

                    listener.onHttpEvent(what, obj);
                }
            };
        }

        return null;
    }

    /**
     * Same conversion as toHttpListener, but for HttpChannel's listener type. The
     * AbstractHttpRequest argument is dropped, so the caller only sees what and obj.
     */
    private HttpEventListener toNetListener(final IHttpListener iListener) {
        if (iListener != null) {
            return new HttpEventListener() {
                @Override
                public void onHttpEvent(AbstractHttpRequest abstractHttpRequest, int what, Object obj) {
                    // 4: receive progress, 7: file info, 11: error status
                    switch (what) {
                        case 4:
                            obj = toRecvInfo(obj);
                            break;
                        case 7:
                            obj = toFileInfo(obj);
                            break;
                        case 11:
                            obj = toErrStatus(obj);
                            break;
                        default:
                            break;
                    }

                    iListener.onHttpEvent(what, obj);
                }
            };
        }

        return null;
    }

    private DATA_ON_RECV toRecvInfo(Object obj) {
        DATA_ON_RECV info = new DATA_ON_RECV();
        // A payload other than ProgressInfo throws ClassCastException, and a null payload throws
        // NullPointerException on the field reads. For example, contentLength 2048 with bytesRead
        // 512 gives recvLength 512 of contentLength 2048.
        ProgressInfo progInfo = (ProgressInfo) obj;
        info.contentLength = progInfo.contentLength;
        info.recvLength = progInfo.bytesRead;
        return info;
    }

    private DATA_ON_FILE toFileInfo(Object obj) {
        DATA_ON_FILE info = new DATA_ON_FILE();
        // Fields are copied exactly as written: host to lastModified, address to filePathName,
        // type to fileSize and status to fileWriteLength.
        ServerInfo serverInfo = (ServerInfo) obj;
        info.lastModified = serverInfo.host;
        info.filePathName = serverInfo.address;
        info.fileSize = serverInfo.type;
        info.fileWriteLength = serverInfo.status;
        return info;
    }

    private DATA_ON_ERR_STATUS toErrStatus(Object obj) {
        DATA_ON_ERR_STATUS info = new DATA_ON_ERR_STATUS();
        // code becomes statusCode and message becomes data, with the same cast and null behaviour
        // as toRecvInfo.
        ErrorInfo errInfo = (ErrorInfo) obj;
        info.statusCode = errInfo.code;
        info.data = errInfo.message;
        return info;
    }

}
