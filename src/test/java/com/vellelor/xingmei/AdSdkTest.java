package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtedor.adsdk.WebViewActivity;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.base.NativeVideoConfig;
import com.galtedor.adsdk.bean.ClickInfo;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.galtedor.adsdk.view.ext.NativeShakeLayout;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.video.NativeVideoLayout;
import com.galtedor.adsdk.video.ReplayListener;
import com.galtedor.adsdk.video.VideoConfig;
import com.galtedor.adsdk.video.VideoControlView;
import com.galtedor.adsdk.video.VideoEventListener;
import com.galtedor.adsdk.video.VideoPlayerManager;
import com.galtedor.adsdk.video.VideoPlayerView;
import com.galtedor.adsdk.video.view.BaseVideoControl;
import com.galtedor.adsdk.view.ShakeLayout;
import com.galtedor.adsdk.view.dialog.RewardConfirmDialog;
import com.galtedor.adsdk.view.dialog.RewardExitDialog;
import com.galtedor.adsdk.view.ext.DownloadCancelDialog;
import com.galtedor.adsdk.view.interact.InteractLayout;
import com.galtedor.adsdk.view.interact.InteractListener;
import com.galtedor.adsdk.view.interact.RewardInteractLayout;
import com.galtedor.adsdk.view.slide.SlideUpImageView;
import com.torbedor.iReader.app.URL;
import com.vellelor.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import executors.ExecutorProvider;

