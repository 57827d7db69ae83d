/*
 * Keeps a list of weakly held MhIDownloadListener objects for each download URL and fans download
 * events out to them. addObserver and removeObserver edit a URL's list and prune entries whose
 * listener has been garbage collected. Each send method looks up the URL's list and calls the
 * matching callback on every listener still alive. Because references are weak, a listener that
 * nothing else holds drops out without removeObserver. Every public method swallows its
 * exceptions, so no failure reaches the caller.
 */
package com.galtedor.adsdk.download;

import android.text.TextUtils;

import com.galtedor.adsdk.base.AdConfig;
import com.galtedor.adsdk.comm.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载相关观察者
 */
public class DownloadObserver {
    /**
     * Maps each URL to its listeners. Copy-on-write lists let the send loops iterate over a
     * snapshot, so adding or removing a listener during dispatch does not disturb a running loop.
     * A list is created on the first add and is never removed from the map, even when it is empty.
     */
    private HashMap<String, CopyOnWriteArrayList<WeakReference<MhIDownloadListener>>> observers = new HashMap<>();

    /**
     * An empty url or a null observer is ignored. A listener already in the list is not added
     * twice; the check compares identity.
     */
    public void addObserver(String url, MhIDownloadListener observer) {
        try {
            if (!TextUtils.isEmpty(url) && observer != null) {
                CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerCopyOnWriteArrayList = observers.get(url);
                if(observerCopyOnWriteArrayList == null){
                    observerCopyOnWriteArrayList = new CopyOnWriteArrayList<>();
                    observers.put(url,observerCopyOnWriteArrayList);
                }
                //弱引用防止泄漏
                WeakReference<MhIDownloadListener> itemValue = new WeakReference<>(observer);
                // An empty list takes the entry straight away with no scan.
                if (observerCopyOnWriteArrayList.size()<1){
                    Logger.d("DownloadObserver", "add-----------------------------第一个-------" +url+"     observer="+observer );
                    observerCopyOnWriteArrayList.add(itemValue);
                }else {
                    //回收引用被销毁了的item
                    ArrayList<WeakReference<MhIDownloadListener>> garbageCollect = new ArrayList<>(4);
                    // One pass both collects cleared references and looks for the same listener.
                    // On a duplicate it returns at once, so the cleared entries found so far stay
                    // in the list.
                    for (WeakReference<MhIDownloadListener> item:observerCopyOnWriteArrayList){
                        if(item.get() == null){
                            garbageCollect.add(item);
                            Logger.w("DownloadObserver", "add-----garbage need to recyle "+" ulr="+url+"     item="+item);
                        }else if(item.get() == observer){
                            Logger.w("DownloadObserver", "add------------find------------not need register"+url+"     observer="+observer );
                            return;
                        }
                    }
                    Logger.d("DownloadObserver", "add------------------------register------------"+url+"     observer="+observer );
                    // Example: a list of [A, cleared] receiving B becomes [A, cleared, B] here and
                    // [A, B] after the pruning below.
                    observerCopyOnWriteArrayList.add(itemValue);
                    //清空引用被销毁了的item
                    if(garbageCollect.size()>0){
                        Logger.w("DownloadObserver", "add##########clear garbage");
                        for (WeakReference<MhIDownloadListener> garbage:garbageCollect){
                            // WeakReference does not override equals, so remove matches by
                            // identity and deletes only the exact cleared entries collected above.
                            observerCopyOnWriteArrayList.remove(garbage);
                            Logger.w("DownloadObserver", "add##########delete garbage "+" ulr="+url+"     item="+garbage);
                        }
                    }

                }

            }
        } catch (Exception e) {}
    }

