package com.torbedor.iReader.module.idriver.ad;

/**
 * Type values are already shifted by MODE_SHIFT. They are not in order: the read preface type is
 * 0x3 and the book detail type is 0x4.
 */
public class AdIdSpecConst {

    /**
     * 翻页广告 ad type
     */
    public final static int AD_TYPE_PAGES              = 0x1 << AdIdSpec.MODE_SHIFT;
    /**
     * 开屏广告 ad type
     */
    public final static int AD_TYPE_CHAP_START         = 0x2 << AdIdSpec.MODE_SHIFT;
    /**
     * 书籍详情头广告 ad type
     */
    public final static int AD_TYPE_BOOK_DETAIL_PREFACE = 0x4 << AdIdSpec.MODE_SHIFT;
    /**
     * 阅读头广告 ad type
     */
    public final static int AD_TYPE_READ_PREFACE = 0x3 << AdIdSpec.MODE_SHIFT;

    /**
     * 阅读时长条视频广告 ad type   阅读时长广告实体 id 生成规则
     */
    public static final int AD_TYPE_READ_TIME_VIDEO = 0x05 << 24;

}