/**
 * The in-house ad SDK (com.galtedor.adsdk): its interaction widgets (shake, slide, click),
 * the MediaPlayer video player and the reward/download dialogs, each driven the way the SDK's ad
 * views drive them, on the interaction effect / video config of an ad built here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout adContainer;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        controller.windowFocusChanged(true);
        activity = controller.get();
        adContainer = new FrameLayout(activity);
        activity.setContentView(adContainer);
    }

    /** Records what the ad's interaction widget reports. */
    private final InteractListener interactListener = new InteractListener() {
        @Override
        public void onClick(View view, int downX, int downY, int upX, int upY) {
            events.add("click " + downX + "," + downY + " " + upX + "," + upY);
        }

        @Override
        public void onSlideClick(View view, int downX, int downY, int upX, int upY) {
            events.add("slideClick");
        }

        @Override
        public void onSlideOpen(View view, int downX, int downY, int upX, int upY) {
            events.add("slideOpen " + downY + "->" + upY);
        }

        @Override
        public void onShake(View view, float x, float y, float z) {
            events.add("shake " + view.getClass().getSimpleName() + " " + (int) x);
        }
    };

    private InteractLayout showInteract(InteractConfig effect, String message, int style) {
        InteractLayout layout = new InteractLayout(activity);
        adContainer.addView(layout, new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setListener(interactListener);
        layout.show(effect, null, message, style);
        layout.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, 600, layout.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return layout;
    }

    private static ShadowSensorManager sensors(Context context) {
        return shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A shake ad: the shake hint listens to the accelerometer and a hard shake is reported once. */
    @Test
    public void shakeAdReportsAHardShake() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors(activity).addSensor(accelerometer);
        InteractConfig effect = new InteractConfig();
        effect.interactionType = 3;
        effect.shakeSpeed = 15;

        InteractLayout layout = showInteract(effect, "Shake to open", 1);

        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("Shake to open", ((TextView) layout.findViewById(R.id.mh_shake_center_sub_title)).getText().toString());
        assertEquals(1, sensors(activity).getListeners().size());
        // a phone lying still (gravity only) is no shake; a hard jolt along x is
        sensors(activity).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(1).build());
        assertTrue(events.isEmpty());
        sensors(activity).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).setTimestamp(2).build());
        assertEquals("[shake ShakeLayout 30]", events.toString());
    }

    /** A slide ad: swiping up on the slide area opens the ad; a short drag does not. */
    @Test
    public void slideAdOpensOnSwipeUp() {
        InteractConfig effect = new InteractConfig();
        effect.interactionType = 2;

        InteractLayout layout = showInteract(effect, "Swipe up", 0);

        View slideArea = layout.getCurrentView();
        assertTrue(slideArea instanceof SlideUpImageView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
        slideArea.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 150));
        slideArea.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 140));
        assertFalse(events.toString(), events.contains("slideOpen 150->140"));
        slideArea.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 150));
        slideArea.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 20));
        assertTrue(events.toString(), events.contains("slideOpen 150->20"));
    }

    /** A click ad: a tap on the click widget is reported with where it went down and up. */
    @Test
    public void clickAdReportsTheTap() {
        InteractConfig effect = new InteractConfig();
        effect.interactionType = 1;

        InteractLayout layout = showInteract(effect, "", 0);

        View target = layout.getCurrentView();
        target.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12.7f, 8f));
        target.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 14f, 9f));
        assertEquals("[click 12,8 14,9]", events.toString());
    }

    /** The reward video's shake hint stops listening to the sensor once the ad leaves the screen. */
    @Test
    public void rewardShakeStopsWhenTheAdCloses() {
        sensors(activity).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        InteractConfig effect = new InteractConfig();
        effect.interactionType = 3;
        RewardInteractLayout layout = new RewardInteractLayout(activity);
        adContainer.addView(layout);
        layout.setListener(interactListener);

        layout.show(effect, null, "Shake for the reward", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, layout.getVisibility());
        ShakeLayout shake = layout.findViewById(R.id.mh_shake_center_root);
        assertNotNull(shake);
        assertEquals(1, sensors(activity).getListeners().size());
        adContainer.removeView(layout);
        assertEquals(0, sensors(activity).getListeners().size());
    }

    /** An ad video plays in the SDK's player (MediaPlayer on a TextureView) to its end. */
    @Test
    public void adVideoPlaysToTheEnd() {
        String url = "http://127.0.0.1/ad/video.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoConfig config = VideoConfig.builder().setUrl(url).setWifiAutoPlay(true).setAutoPlay(true).build();
        VideoPlayerView player = new VideoPlayerView(activity, null, 0);
        adContainer.addView(player, new FrameLayout.LayoutParams(640, 360));
        player.initLayout(1280, 720);
        player.setEventListener(new VideoEventListener() {
            @Override
            public void onVideoPrepared() {
                events.add("prepared");
            }

            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoPlay(long duration, long position) {
            }

            @Override
            public void onVideoEnd() {
                events.add("end");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onError(String msg, Exception e) {
                events.add("error " + msg);
            }
        });

        player.setController(new PlainControl(activity, config));
        assertSame(player, VideoPlayerManager.getInstance().getVideoView());
        // the texture view hands its surface over once it is drawn
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        assertEquals(1, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("[prepared, start]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));

        assertEquals("[prepared, start, end]", events.toString());
        assertEquals(7, player.getState());
        player.releaseAll();
        assertEquals(0, player.getState());
    }

    /** Leaving a reward video early asks first; "leave" and "stay" go to the reward ad. */
    @Test
    public void rewardExitDialogAsksBeforeLeaving() {
        RewardExitDialog dialog = new RewardExitDialog(activity);
        dialog.setListener(new RewardExitDialog.ExitListener() {
            @Override
            public void onConfirm() {
                events.add("leave");
            }

            @Override
            public void onCancel() {
                events.add("stay");
            }
        });
        dialog.show();
        dialog.setRewardCount(5);

        TextView message = dialog.findViewById(R.id.mh_message_tv);
        assertEquals(activity.getString(R.string.mh_reward_exit_msg, 5), message.getText().toString());
        dialog.findViewById(R.id.mh_ok).performClick();
        dialog.findViewById(R.id.mh_cancel).performClick();
        assertEquals("[stay, leave]", events.toString());
    }

    /** Cancelling an ad APK download asks first; the choice goes back to the caller. */
    @Test
    public void downloadCancelDialogReportsTheChoice() {
        DownloadCancelDialog dialog = new DownloadCancelDialog(activity);
        dialog.setListener(new DownloadCancelDialog.CancelListener() {
            @Override
            public void onConfirmClick(View v) {
                events.add("confirm");
            }

            @Override
            public void onCancelClick(View v) {
                events.add("keep");
            }
        });
        dialog.show();

        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mh_ok).performClick();
        assertEquals("[confirm]", events.toString());
    }

    /** Waits until the SDK's background thread has run what was handed to it so far. */
    private static void flushBackground() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        ExecutorProvider.backgroundExecutor().execute(marker);
        marker.get(5, TimeUnit.SECONDS);
    }

    /** An ad video in the player with the SDK's control overlay: remaining time while playing, play button at the end. */
    @Test
    public void adVideoPlaysWithItsControls() {
        String url = "http://127.0.0.1/ad/controlled.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoConfig config = VideoConfig.builder().setUrl(url).setWifiAutoPlay(true).setAutoPlay(true).build();
        VideoPlayerView player = new VideoPlayerView(activity, null, 0);
        adContainer.addView(player, new FrameLayout.LayoutParams(640, 360));
        player.initLayout(1280, 720);
        VideoControlView control = new VideoControlView(activity);
        control.bindVideoInfo(config, 1280, 720);
        control.setEventListener(new VideoEventListener() {
            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoPlay(long duration, long position) {
                events.add("play " + duration);
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onError(String msg, Exception e) {
                events.add("error " + msg);
            }
        });

        player.setController(control);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        assertEquals("[play 3000, start]", events.toString());
        assertEquals(View.GONE, control.findViewById(R.id.control_center_play).getVisibility());
        assertEquals("00:03", ((TextView) control.findViewById(R.id.mh_control_time)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));

        assertEquals("[play 3000, start, complete]", events.toString());
        assertEquals(View.VISIBLE, control.findViewById(R.id.control_center_play).getVisibility());
        player.releaseAll();
    }

    /** A native video listener that writes each call into events. */
    private NativeVideoLayout.AdListener videoEvents() {
        return new NativeVideoLayout.AdListener() {
            @Override
            public void onVideoError(int error) {
                events.add("error " + error);
            }

            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoEnd() {
                events.add("end");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoExposure() {
                events.add("exposure");
            }

            @Override
            public void onMuteChanged(boolean muted) {
                events.add("muted " + muted);
            }
        };
    }

    /** A native feed ad's video plays by itself once on screen, reports start and exposure once, then shows its end card. */
    @Test
    public void nativeVideoAdPlaysToItsEndCard() throws Exception {
        NativeVideoConfig config = new NativeVideoConfig();
        config.videoUrl = "http://127.0.0.1/ad/native.mp4";
        config.videoWidth = 1280;
        config.videoHeight = 720;
        config.autoPlay = true;
        config.muted = true;
        config.showMuteButton = true;
        config.title = "Some App";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(config.videoUrl), new ShadowMediaPlayer.MediaInfo(3000, 100));
        NativeVideoLayout.AdListener listener = videoEvents();
        NativeVideoLayout layout = new NativeVideoLayout(activity, config, listener);

        adContainer.addView(layout, new FrameLayout.LayoutParams(640, 360));
        shadowOf(Looper.getMainLooper()).idle();
        flushBackground();
        shadowOf(Looper.getMainLooper()).idle();
        flushBackground();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        assertEquals("[start, exposure]", events.toString());
        View endCard = layout.findViewById(R.id.sdk_video_endcard_rl);
        assertEquals(View.GONE, endCard.getVisibility());
        assertEquals("Some App", ((TextView) layout.findViewById(R.id.sdk_video_endcard_title_tv)).getText().toString());
        layout.findViewById(R.id.mh_sdk_native_mute).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));

        assertEquals("[start, exposure, muted false, complete, end]", events.toString());
        assertEquals(View.VISIBLE, endCard.getVisibility());
        adContainer.removeView(layout);
        flushBackground();
    }

    /** A native ad video whose address cannot be loaded: the host is told (error 101) instead of waiting. */
    @Test
    public void nativeVideoThatCannotLoadReportsAnError() throws Exception {
        NativeVideoConfig config = new NativeVideoConfig();
        config.videoUrl = "http://127.0.0.1/ad/gone.mp4";
        config.videoWidth = 1280;
        config.videoHeight = 720;
        config.autoPlay = true;
        ShadowMediaPlayer.addException(DataSource.toDataSource(config.videoUrl), new java.io.IOException("unreachable"));
        NativeVideoLayout layout = new NativeVideoLayout(activity, config, videoEvents());

        adContainer.addView(layout, new FrameLayout.LayoutParams(640, 360));
        shadowOf(Looper.getMainLooper()).idle();
        flushBackground();
        shadowOf(Looper.getMainLooper()).idle();
        flushBackground();

        assertEquals("[error 101]", events.toString());
        adContainer.removeView(layout);
        flushBackground();
    }

    /** The APK download sheet: links fall back to the second URL, OK passes whether the phone is on Wi-Fi. */
    @Test
    public void downloadConfirmSheetRoutesItsTaps() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RewardConfirmDialog dialog = new RewardConfirmDialog(activity);
        dialog.setListener(new RewardConfirmDialog.ConfirmListener() {
            @Override
            public void onToggle(boolean selected) {
                events.add("ok wifi=" + selected);
            }

            @Override
            public void onPrivacyClick(String privacyUrl) {
                events.add(privacyUrl);
            }

            @Override
            public void onPermissionsClick(String permissionsUrl) {
                events.add(permissionsUrl);
            }

            @Override
            public void onInfoClick(String infoUrl) {
                events.add(infoUrl);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        dialog.show();
        dialog.bindContent("Some App", "1.2", "Some Maker", "http://a/privacy", "", "http://a/functions",
                "", "http://a/official", null, "An app", R.drawable.mh_sdk_video_play);

        assertEquals("Some App", ((TextView) dialog.findViewById(R.id.mh_app_name_tv)).getText().toString());
        dialog.findViewById(R.id.mh_privacy_detail_tv).performClick();
        dialog.findViewById(R.id.mh_app_permissions_tv).performClick();
        dialog.findViewById(R.id.mh_app_info_detail_tv).performClick();
        dialog.findViewById(R.id.mh_ok).performClick();
        dialog.findViewById(R.id.mh_cancel).performClick();
        assertEquals("[http://a/privacy, http://a/functions, http://a/official, ok wifi=true, cancel]", events.toString());
    }

    /** The smallest control overlay: it only hands the ad's video config to the player. */
    private static class PlainControl extends BaseVideoControl {
        private VideoConfig config;
        private VideoPlayerView player;

        PlainControl(Context context, VideoConfig config) {
            super(context, null, 0);
            this.config = config;
        }

        @Override
        public void initView(Context context) {
        }

        @Override
        public void onPlayerStateChanged(int state) {
        }

        @Override
        public boolean isSoundOn() {
            return config.isAutoPlay();
        }

        @Override
        public void reset() {
        }

        @Override
        public void replay() {
        }

        @Override
        public VideoConfig getVideoInfo() {
            return config;
        }

        @Override
        public VideoPlayerView getPlayer() {
            return player;
        }

        @Override
        public void setCenterPlayEnabled(boolean enabled) {
        }

        @Override
        public void setEventListener(VideoEventListener listener) {
        }

        @Override
        public void setMuted(boolean muted) {
        }

        @Override
        public void setTimeVisibility(int visibility) {
        }

        @Override
        public void setReplayListener(ReplayListener listener) {
        }

        @Override
        public void setCenterPlayVisibility(int visibility) {
        }

        @Override
        public void setMuteVisibility(int visibility) {
        }

        @Override
        public void setPlayer(VideoPlayerView player) {
            this.player = player;
        }
    }

    /**
     * A tap on an ad (BaseAdData's click handling): its click-tracking links are fired at the
     * back end and its landing page opens in the SDK's web page.
     */
    @Test
    public void adClickFiresClickLinksAndOpensLandingPage() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BaseAdData ad = new BaseAdData(activity);
            ad.interact_type = 0;
            ad.ua = "ad-ua";
            ad.landpage_url = "https://ad.example/landing";
            ad.click_link.add(BackendServer.baseUrl() + BackendServer.AD_TRACK + "?ev=click&id=7");

            ad.onClicked(10, 20, new ClickInfo(10, 20, 11, 21), "key7", "view");

            MenusTest.waitFor("the click report", () -> !BackendServer.requests(BackendServer.AD_TRACK).isEmpty());
            BackendServer.Request click = BackendServer.requests(BackendServer.AD_TRACK).get(0);
            assertEquals("click", click.params.get("ev"));
            assertEquals("7", click.params.get("id"));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://ad.example/landing", opened.getStringExtra(WebViewActivity.EXTRA_URL));
        } finally {
            URL.setHost("");
        }
    }

    /** A native shake ad: a hard shake on its shake view clicks the ad (click link fired, landing page opened). */
    @Test
    public void nativeShakeAdClicksOnAHardShake() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            sensors(activity).addSensor(accelerometer);
            InteractConfig effect = new InteractConfig();
            effect.interactionType = 3;
            effect.shakeThreshold = 15;
            effect.shakeInterval = 1;
            NativeAdData ad = new NativeAdData(activity);
            ad.setInteractionEffect(effect);
            ad.interact_type = 0;
            ad.landpage_url = "https://ad.example/shake";
            ad.click_link.add(BackendServer.baseUrl() + BackendServer.AD_TRACK + "?ev=shake");
            NativeShakeLayout layout = new NativeShakeLayout(activity);
            layout.bindAd(ad);
            adContainer.addView(layout, new FrameLayout.LayoutParams(300, 300));
            shadowOf(Looper.getMainLooper()).idle();

            sensors(activity).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).setTimestamp(1).build());

            MenusTest.waitFor("the shake click report", () -> !BackendServer.requests(BackendServer.AD_TRACK).isEmpty());
            assertEquals("shake", BackendServer.requests(BackendServer.AD_TRACK).get(0).params.get("ev"));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://ad.example/shake", opened.getStringExtra(WebViewActivity.EXTRA_URL));
        } finally {
            URL.setHost("");
        }
    }
}