    /**
     * Removes the first entry holding this listener, matched by identity, and prunes the cleared
     * references seen before it. The loop breaks at the match, so cleared entries after it stay
     * until a later add or remove.
     */
    public void removeObserver(String url, MhIDownloadListener observer) {
        try {
            if (!TextUtils.isEmpty(url) && observer != null) {
                CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerCopyOnWriteArrayList = observers.get(url);
                if (observerCopyOnWriteArrayList != null&&observerCopyOnWriteArrayList.size()>0) {
                    //回收引用被销毁了的item
                    ArrayList<WeakReference<MhIDownloadListener>> garbageCollect = new ArrayList<>(4);
                    WeakReference<MhIDownloadListener> needToDelete = null;
                    for (WeakReference<MhIDownloadListener> item:observerCopyOnWriteArrayList) {

                        if(item.get() == null){
                            Logger.w("DownloadObserver", "remove*****garbage need to recyle "+" ulr="+url+"     item="+item);
                            garbageCollect.add(item);
                        } if(item.get() == observer){
                            needToDelete = item;
                            break;
                        }
                    }
                    if(needToDelete !=null){
                        Logger.w("DownloadObserver", "remove*****success**********  ulr="+url+"     observer="+observer );
                        observerCopyOnWriteArrayList.remove(needToDelete);
                    }
                    //清空引用被销毁了的item
                    if(garbageCollect.size()>0){
                        Logger.w("DownloadObserver", "remove##########clear garbage");
                        for (WeakReference<MhIDownloadListener> garbage:garbageCollect){
                            observerCopyOnWriteArrayList.remove(garbage);
                            Logger.w("DownloadObserver", "remove##########delete garbage "+" ulr="+url+"     item="+garbage);
                        }
                    }
                }

            }
        } catch (Exception e) {}
    }

    /**
     * Calls onClickDownload on every live listener for url. As in every send method, cleared
     * references are skipped but not pruned, and one catch wraps the whole loop, so a listener
     * that throws stops delivery to the listeners after it.
     */
    public void sendClickDownload(String url, int downloadType) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);

            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    // Entries are always non-null, because addObserver only stores new references;
                    // the live-listener check below is the one that matters.
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~onClickDownload~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onClickDownload(url,downloadType);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Sends the start event the same way, passing fileName through unchanged.
     */
    public void sendDownloadStart(String url, String fileName) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~sendDownloadStart~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onDownloadStart(url, fileName);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Reports progress to each live listener; the second callback argument is a fixed empty string
     * here.
     */
    public void sendProgressUpdate(String url, int progress) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
          
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~sendProgressUpdate~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onProgressUpdate(url, "", progress);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Sends the finish event; as with progress, the second argument is a fixed empty string.
     */
    public void sendDownloadFinished(String url) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~sendDownloadFinished~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onDownloadFinished(url, "");
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Forwards savePath, downloadType and config unchanged to onHasBeenDownloadFinish on each live
     * listener.
     */
    public void sendHasBeenDownloadFinish(String url, String savePath, int downloadType, AdConfig config) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~onHasBeenDownloadFinish~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onHasBeenDownloadFinish(url, savePath, downloadType, config);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the install event, passing the package name through.
     */
    public void sendInstalled(String url, String pkg) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~sendDownloadInstalled~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onInstalled(url,pkg);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Sends the cancel event, passing pkg through unchanged.
     */
    public void sendCancel(String url, String pkg) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
           
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~sendDownloadCancel~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onCancel(url, pkg);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Sends the stop event, passing pkg through unchanged.
     */
    public void sendStop(String url, String pkg) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~sendDownloadStop~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onStop(url, pkg);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Sends the trace event, forwarding filePath, downloadType and config unchanged.
     */
    public void sendDownloadTrace(String url, String filePath, int downloadType, AdConfig config) {
        try {
            CopyOnWriteArrayList<WeakReference<MhIDownloadListener>> observerList = observers.get(url);
            if (observerList != null&&observerList.size()>0) {
                for (WeakReference<MhIDownloadListener> item:observerList) {
                    if(item != null){
                        MhIDownloadListener itemValue = item.get();
                        if(itemValue != null){
                            Logger.d("DownloadObserver", "~~~~~~~~~~~sendDownloadTrace~~~~~~~~~~~"+url+"     itemValue="+itemValue);
                            itemValue.onDownloadTrace(url, filePath, downloadType, config);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

}
