/*
 * Singleton local-broadcast receiver for the free-mode broadcast action. registerReceiver creates
 * and registers an instance only when none exists, and unregisterReceiver drops it so a later
 * register starts fresh. Each matching broadcast refreshes the ad schedule and then, on a
 * background thread, syncs free-mode data if free mode is current.
 */
package com.torbedor.iReader.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;

import executor.BackgroundExecutor;
import freemode.FreeModeSync;

public class FreeModelReceiver extends BroadcastReceiver {

    public static FreeModelReceiver instance;
    
    public static void registerReceiver(){
        if(instance == null){
            instance = new FreeModelReceiver();  
            IntentFilter filter = new IntentFilter(FreeConstants.FREE_MODE_BROADCAST_ACTION);
            PluginRely.registerReceiverLocalBroadCast(instance, filter);
        }
    }
    
    public static void unregisterReceiver(){
        if(instance != null){
            PluginRely.unregisterReceiverLocalBroadCast(instance);
            instance = null;
        }
    }
    

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if(FreeConstants.FREE_MODE_BROADCAST_ACTION.equals(action)) {
            // Runs on the receiving thread before the background task is queued.
            AdUtil.updateAdSchedule();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // The mode is checked when the task runs, not when the broadcast arrived.
                    if(PluginRely.isCurrentFreeMode()){
                        FreeModeSync.sync(false);
                    }

                }
            });
        }
    }

}
