/*
 * Sends one crash file to the crash endpoint as an asynchronous multipart POST, and deletes the
 * local copies once the server answers with HTTP 200. Besides the file, the form carries device,
 * app and SDK fields, and it carries the immediate flag as a decimal string. Errors while building
 * or sending are swallowed or only logged, so a failed upload leaves both files on disk.
 */
package app.diagnostics;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.AppUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class CrashUploader {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "MhCrash";


    /**
     * file is sent and then deleted on success; srcFile, when non-null, is deleted at the same
     * time but is never uploaded.
     */
    public static void uploadFile(Context context, File file, File srcFile, int immediate) {
        try {
            // A new client is built for every call with a 15-second read timeout; the other
            // timeouts keep the library defaults.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();

            // The file body goes out as application/octet-stream under the form field file,
            // labelled with the file's own name.
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .addFormDataPart("model", AppUtil.getModel())// 设备名称
                    .addFormDataPart("manufacturer", AppUtil.getManufacturer())// 设备厂商
                    .addFormDataPart("os_version", AppUtil.getOsVersion())// 固件版本
                    .addFormDataPart("sdk_version", GaltedorSDK.getSdkVersion())// sdk版本号
                    .addFormDataPart("app_id", GaltedorSDK.getInstance().getAppId())// 应用id
                    .addFormDataPart("app_bundle_id", AppUtil.getPackageName(context))// app包名
                    .addFormDataPart("did", AdApiRequestBuilder.buildEncodedDeviceIds(context))
                    .addFormDataPart("immediate", String.valueOf(immediate))// 1 ， 0
                    .addFormDataPart("os", "android")
                    .build();

            // Calling removeHeader and then addHeader leaves exactly one X-Requested-With header,
            // whose value is empty.
            Request request = new Request.Builder()
                    .post(requestBody)
                    .url(AdApiRequestBuilder.crashUrl)
                    .removeHeader("X-Requested-With")
                    .addHeader("X-Requested-With", "")
                    .build();

            // enqueue returns at once and the callbacks run on an OkHttp worker thread, so this
            // method does not report the outcome to its caller.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    // Handle the failure of the request
                    try {
                        AdLog.error(TAG, "upload fail " + file.getName(), e);
                    } catch (Exception ignore) {
                        // ignore
                    }

                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    // Handle the response of the request here
                    try {
                        AdLog.debug(TAG, "upload " + file.getName() + " code=" + response.code());
                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, leaves both files where they are.
                        if (response.code() == 200) {
                            // 上传成功
                            // 删除文件
                            try {
                                if (srcFile != null) {
                                    boolean r1 = srcFile.delete();
                                    AdLog.debug(TAG, "delete src=" + srcFile.getName() + " r=" + r1);
                                }

                            } catch (Exception ignore) {
                                // ignore
                            }

                            if (file != null) {
                                boolean r = file.delete();
                                file.delete();
                                AdLog.debug(TAG, "delete file=" + file.getName() + " r=" + r);
                            }
                        }
                    } catch (Exception ignore) {
                        // ignore
                    } finally {
                        // Closing the response in finally releases its resources whichever branch
                        // ran.
                        response.close();
                    }
                }
            });
        } catch (Exception ignore) {
            // ignore
        }
    }
}
