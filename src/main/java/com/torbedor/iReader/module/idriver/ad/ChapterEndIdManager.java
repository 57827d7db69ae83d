/*
 * Hands out chapter-end ad ids from one shared instance. Each AdType except UNKNOWN has its own
 * counter. generateAdId advances that counter and packs it with the type's top-byte constant
 * through AdIdSpec.makeAdIdSpec. Ids of different types therefore differ in the high byte, and ids
 * of one type differ in the low 24 bits.
 */
package com.torbedor.iReader.module.idriver.ad;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChapterEndIdManager {

    public final static int AD_TYPE_CHAP_END_REC = 0x01 << 24;
    public final static int AD_TYPE_CHAP_END_VOTE = 0x02 << 24;
    public final static int AD_TYPE_CHAP_END_AD = 0x03 << 24;
    public final static int AD_TYPE_CHAP_END_CPS_TEXT_LINK = 0x04 << 24;

    private static ChapterEndIdManager mInstance;

    /**
     * One counter per known type, seeded to 0, so the first id of each type carries 1. UNKNOWN has
     * no entry.
     */
    private final ConcurrentHashMap<AdType, AtomicInteger> mAdIdRecode;

    public enum AdType{
        /**
         * 章末推荐
         */
        AD_TYPE_CHAP_END_REC,
        /**
         * 章末投票条
         */
        AD_TYPE_CHAP_END_VOTE,
        /**
         * 章末底部广告
         */
        AD_TYPE_CHAP_END_AD,

        /**
         * 章末通栏广告
         */
        AD_TYPE_CHAP_END_CPS_TEXT_LINK,

        UNKNOWN,
    }

    private ChapterEndIdManager() {
        this.mAdIdRecode = new ConcurrentHashMap<>();
        mAdIdRecode.put(AdType.AD_TYPE_CHAP_END_REC, new AtomicInteger(0));
        mAdIdRecode.put(AdType.AD_TYPE_CHAP_END_VOTE, new AtomicInteger(0));
        mAdIdRecode.put(AdType.AD_TYPE_CHAP_END_AD, new AtomicInteger(0));
        mAdIdRecode.put(AdType.AD_TYPE_CHAP_END_CPS_TEXT_LINK, new AtomicInteger(0));
    }

    public static ChapterEndIdManager getInstance() {
        if (mInstance == null) {
            synchronized (ChapterEndIdManager.class) {
                if (mInstance == null) {
                    mInstance = new ChapterEndIdManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Maps the enum to the int constant of the same name. The default 0 is reached only by
     * UNKNOWN, which generateAdId rejects first.
     */
    private int adType2int(AdType adType) {
        switch (adType) {
            case AD_TYPE_CHAP_END_REC:
                return AD_TYPE_CHAP_END_REC;
            case AD_TYPE_CHAP_END_VOTE:
                return AD_TYPE_CHAP_END_VOTE;
            case AD_TYPE_CHAP_END_AD:
                return AD_TYPE_CHAP_END_AD;
            case AD_TYPE_CHAP_END_CPS_TEXT_LINK:
                return AD_TYPE_CHAP_END_CPS_TEXT_LINK;
            default:
                return 0;
        }
    }

    /**
     * @param adType
     * @return
     * @see ChapterEndIdManager.AdType
     */
    public synchronized int generateAdId(AdType adType) {
        // A null adType passes this check and then fails in ConcurrentHashMap.get with
        // NullPointerException.
        if (adType == AdType.UNKNOWN) {
            throw new IllegalArgumentException("AdType 不能为 UNKNOWN ！！！");
        }

        int adId = 0;

        AtomicInteger atomicInteger = mAdIdRecode.get(adType);
        int recode = atomicInteger.get();
        // The counter runs from 1 to 0xffffff and then restarts at 1, so an id repeats once a type
        // has issued 16777215 ids.
        if (recode >= 0xffffff) {
            recode = 0;      // 达到上限后 循环使用
        }
        recode++;

        // For example, REC with a stored count of 0 gives recode 1, and makeAdIdSpec(0x01000000,
        // 1) gives 0x01000001.
        adId = AdIdSpec.makeAdIdSpec(adType2int(adType), recode);

        // The count is stored only after the id is built. The method lock keeps two callers from
        // reading the same count.
        atomicInteger.set(recode);

        return adId;
    }

}
