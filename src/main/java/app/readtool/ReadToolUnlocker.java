/*
 * Tracks whether the read tool area is unlocked with three in-memory flags (granted, verifying
 * while an ad check runs, and a temporary unlock) and keeps a persistent marker, stored under
 * grantReadToolPermissionCount in SPHelperTemp, of whether a grant ever succeeded. unlock() and
 * grantPermission() both hand the work to AdUtil and pass in Runnables that update these flags
 * before or instead of the caller's own callbacks. The first time setGranted(true) runs it writes
 * the marker, which unlock() then passes back to AdUtil on later calls.
 */
package app.readtool;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.tools.LOG;

/**
 * “阅读工具”区域的解锁核心逻辑
 */
public class ReadToolUnlocker {



    /**
     * “阅读工具”区域的核心业务开关：已授权
     */
    private volatile boolean granted;

    /**
     * “阅读工具”区域的核心业务开关：调用广告表态中
     */
    private volatile boolean verifying;

    /**
     * 临时解锁状态。
     */
    private boolean tempUnlocked;

    /**
     * Called only from the AdUtil callbacks below, so the temporary unlock changes only when
     * AdUtil runs those Runnables.
     */
    private void setTempUnlocked(boolean unlocked) {
        this.tempUnlocked = unlocked;
    }

    /**
     * 判断是否历史上曾经授权成功过。
     */
    public boolean wasGrantedBefore() {
        // A missing key reads as the default 0 and means never granted; any non-zero value means a
        // grant succeeded at some point.
        return SPHelperTemp.getInstance().getInt("grantReadToolPermissionCount", 0) != 0;
    }


    /**
     * 已授权时重新校验授权状态：先清除授权与表态状态，再交由 AdUtil 校验。
     * 未授权时直接返回。
     */
    public void grantPermission(String pageType,
                                boolean highPriorityScene,
                                int topSource,
                                boolean autoGrantPermission,
                                boolean autoClosePage,
                                Runnable onSuccess,
                                Runnable onFailure) {
        // Only an unlocker that is already granted is re-checked; otherwise nothing changes and
        // none of the callbacks is passed on.
        if (!isGranted()) {
                return;
            }

        LOG.E("750_read_tool_unlock", "开始校验.......  ");
        // 发起授权申请
        setGranted(false);
        setVerifying(false);
        // Callbacks in the order passed: one that sets granted, the caller's onSuccess and
        // onFailure unchanged, one that sets the temporary unlock and one that clears it; AdUtil
        // decides when each runs.
        AdUtil.grantPermissionOverdueStatus(pageType, highPriorityScene, topSource, autoGrantPermission, autoClosePage, new Runnable() {
            @Override
            public void run() {
                // 授权成功，标记授权状态
                LOG.E("750_read_tool_unlock", "用户成功获取权限 suc 分支");
                // Goes through setGranted so that the first successful grant also writes the
                // persistent marker.
                ReadToolUnlocker.this.setGranted(true);

            }
        },onSuccess,onFailure, new Runnable() {
            @Override
            public void run() {
                setTempUnlocked(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
               // 清除临时解锁状态
                setTempUnlocked(false);
            }
        });



    }

    /**
     * 是否已“核心授权”
     */
    public boolean isGranted() {
        return granted;
    }

    /**
     * 是否处于广告表态中
     */
    public boolean isVerifying() {
        return verifying;
    }

    /**
     * 是否处于临时解锁
     */
    public boolean isTempUnlocked() {
        return tempUnlocked;
    }

    /**
     * 是否空闲状态。
     * 即既未授权，也不在表态中。
     */
    public boolean isIdle() {
        // tempUnlocked is not part of this check, so an unlocker that is only temporarily unlocked
        // still counts as idle.
        return !(isGranted()|| isVerifying());
    }

    /**
     * 设置“核心授权”，一旦核心授权 true, 且此前未授权过，会同步写入 SP 计数
     */
    public  void setGranted(boolean b) {
        this.granted = b;
        // Only a true value touches storage, and only while the stored count is still 0, so the
        // marker is written at most once and is never cleared here.
        if(b) {
            if (!wasGrantedBefore()) {
                SPHelperTemp.getInstance().setInt("grantReadToolPermissionCount", 1);
            }
        }
    }


    /**
     * 设置核心开关，广告表态中
     */

    public void setVerifying(boolean b) {
         this.verifying = b;
    }


    /**
     * 解锁触发入口。
     */
    public void unlock(String pageType,
                       boolean highPriorityScene,
                       int topSource,
                       boolean autoGrantPermission,
                       boolean autoClosePage,
                       Runnable onLoadGrantSuccessRunnable,
                       Runnable onLoadGrantFailRunnable){
        // wasGrantedBefore() is read once, at the moment unlock is called, and passed to AdUtil as
        // a plain boolean.
        AdUtil.unlockReadTool(
                pageType,
                highPriorityScene,
                topSource,
                autoGrantPermission,
                autoClosePage,
                wasGrantedBefore(),
                // 授权成功
                new Runnable() {
                    @Override
                    public void run() {
                        // Clears verifying before setting granted, so a successful grant leaves
                        // the unlocker granted and no longer verifying.
                        ReadToolUnlocker.this.setVerifying(false);
                        ReadToolUnlocker.this.setGranted(true);
                        if(onLoadGrantSuccessRunnable!=null) {
                            onLoadGrantSuccessRunnable.run();
                        }

                    }
                },
                // 授权失败：不设置为已授权
                new Runnable() {
                    @Override
                    public void run() {
                        // A failure resets both flags, which makes isIdle() true, before the
                        // caller's failure runnable runs.
                        ReadToolUnlocker.this.setVerifying(false);
                        ReadToolUnlocker.this.setGranted(false);
                        if(onLoadGrantFailRunnable!=null){
                            onLoadGrantFailRunnable.run();
                        }

                    }
                },
                // 进入表态状态
                new Runnable() {
                    @Override
                    public void run() {
                        // Entering the verifying state also runs the caller's success runnable, so
                        // that runnable can run here and again when the grant succeeds.
                        ReadToolUnlocker.this.setVerifying(true);
                        if(onLoadGrantSuccessRunnable!=null) {
                            onLoadGrantSuccessRunnable.run();
                        }

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        setTempUnlocked(true);



                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // 清除临时解锁状态
                        setTempUnlocked(false);
                    }
                }
        );

    }
}
