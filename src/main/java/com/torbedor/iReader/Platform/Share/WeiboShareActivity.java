/*
 * Activity that performs one Weibo share. onCreate registers the Weibo API with the app key, reads
 * the text from extra "status" and the image path from "pic", and sends a multi-message. Results
 * come back through onActivityResult or onNewIntent into doResultIntent, which calls onComplete,
 * onCancel or onError; these report 1, -1 or 0 to Share and finish. onResume finishes the activity
 * when it resumes again without any new intent having arrived.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.torbedor.iReader.thirdAuthor.AppKeyProvider;
import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;

public class WeiboShareActivity extends Activity implements
        WbShareCallback {
    private IWBAPI weiboApi = null;
    private boolean needShare = true;
    private boolean newIntentReceived = false;
    private long startTime;
    private String shareText;
    private String imagePath;
    /**
     * Marks that the first onResume, which follows onCreate, has happened.
     */
    private boolean resumed = false;

    private ImageObject buildImageObject(String filePath) {
        ImageObject imageObject = new ImageObject();
        // The decoded bitmap is compressed as JPEG at quality 80 into imageData; any throw is
        // printed and the object is returned without image data.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
            imageObject.imageData = os.toByteArray();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return imageObject;
    }

    /**
     * 构建微博分享的文字消息对象。
     *
     * @return 微博分享的文字消息对象。
     */
    private TextObject buildTextObject(String shareWord) {
        TextObject textObject = new TextObject();
        textObject.text = shareWord;
        return textObject;
    }

    /**
     * 分享到微博
     */
    private void shareToWeibo(final String shareWord, final String filePath) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息

        // Text and image are each attached only when non-empty, so both may be absent.
        if (!TextUtils.isEmpty(shareWord)) {
            weiboMessage.textObject = buildTextObject(shareWord);
        }

        if (!TextUtils.isEmpty(filePath)) {
            weiboMessage.imageObject = buildImageObject(filePath);
        }

        weiboApi.shareMessage(this, weiboMessage, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK reads the result intent and calls back onComplete, onCancel or onError on this
        // activity.
        weiboApi.doResultIntent(data, this);
    }

    @Override
    public void onCancel() {
        Share.getInstance().onShareWeiboCallback(-1);
        finish();
    }

    @Override
    public void onComplete() {
        Share.getInstance().onShareWeiboCallback(1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
        }

        try {
            weiboApi = WBAPIFactory.createWBAPI(this);
            String appKey = AppKeyProvider.getAppKey(this, "weibo");
            AuthInfo authInfo = new AuthInfo(this, appKey, "https://www.reader.example", "follow_app_official_microblog");
            weiboApi.registerApp(this, authInfo);
            // Missing extras default to "", in which case the message carries no text or image
            // object.
            shareText = extras.getString("status", "");
            imagePath = extras.getString("pic", "");
            shareToWeibo(shareText, imagePath);
            needShare = false;
        } catch (Exception e) {
            LOG.e(e);
            finish();
        }
    }

    @Override
    public void onError(UiError error) {
        Share.getInstance().onShareWeiboCallback(0);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.doResultIntent(intent, this);
        // Tells onResume a result intent arrived, so the activity waits for the callback instead
        // of finishing.
        newIntentReceived = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag; any later resume with no new intent received
        // finishes without reporting to Share.
        if (resumed) {
            if (!newIntentReceived) {
                finish();
            }
        } else {
            resumed = true;
        }
    }
}
