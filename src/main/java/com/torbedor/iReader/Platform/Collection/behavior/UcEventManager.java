/*
 * Manages the UC event channel. The constructor picks a log directory; initConfig then builds an
 * EventConfig for the UC event scene and topic with zero cache size and delay, pairs it with an
 * EventUploader and registers both with BEvent. Events leave by several routes. enqueue hands one
 * to that uploader. postEvent sends one map at once through a RealtimeEventUploader. flushCache
 * reads the cached file, joins its lines into one JSON array text and posts it the same way. The
 * config's upload listener removes the whole log directory when it is told an upload succeeded.
 */
package com.torbedor.iReader.Platform.Collection.behavior;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.repair.BehaviorEventSource;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionConstants;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventUploadListener;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventUploader;
import com.torbedor.iReader.Platform.Collection.behavior.repair.RealtimeEventUploader;
import com.torbedor.iReader.Platform.Collection.behavior.repair.XorInputStream;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 处理UC event的缓存与发送
 */
public class UcEventManager {

    /**
     * Set only by initConfig and stays null when neither storage lookup worked; enqueue,
     * flushCache, postEvent and triggerUpload all read these fields, so they depend on a fully
     * completed constructor.
     */
    private EventConfig eventConfig;
    /**
     * Directory holding the cache file mob_analysis.sjbd; the same path is deleted as a whole
     * after a successful upload.
     */
    private String logPath;
    private EventUploader eventUploader;

    public UcEventManager() {
        try {
            // Prefer app-specific external storage. If that lookup throws or returns null, fall
            // back to the internal cache dir. If both throw, the constructor returns before
            // initConfig, so eventConfig and eventUploader stay null.
            File externalDir = BEvent.getAppContext().getExternalFilesDir(".analysis");
            if (externalDir == null) {
                throw new IllegalStateException("external files dir unavailable");
            }
            logPath = externalDir +
                    File.separator + ".mob_analysis_uc_event";
        } catch (Throwable e) {
            LOG.e("getExternalCacheDir fail", e);
            try {
                logPath = BEvent.getAppContext().getCacheDir() + File.separator +
                        ".mob_analysis_uc_event";
            } catch (Exception exception) {
                LOG.e("getCacheDir fail", e);
                return;
            }
        }
        FILE.createDir(logPath);
        initConfig();

    }

    /**
     * The config must be built first because the uploader is constructed from it, and the pair is
     * registered with BEvent only once both exist.
     */
    private void initConfig() {
        eventConfig = new EventConfig.Builder().setLogPath(logPath)//日志存放的路径
                                               .setCacheSize(0)//缓存条数
                                               .setDelayTime(0)//延迟时间
                                               .setScene(EventConfig.SCENE_UC_EVENT)//保存到文件层面的场景值
                                               .setTopic(tracking.EventTopics.UC_EVENT)
                                               .setUploadListener(new EventUploadListener() {
                                                   @Override
                                                   public boolean onSuccess() {
                                                       //上传完成后，删除日志目录
                                                       File uploadedFile = new File(logPath);
                                                       FILE.deleteDirectory(uploadedFile);
                                                       return true;
                                                   }

                                                   @Override
                                                   public boolean onFail() {
                                                       return false;
                                                   }
                                               })//结果监听
                                               .build();
        eventUploader = new EventUploader(eventConfig);
        FILE.createDir(logPath);

        //添加EventConfig的读写队列
        BEvent.addEventQueue(eventConfig, eventUploader);
    }

    /**
     * Reads every line of the cache file, joins them with commas and drops the final comma. A
     * missing file or a read error yields an empty string.
     */
    private String readCacheFile() {
        final String cacheFilePath = eventConfig.getLogPath() + File.separator +
                "mob_analysis.sjbd";
        String       content       = "";//文件内容字符串
        File file = new File(cacheFilePath);
        StringBuilder stringBuilder = new StringBuilder();

        if (file.exists()) {
            FileInputStream      fileInputStream       = null;
            XorInputStream       xorInputStream        = null;
            InputStreamReader    inputStreamReader     = null;
            BufferedReader       bufferedReader        = null;
            try {
                fileInputStream = new FileInputStream(file);
                // With PLAIN_STREAM false the bytes are decoded through XorInputStream, matching
                // files written through XorOutputStream; with it true they are read as-is.
                if (CollectionConstants.PLAIN_STREAM) {
                    inputStreamReader = new InputStreamReader(fileInputStream);
                } else {
                    xorInputStream = new XorInputStream(fileInputStream);
                    inputStreamReader = new InputStreamReader(xorInputStream);
                }
                bufferedReader = new BufferedReader(inputStreamReader);
                String lineContent = null;
                while ((lineContent = bufferedReader.readLine()) != null) {
                    stringBuilder.append(lineContent);
                    stringBuilder.append(",");
                }
                // content is assigned only after the loop finishes, so an IOException partway
                // through leaves it empty and nothing partial is returned.
                content = stringBuilder.toString();//文件内容已读取完毕
            } catch (FileNotFoundException e) {
                LOG.E("UserCenter", "readCacheFile::: 找不到指定文件");
            } catch (IOException e) {
                LOG.E("UserCenter", "readCacheFile::: 读取文件失败");
            } finally {
                // 关闭IO流
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (xorInputStream != null) {
                        xorInputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    LOG.E("UserCenter", "readCacheFile::: 关闭IO流时IOException");
                }
            }
        }
        // 去掉末尾多余的","
        if(!TextUtils.isEmpty(content)) {
            // Example: lines {"a":1} and {"b":2} give {"a":1},{"b":2}, and cutting at the last
            // comma leaves {"a":1},{"b":2}. A file with one empty line gives "," and thus "".
            return content.substring(0, content.lastIndexOf(","));
        }
        return content;
    }

    /**
     * Wraps the joined cache lines in brackets to form JSON array text, e.g. "{a},{b}" becomes
     * "[{a},{b}]", and posts it as a single realtime upload. The cache file itself is not touched
     * here.
     */
    public void flushCache() {
        //读取缓存文件
        String fileContent = readCacheFile();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(fileContent);
        builder.append("]");
        // An empty or missing cache produces exactly "[]", which is skipped so no empty upload is
        // posted.
        if(!"[]".equals(builder.toString())) {
            RealtimeEventUploader realtimeEventUploader = new RealtimeEventUploader(builder.toString(), eventConfig);
            BEvent.post(realtimeEventUploader);
        }
    }

    /**
     * 将事件交给上传器处理
     */
    public void enqueue(BehaviorEventSource  baseEvent) {
        // Queued path: the event waits in the uploader set up by initConfig, unlike postEvent,
        // which posts immediately.
        eventUploader.addEvent(baseEvent);
    }

    public EventConfig getConfig() {
        return eventConfig;
    }


    /**
     * Wraps the map in a BehaviorEventSource under the UC event topic and posts it straight away,
     * bypassing the eventUploader queue.
     */
    public void postEvent(Map<String, String> eventMap) {
        BehaviorEventSource behaviorEventSource = new BehaviorEventSource(tracking.EventTopics.UC_EVENT, eventMap);
        RealtimeEventUploader realtimeEventUploader = new RealtimeEventUploader(
                behaviorEventSource, eventConfig);
        BEvent.post(realtimeEventUploader);
    }

    /**
     * 触发上传动作
     */
    public void triggerUpload() {
        // Asks BEvent to run its upload timer for this channel's config.
        BEvent.trigUploadTimer(0, 1, eventConfig);
    }
}
