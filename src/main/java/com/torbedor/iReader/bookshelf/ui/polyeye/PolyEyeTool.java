/*
 * Static helpers for the bookshelf's pull-down second floor and its ad. isSupportPolyEyes asks the
 * ad proxy for data and sends both the direct reply and later pushed updates through notify to one
 * listener. Per-account display state is stored through SPHelper under the user name plus a fixed
 * suffix. Login changes reach the app only after sIsPolyEyesCreated is set. The other methods are
 * null-tolerant wrappers for views and video, image loading from bytes or a URL, a lookup of
 * pre-downloaded video files, and pass-throughs for event reporting.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.LoginHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.PolyEyesListener;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.BaseTwoLevel;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.video.IVideoView;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolyEyeTool
{

    /**
     * 是否在图书库中
     *
     * @return true means      在图书库中
     */
    public static boolean isInBookShelf()
    {
        return PluginRely.isInBookShelf();
    }

    /**
     * 从二楼自动滑动到图书库rv顶部
     */
    public static void autoToFirstLevelFromTwoLevel(TwoLevel twoLevel)
    {
        // A null level is ignored, so this does nothing before a level exists.
        if (twoLevel == null)
        {
            return;
        }
        twoLevel.autoToFirstLevelFromTwoLevel();
    }

    /**
     * 从二楼自动滑动到图书库rv顶部
     */
    public static <T extends BaseTwoLevel> void autoToFirstLevelFromTwoLevel(T baseTwoLevel)
    {
        if (baseTwoLevel == null)
        {
            return;
        }
        // Same null-tolerant forwarding as the TwoLevel overload, for any BaseTwoLevel subtype.
        baseTwoLevel.autoToFirstLevelFromTwoLevel();
    }

    // 视频动画总时长
    public static final int TWO_LEVEL_PULL_TOTAL_DURATION = 280;
    // 视频动画在中间状态停留时长
    public static final int TWO_LEVEL_MID_TRANSTION_DURATION = 0;
    // 向上推动最后动画时长
    public static final int TWO_LEVEL_LAST_TRANSTION_DURATION = 30;
    // 向下恢复动画时长
    public static final int TWO_LEVEL_DOWN_TRANSITION_DURATION = 250;

    // 静态动画总时长
    public static final int TWO_LEVEL_PUSH_TOTAL_DURATION = 280;

    /**
     * This differs from the similarly named TWO_LEVEL_MID_TRANSTION_DURATION above: that one is 0
     * and this one is 30.
     */
    public static final int TWO_LEVEL_MID_TRANSITION_DURATION = 30;

    public static final int TWO_LEVEL_UP_TRANSTION_DURATION = 250;

    public static final int TWO_LEVEL_UP_DELAY = 1500;

    /**
     * 设置多只眼睛显示状态
     * POLY_EYES_SHOW_NONE 多只眼睛根本没有请求过
     * POLY_EYES_SHOW_BOOK_SHELF 多只眼睛请求过并且在图书光当前可以展示
     * POLY_EYES_SHOW_BOOK_STORE 多只眼睛请求并且在图书广当前不可以展示
     */
    public static final String POLY_EYES_SHOW = "_is_show_poly_eyes_screen";

    public static final String STYLE_POLY_EYE = "polyEye";

    public static final String STYLE_DELAY = "delay";

    public static final String PLOY_EYE_TYPE_5_3 = "5-3";

    public static final String PLOY_EYE_TYPE_5_4 = "5-4";

    public static final String PLOY_EYE_TYPE_5_5 = "5-5";

    public static final String PLOY_EYE_TYPE_5_6 = "5-6";

    /**
     * Gate for changeAccountStatus: until this is set true, every login or logout change is
     * dropped.
     */
    public static boolean sIsPolyEyesCreated;

    /**
     * 请求多只眼睛数据，结果回调给监听者
     *
     * @param polyEyesListener
     */
    public static void isSupportPolyEyes(final PolyEyesListener polyEyesListener)
    {
        // If no proxy is available, the listener hears (false, null), the same as for a null reply
        // or a switched-off screen ad.
        AdProxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy == null)
        {
            if (polyEyesListener != null)
            {
                polyEyesListener.updatePolyEyesData(false,null);
            }
            return;
        }
        // The listener is registered before the fetch, so pushed updates for the "bookshelf" slot
        // reach the same PolyEyesListener. That listener can therefore be called more than once.
        adProxy.registerPolyEyeTwoLevelListener("bookshelf", new IPolyEyeListener()
        {
            @Override
            public void updatePolyEyeTwoLevel(Bundle bundle)
            {

                PolyEyeTool.notify(bundle, polyEyesListener);
            }
        });

        // Command bundle: POLYEYESSCREEN with action fetchData asks the proxy for data, and the
        // answer arrives in onReply.
        Bundle bundle = new Bundle();
        bundle.putString("transact_command", "POLYEYESSCREEN");
        bundle.putString("action", "fetchData");
        // The registration above stays in place even when this check fails, so a later push can
        // still deliver data after the listener was told false.
        if (AdUtil.isSwitchAd(adProxy, "SCREEN"))
        {
            adProxy.transact(bundle, new Callback()
            {
                @Override
                public void onReply(Bundle bundle, Object... objects)
                {
                    PolyEyeTool.notify(bundle, polyEyesListener);
                }
            });
        } else
        {
            if (polyEyesListener != null)
            {
                polyEyesListener.updatePolyEyesData(false,null);
            }
        }

    }

    /**
     * Maps a proxy bundle to the listener. A non-null bundle passes its polyEyeSupport flag (false
     * when the key is absent, per Bundle.getBoolean) together with the bundle itself. A null
     * bundle becomes (false, null), and a null listener makes this a no-op.
     */
    public static void notify(Bundle bundle, PolyEyesListener polyEyesListener)
    {
        if (bundle != null)
        {
            if (polyEyesListener != null)
            {
                polyEyesListener.updatePolyEyesData(bundle.getBoolean("polyEyeSupport"),bundle);
            }
        } else if (polyEyesListener != null)
        {
            polyEyesListener.updatePolyEyesData(false,null);
        }
    }

    /**
     * @return true means 首次进入图书库
     */
    public static boolean isFirstEnterBookShelf()
    {
        // This is true exactly when the first-entered tab index is 0.
        return PluginRely.getFirstEnterTabIndext() == 0;
    }

    /**
     * 保存当前账户下的多只眼睛显示状态
     */
    public static void hasShowPolyEyes(int value)
    {
        // The key is the user name followed by POLY_EYES_SHOW, so each account keeps its own
        // value. For example, user "a" stores under "a_is_show_poly_eyes_screen".
        SPHelper.getInstance().setInt(PluginRely.getUserName() + POLY_EYES_SHOW, value);
    }

    /**
     * Values stored under POLY_EYES_SHOW are 0 none, 1 bookshelf and 2 bookstore. An account with
     * nothing stored reads as 0.
     */
    public static final int POLY_EYES_SHOW_NONE = 0;

    public static final int POLY_EYES_SHOW_BOOK_SHELF = POLY_EYES_SHOW_NONE + 1;

    public static final int POLY_EYES_SHOW_BOOK_STORE = POLY_EYES_SHOW_NONE + 2;

    /**
     * @return 当前账户下多只眼睛的显示状态
     */
    public static int isShowPolyEyes()
    {
        // Reads the same per-account key that hasShowPolyEyes writes, defaulting to
        // POLY_EYES_SHOW_NONE.
        return SPHelper.getInstance().getInt(PluginRely.getUserName() + POLY_EYES_SHOW, POLY_EYES_SHOW_NONE);
    }

    public static void resetShowPolyEyes()
    {
        // Clears the current account's state and then the app-level account flag. Unlike
        // changeAccountStatus, this is not gated by sIsPolyEyesCreated.
        SPHelper.getInstance().setInt(PluginRely.getUserName() + POLY_EYES_SHOW, POLY_EYES_SHOW_NONE);
        resetAccountStatus();
    }

    /**
     * 登录状态发生变化
     *
     * @param isLogin
     */
    public static void changeAccountStatus(boolean isLogin)
    {
        if (sIsPolyEyesCreated == false)
        {
            return;
        }
        if (isLogin)
        {
            // On login the app flag is set only when APP does not already report an account
            // change. Logout always clears it through resetAccountStatus.
            if (!isChangeAccount())
            {
                APP.accountStatusChange(true);
            }
        } else
        {
            resetAccountStatus();
        }
    }

    /**
     * 账号发生变化
     */
    public static boolean isChangeAccount()
    {
        return APP.isChangeAccount();
    }

    public static void resetAccountStatus()
    {
        APP.accountStatusChange(false);
    }

    /**
     * 带回调的动画,使用这个
     *
     * @param v
     * @param dy
     * @param dury
     * @param animEndCallBack
     */
    public static void dampBack(View v, float dy, float dury, Runnable animEndCallBack)
    {
        // With a null view nothing animates and the callback never runs.
        if (v == null)
        {
            return;
        }

        // The listener is set on the view's shared ViewPropertyAnimator and is cleared when the
        // animation ends; the three-argument dampBack also clears it.
        v.animate().setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The listener is detached before the callback runs, so a later animation on the
                // same view cannot run this callback again.
                v.animate().setListener(null);
                if (animEndCallBack != null)
                {
                    animEndCallBack.run();
                }
            }

            // Cancel does nothing here; detaching and the callback are left to onAnimationEnd.
            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        }).translationYBy(dy).translationY(dury).setDuration(300).start();
    }

    /**
     * Neither DAMP_FACTOR nor DAMP_BACK_DURATION is read in this class; both dampBack methods pass
     * a literal 300 to setDuration.
     */
    public static final float DAMP_FACTOR = 0.6f;

    public static final int DAMP_BACK_DURATION = 300;


    /**
     * <p>
     * 透明 0
     */
    public static final float STATUS_ALPHA_TRANSPARENT = 0;

    /**
     * Scroll states for the two-level gesture. IDLE is -1, which keeps it apart from the active
     * states 0 to 3.
     */
    public static final int PULL_TO_REFRESH = 0;

    public static final int RELEASE_TO_TWO_LEVEL = 1;

    public static final int BACK_TO_FIRST_LEVEL = 2;

    public static final int TWO_LEVEL = 3;

    public static final int IDLE = -1;

    public static void dampBack(View v, float dy, float dury)
    {
        if (v == null)
        {
            return;
        }
        // Any listener left by the four-argument dampBack is dropped before starting, so its end
        // callback cannot fire for this animation.
        v.animate().setListener(null).translationYBy(dy).translationY(dury).setDuration(300).start();
    }

    /**
     * 是否是点击位置
     *
     * @param v
     * @return true表示在点击范围内
     */
    public static boolean isTouchPointInView(View v, int x, int y)
    {
        if (v == null)
        {
            return false;
        }
        // Uses on-screen coordinates and measured size, so x and y must also be screen
        // coordinates. Edges are inclusive: a view at (10,20) measuring 100x50 accepts x from 10
        // to 110 and y from 20 to 70.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * 设置透明度，不可见时先设为可见
     *
     * @param v
     * @param scale
     */
    public static void setAlpha(View v, float scale)
    {
        if (v == null)
        {
            return;
        }
        // Forcing VISIBLE first means an alpha change also reveals a GONE or INVISIBLE view. Alpha
        // 0 still leaves it VISIBLE and taking layout space.
        if (v.getVisibility() != View.VISIBLE)
        {
            v.setVisibility(View.VISIBLE);
        }
        v.setAlpha(scale);
    }

    /**
     * 设置是否可点击
     *
     * @param v
     * @param value
     */
    public static void setClickable(View v, boolean value)
    {
        if (v == null)
        {
            return;
        }
        v.setClickable(value);
    }

    /**
     * 设置Y方向位移
     *
     * @param v
     * @param translationY
     */
    public static void translationY(View v, float translationY)
    {
        if (v == null)
        {
            return;
        }
        v.setTranslationY(translationY);
    }

    /**
     * 有图片数据时直接显示，否则按地址加载
     *
     * @param imageView
     * @param picBytes
     * @param picUrl
     * @param callback
     */
    public static void setImageView(ImageView imageView, byte[] picBytes, String picUrl, IUpdateTwoLevelAdPicBytes callback)
    {
        if (imageView == null)
        {
            return;
        }
        // Non-empty bytes are decoded synchronously and the callback is not invoked on this path.
        // If decoding fails, the null bitmap clears the image. Null or empty bytes fall back to
        // loading picUrl.
        if (picBytes != null && picBytes.length > 0)
        {
            Bitmap bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
            imageView.setImageBitmap(bitmap);
        } else
        {
            setImageView(imageView, picUrl, callback);
        }
    }

    public static void setImageView(final ImageView imageView, final String picUrl, final IUpdateTwoLevelAdPicBytes callback)
    {
        // A null view or an empty URL does nothing, and no callback is made.
        if (imageView != null && !TextUtils.isEmpty(picUrl))
        {
            ZyImageLoaderListener listener = new ZyImageLoaderListener()
            {
                @Override
                public void onResponse(Bitmap p1, String p2, boolean isImmediate)
                {
                    // The response is checked against the requested URL, so a result delivered for
                    // another address is ignored.
                    if (picUrl.equals(p2))
                    {
                        if (p1 != null)
                        {
                            imageView.setImageBitmap(p1);
                            if (callback != null)
                            {
                                // The loaded bitmap is re-encoded as JPEG at quality 100 and
                                // passed to the callback. Passing those bytes back to setImageView
                                // later decodes them without another load, though any transparency
                                // is lost in JPEG.
                                ByteArrayOutputStream os = new ByteArrayOutputStream();
                                p1.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                byte[] picBytes = os.toByteArray();
                                callback.updateSecFloor(picBytes);
                            }
                        }
                    }
                }

                // Load errors are ignored: the view keeps whatever it showed before, and the
                // callback is not called.
                @Override
                public void onError(Exception p1, String p2, Drawable placeholder)
                {

                }
            };
            PluginRely.loadImage(picUrl, listener, 0, 0, null);
        }
    }


    /**
     * 设置view可见性
     *
     * @param v
     * @param visibility
     */
    public static void setViewVisibility(View v, int visibility)
    {
        if (v == null)
        {
            return;
        }
        v.setVisibility(visibility);
    }

    /**
     * 暂停
     *
     * @param videoView
     */
    public static void pauseVideo(IVideoView videoView)
    {
        if (videoView == null)
        {
            return;
        }
        videoView.pause();
    }

    /**
     * 释放
     *
     * @param videoView
     */
    public static void releaseVideo(IVideoView videoView)
    {
        if (videoView == null)
        {
            return;
        }
        videoView.release();
    }

    /**
     * 是否正在播放
     *
     * @param videoView
     * @return
     */
    public static boolean videoIsPlaying(IVideoView videoView)
    {
        if (videoView == null)
        {
            return false;
        }
        if (videoView.isPlaying())
        {
            return true;
        }
        return false;
    }

    /**
     * 未在播放时开始播放
     *
     * @param videoView
     */
    public static void playVideo(IVideoView videoView)
    {
        if (videoView != null)
        {
            // Play is issued only when the video is not already playing, so repeated calls while
            // it plays do nothing.
            if (!videoView.isPlaying())
            {
                videoView.play();
            }
        }
    }


    /**
     * @param rotation
     * @param view
     */
    public static void rotateArrow(View view, float rotation)
    {
        if (view == null)
        {
            return;
        }
        view.setRotation(rotation);
    }


    /**
     * 多只眼睛相关事件
     *
     * @param uuid
     */
    public static void handleClickEvent(String uuid)
    {
        // Needs both a proxy and a non-empty uuid. It sends POLYEYESSCREEN with action JUMP and
        // the uuid, and the reply is ignored.
        AdProxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy != null && !TextUtils.isEmpty(uuid))
        {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "POLYEYESSCREEN");
            bundle.putString("polyEyeUUID", uuid);
            bundle.putString("action", "JUMP");
            adProxy.transact(bundle, new Callback()
            {
                @Override
                public void onReply(Bundle bundle, Object... objects)
                {

                }
            });
        }
    }


    /**
     * Resolved on first use and reused by every later call. Because it is public, a value assigned
     * from outside replaces the lookup.
     */
    public static File mVideoDownloadDirectory;


    private static File getDownloadDirectory(Context context)
    {
        if (mVideoDownloadDirectory == null)
        {
            // App-specific external storage is preferred. getExternalFilesDir returns null when
            // that storage is unavailable, so the internal files directory is the fallback.
            mVideoDownloadDirectory = context.getExternalFilesDir(null);
            if (mVideoDownloadDirectory == null)
            {
                mVideoDownloadDirectory = context.getFilesDir();
            }
        }

        return mVideoDownloadDirectory;
    }

    public static final String VIDEO_PRE_CACHE_CHILD_FILE_DIR = "videoprecache";


    public static String getCachedVideoUrl(String videoArrayData, String videoUrl)
    {
        String resultUrl = null;

        // An empty videoUrl gives "", not null. Otherwise a cached file that
        // exists wins, else videoUrl. For example, an entry
        // {"url":videoUrl,"downloadComplete":true,"localCacheFileName":"a.mp4"} yields a file URI
        // for <dir>/videoprecache/a.mp4.
        if (TextUtils.isEmpty(videoUrl))
        {
            return "";
        }
        String localCacheUrl = null;
        if (!TextUtils.isEmpty(videoArrayData))
        {
            String fileName = parserCachedVideoFileName(videoArrayData, videoUrl);
            if (!TextUtils.isEmpty(fileName))
            {
                // The path is <dir>/videoprecache/<fileName>, and the file must exist on disk; a
                // matching JSON entry alone is not enough.
                String filePath = getDownloadDirectory(PluginRely.getAppContext()) + File.separator + VIDEO_PRE_CACHE_CHILD_FILE_DIR + File.separator + fileName;
                File file = new File(filePath);
                if (file.exists())
                {
                    localCacheUrl = Uri.fromFile(file).toString();
                }
            }
        }
        // When a matching entry names a file that is missing, the remote videoUrl is returned
        // instead.
        if (!TextUtils.isEmpty(localCacheUrl))
        {
            resultUrl = localCacheUrl;
        } else
        {
            resultUrl = videoUrl;
        }
        return resultUrl;
    }

    private static String parserCachedVideoFileName(String videoArrayData, String videoUrl)
    {
        String localCacheName = null;
        try
        {
            // Expects a JSON array of objects. Invalid JSON, or an element that is not an object,
            // ends the search with null (the exception is caught below), even if a later element
            // would have matched.
            JSONArray jsonArray = new JSONArray(videoArrayData);
            int length = jsonArray.length();
            if (length > 0)
            {
                for (int i = 0; i < length; i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String url = jsonObject.optString("url");
                    // URLs match ignoring case. The first entry that matches, has downloadComplete
                    // true and has a non-empty localCacheFileName wins. A matching entry that
                    // lacks either of those lets the loop continue.
                    if (videoUrl.equalsIgnoreCase(url))
                    {
                        boolean downloadSuccess = jsonObject.optBoolean("downloadComplete");
                        if (downloadSuccess)
                        {
                            String fileName = jsonObject.optString("localCacheFileName");
                            if (!TextUtils.isEmpty(fileName))
                            {
                                localCacheName = fileName;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e)
        {

        }

        return localCacheName;
    }

    /**
     * 多只眼睛UI上报
     *
     * @param type
     * @param eventId
     */
    public static void handleEvent(String type, int eventId)
    {
        // Forwarded unchanged to LoginHelper. The four report methods below do the same for
        // second-floor and floating-button expose and click events.
        LoginHelper.handleEvent(type, eventId);
    }

    /**
     * 多只眼睛二楼入口曝光
     *
     * @param type
     * @param uuid
     */
    public static void reportPolyEyesFullBIExpose(String type, String uuid)
    {
        LoginHelper.reportFullExpose(type, uuid);
    }


    /**
     * 多只眼睛二楼入口点击
     *
     * @param type
     * @param uuid
     */
    public static void reportPolyEyesFullBIClick(String type, String uuid)
    {
        LoginHelper.reportFullClick(type, uuid);
    }

    /**
     * 多只眼睛悬浮按钮曝光
     *
     * @param type
     * @param uuid
     */
    public static void reportPolyEyesFloorBIExpose(String type, String uuid)
    {
        LoginHelper.reportFloorExpose(type, uuid);
    }

    /**
     * 多只眼睛悬浮按钮点击
     *
     * @param type
     * @param uuid
     */
    public static void reportPolyEyesFloorBIClick(String type, String uuid)
    {
        LoginHelper.reportFloorClick(type, uuid);
    }

}
