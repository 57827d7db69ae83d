/*
 * Shared keys and values for the reward-video flow: error codes and messages, action names for
 * results and request states, report event names and parameter keys, and the Bundle extra keys
 * used in ad requests. For example, RewardVideoPreloader sends CODE_100 under EXTRA_ACTION
 * together with EXTRA_POSITION and EXTRA_PRE_LOAD, and sometimes EXTRA_CODE_ID.
 */
package com.torbedor.iReader.business.rewardVideo;

public class RewardVideoConstants {
    /*-- -- ---- -- 报错内容 ---- -- ---- -- ---- -- ---- -- ---- --*/

    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_110 = 110;

    /**
     * Each message value is Chinese text matching its constant name: loading, quick click, load
     * timeout, no network.
     */
    public static final String MSG_LOADING = "加载中";
    public static final String MSG_CLICK_QUICKLY = "快速点击";
    public static final String MSG_LOAD_TIMEOUT = "加载超时";
    public static final String MSG_NO_NETWORK = "无网络";
    public static final String ACTIVITY_NULL = "activity_null";


    /*-- -- ---- -- 接收奖励视频结果 ---- -- ---- -- ---- -- ---- --*/

    public static final String ACTION_DRAW_SUC = "action_draw_suc"; //开始抽奖
    public static final String ACTION_DRAW_FAIL = "action_draw_fail"; //抽奖失败
    public static final String ACTION_START_FAIL = "action_start_fail"; //广告 start 失败

    public static final String REPORT_MONITOR_KEY = "report_monitor_key";
    public static final String REPORT_MONITOR_ENTRANCE_EXPOSE = "report_monitor_entrance_expose"; // 入口曝光
    public static final String REPORT_MONITOR_ENTRANCE_CLICK = "report_monitor_entrance_click"; // 入口点击
    public static final String REPORT_MONITOR_REWARD_SUC = "report_monitor_reward_suc";
    public static final String REPORT_VIDEO_ENTRANCE_EXPOSE = "report_video_entrance_expose";
    public static final String REPORT_VIDEO_ENTRANCE_CLICK = "report_video_entrance_click";
    public static final String REPORT_VIDEO_REWARD_SUC = "report_video_reward_suc";
    public static final String REPORT_VIDEO_REWARD_FAIL = "report_video_reward_fail";
    /**
     * These REPORT_PARAM keys carry the task ids and the error code and message that go with the
     * report event names above.
     */
    public static final String REPORT_PARAM_TASK_ID = "report_param_task_id";
    public static final String REPORT_PARAM_SUB_TASK_ID = "report_param_sub_task_id";
    public static final String REPORT_PARAM_ERROR_CODE = "report_param_error_code";
    public static final String REPORT_PARAM_ERROR_MSG = "report_param_error_msg";

    public static final String MSG_REWARD_VIDEO_KEY = "msg_reward_video_key";
    public static final String ACTION_ECPM_COLLECT = "MARKET_USER_ECPM_COLLECT"; // 广告ecpm回传

    /*-- -- ---- -- 广告请求状态 ---- -- ---- -- ---- --*/

    public static final String ACTION_REWARD_VIDEO_KEY = "action_reward_video_key";

    public static final String ACTION_NO_AD = "action_no_ad"; // 无广告

    public static final String ACTION_AD_LOAD_SUC = "action_ad_load_suc"; // 广告加载成功

    public static final String ACTION_REWARD = "action_reward"; // 广告奖励成功

    public static final String ACTION_CLOSE = "action_close"; // 广告被关闭

    /*-- -- ---- -- 请求参数 ---- -- ---- -- ---- -- ---- -- ---- --*/

    public static final String EXTRA_ACTION = "reward_video_action";
    /**
     * Every extra key shares the reward_video_ prefix, which keeps them apart from other extras in
     * the same Bundle. EXTRA_POSITION carries the position string given to either preloader
     * method.
     */
    public static final String EXTRA_POSITION = "reward_video_position";
    public static final String EXTRA_BOOK_ID = "reward_video_book_id";
    public static final String EXTRA_BOOK_NAME = "reward_video_book_name";
    public static final String EXTRA_CHAPTER_INDEX = "reward_video_chapter_index";
    public static final String EXTRA_H5_PARAM_EXT = "reward_video_h5_param_ext";
    /**
     * Added only by preloadRewardVideoWithCodeId. The plain preload leaves it out.
     */
    public static final String EXTRA_CODE_ID = "reward_video_code_id";
    public static final String EXTRA_LOG_SOURCE = "reward_video_log_source";
    public static final String EXTRA_SUCCESS = "reward_video_success";
    /**
     * RewardVideoPreloader sets this to true on every request it sends.
     */
    public static final String EXTRA_PRE_LOAD = "reward_video_pre_load";

    // 看视频任务id
    public static final String EXTRA_TASK_ID = "reward_video_task_id";
    // 签到日期
    public static final String EXTRA_SIGN_DATE = "reward_video_sign_date";

    public static final String EXTRA_CHAPTER_GAP = "reward_video_chapter_gap"; // 章节间隙
    public static final String EXTRA_IS_READ_PAGE = "reward_video_is_read_page"; // 是否阅读页
}
