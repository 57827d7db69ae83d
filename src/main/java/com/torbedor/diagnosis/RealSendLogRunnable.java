/*
 * Uploads finished log files to object storage through an OssService, then reports each upload id
 * to a server over HTTP and deletes the local file once the server accepts it. sendLog chooses the
 * upload id and which files to send, and sendLogInner drops missing files. performSendFile
 * uploads, signals the base class with onTaskFinished or onTaskError, reports, deletes and, for
 * .out files, advances the IncrementIdUtil counter. The setters must be called before sendLog:
 * without setOSSService nothing is sent, and mUniqueKey, mUploadUrl and map are read on every
 * upload.
 */
package com.torbedor.diagnosis;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dianping.logan.SendLogRunnable;
import com.dianping.logan.Util;
import com.torbedor.diagnosis.oss.OssService;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class RealSendLogRunnable extends SendLogRunnable {

    private OssService mService;
    private String mUploadUrl;   //    日志上报的url
    /**
     * Passed unchanged to every resumableUpload call; it stays null unless setRequestHeader was
     * called.
     */
    private Map<String, String> map;     //    上报时的request header信息


    //    上报日志
    @Override
    public void sendLog(File file) {
        // Without a service there is nowhere to upload to, so the file is skipped with only a log
        // entry.
        if (null == mService) {
            DLog.e("上传日志文件出错：mService null");
            return;
        }
        try {
            if (file.getName().endsWith(".out")) {
                String filePath = file.getAbsolutePath();
                String fileName = file.getName();
                // Strips the four-character ".out" suffix: "abc.out" gives numberName "abc", and
                // with unique key "k" the ids become "k_abc.out" and "k_abc".
                String numberName = fileName.substring(0, fileName.length() - 4);

                String outUploadId = mUniqueKey + "_" + fileName;
                String numberUploadId = mUniqueKey + "_" + numberName;

                //    1、check date
                if (!IncrementIdUtil.checkDate(numberName)) {
                    // When IncrementIdUtil.checkDate rejects numberName, two files are sent, each
                    // under its own id and with no counter suffix: the .out file and its sibling
                    // at the same path without ".out".
                    String numberFilePath = filePath.substring(0, filePath.length() - 4);
                    sendLogInner(filePath, numberFilePath, fileName, numberName,
                            outUploadId, numberUploadId);
                    return;
                }

                //    2、make uuid
                String parentPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separator));
                // Otherwise the counter IncrementIdUtil keeps for this directory and name is
                // appended, so "k_abc.out" becomes "k_abc.out_3" for counter 3. Only the .out file
                // is sent, and performSendFile advances the counter after deleting it.
                String uuid = String.valueOf(IncrementIdUtil.getIncrementId(parentPath, numberName));
                outUploadId = outUploadId + "_" + uuid;

                sendLogInner(filePath, null, fileName, null, outUploadId, null);
            } else {
                String filePath = file.getAbsolutePath();
                String fileName = file.getName();
                String uploadId = mUniqueKey + "_" + fileName;
                // Any other file is uploaded under the unique key plus its own name, such as
                // "k_app.log".
                sendLogInner(filePath, null, fileName, null, uploadId, null);
            }
        } catch (Exception e) {
            // Errors not caught deeper end here, including runtime errors from performSendFile, so
            // a bad file is only logged and never thrown to the caller.
            DLog.e(e.getMessage());
        }
    }

    private void sendLogInner(String outPath, String numberPath, String nameOutFile, String nameNumberFile, String uploadIdOut, String uploadIdNumber) {
        // Each file is sent only if its path and name are non-empty and it still exists, so
        // passing null for the second pair sends just one file.
        if (!TextUtils.isEmpty(outPath) && !TextUtils.isEmpty(nameOutFile) && new File(outPath).exists()) {
            performSendFile(outPath, nameOutFile, uploadIdOut);
        }
        if (!TextUtils.isEmpty(numberPath) && !TextUtils.isEmpty(nameNumberFile) && new File(numberPath).exists()) {
            performSendFile(numberPath, nameNumberFile, uploadIdNumber);
        }
    }

    private void performSendFile(String nameNumberPath, String nameNumberFile, String uploadIdNumber) {
        File logFileNumber = new File(nameNumberPath);
        boolean resultNumber;
        try {
            DLog.d("开始上传日志文件：异步 + 断点续传 " + nameNumberFile);
            long start = System.currentTimeMillis();
            // Blocks until the resumable upload finishes; exceptions other than the two caught
            // below escape to sendLog.
            ResumableUploadResult resumableUploadResult = mService.resumableUpload(nameNumberPath, uploadIdNumber, map);
            DLog.d("上传日志文件耗时：" + (System.currentTimeMillis() - start) + "ms, 文件大小：" + Util.readableFileSize(logFileNumber.length()));
            long statusCode = resumableUploadResult.getStatusCode();
            DLog.d("上传日志文件成功：response-> " + "\nbucketName: "
                    + resumableUploadResult.getBucketName() + "\nobjectKey: "
                    + resumableUploadResult.getObjectKey() + "\neTag: "
                    + resumableUploadResult.getETag() + "\nlocation: "
                    + resumableUploadResult.getLocation() + "\nrequestId: "
                    + resumableUploadResult.getRequestId() + "\nresponseHeader: "
                    + resumableUploadResult.getResponseHeader().toString() + "\nserverCRC: "
                    + resumableUploadResult.getServerCRC() + "\nstatusCode: "
                    + resumableUploadResult.getStatusCode());
            // Only status 200 counts as success.
            resultNumber = statusCode == 200;
        } catch (ServiceException e) {
            DLog.d("上传日志文件失败：serviceException：" + e.getMessage());
            resultNumber = false;
        } catch (ClientException e) {
            DLog.d("上传日志文件失败：clientException：" + e.getMessage());
            resultNumber = false;
        }

        // The base class is signalled once per file, so the two-file case signals twice.
        if (resultNumber) {
            onTaskFinished();
        } else {
            onTaskError();
        }

        if (resultNumber) {
            //    向server上报已上传的文件名，成功后删除本地文件
            if (reportFileUploadSuccess(uploadIdNumber)) {
                // Uses contains rather than endsWith, so any path with ".out" anywhere in it is
                // treated as a counter file.
                if (nameNumberPath.contains(".out")) {
                    DLog.d("删除out文件：" + nameNumberPath);
                    boolean deleteNumber = logFileNumber.delete();
                    DLog.d("文件是否删除成功：" + deleteNumber);

                    // update incrementId only at case of file deleted
                    if (deleteNumber) {
                        // The counter moves only after the file is really gone. It is keyed by the
                        // directory and the name minus its last four characters, matching the
                        // lookup sendLog made.
                        String parentPath = nameNumberPath.substring(0, nameNumberPath.lastIndexOf(File.separator));
                        DLog.d("文件删除成功：序号自增");
                        IncrementIdUtil.incrementIdAdd(parentPath, nameNumberFile.substring(0, nameNumberFile.length() - 4));
                    }
                } else {
                    // Other files are deleted without touching any counter; a failed delete is
                    // only logged.
                    DLog.d("删除源文件：" + nameNumberPath);
                    DLog.d("文件是否删除成功：" + logFileNumber.delete());
                }
            } else {
                // When the report fails, the uploaded file stays on disk.
                DLog.e("文件上报失败!");
            }
        }
    }

    /**
     * 文件上报接口 - post
     */
    protected boolean reportFileUploadSuccess(String fileName) {
        // An empty id is refused before any network call.
        if (TextUtils.isEmpty(fileName)) {
            DLog.e("reportFileUpload denied, uplaodId is empty");
            return false;
        }

        try {
            FormBody body = new FormBody.Builder()
                    .add("file_name", fileName)
                    .build();
            // The endpoint set through setUploadUrl, else the log server's own.
            Request request = new Request.Builder()
                    .url(TextUtils.isEmpty(mUploadUrl) ? "https://logs.vendor.example/logapi/report/filename" : mUploadUrl)
                    .post(body)
                    .build();

            // A new client is built on each call, and execute() blocks the calling thread until
            // the response arrives.
            OkHttpClient client = new OkHttpClient();
            try (Response response = client.newCall(request).execute()) {

                int responseCode = response.code();
                // Any other status becomes a ClientException, which the catch below turns into
                // false; try-with-resources closes the response either way.
                if (responseCode == 200) {
                    DLog.d("文件上报成功! " + fileName);
                    return true;
                } else {
                    String responseMessage = response.message();
                    throw new ClientException("ErrorCode: " + responseCode
                            + "| ErrorMessage: " + responseMessage);
                }
            }
        } catch (Exception e) {
            DLog.e("文件上报失败: " + e.getMessage());
            return false;
        }
    }

    public void setOSSService(OssService service) {
        // Required, because sendLog does nothing while this is null.
        mService = service;
    }


    public void setUploadUrl(String mUploadUrl) {
        // A null or empty value makes reportFileUploadSuccess fall back to the built-in endpoint.
        this.mUploadUrl = mUploadUrl;
    }

    public void setRequestHeader(Map<String, String> map) {
        this.map = map;
    }

    /**
     * Prefix of every upload id; if it is never set, string concatenation puts the text "null" in
     * front.
     */
    private String mUniqueKey;

    public void setUniqueKey(String uniqueKey) {
        mUniqueKey = uniqueKey;
    }

}
