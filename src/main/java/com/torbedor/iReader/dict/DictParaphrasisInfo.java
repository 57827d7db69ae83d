package com.torbedor.iReader.dict;

import android.graphics.Typeface;

/**
 * A dictionary's answer for one word: the Chinese dictionary's ("cishu") plain result, Collins-style
 * meanings (spellings with meanings and examples), and English phonetics with parts of speech and
 * inflections.
 */
public class DictParaphrasisInfo {
    /** "cishu" for the Chinese dictionary, whose answer is mSearchResult alone */
    public String dictSource;
    public String mSearchResult;
    /** the typeface the cishu result is shown in */
    public Typeface tf;
    public CCMeanInfo mCCInfo;
    public CCMeanInfo[] mCCInfos;
    public DictYbsInfo[] mYbsInfos;
    public DictBxInfo mBxInfo;

    public static class CCMeanInfo {
        public CCSpell[] mSpells;
    }

    public static class CCSpell {
        public String mSpell;
        public String[] mMeans;
        /** examples, one for each entry of mMeans */
        public String[] mWords;
        public String mPhrase;
        public String mAntonym;
        public String mSynonym;
        public String mUsage;
        public String mSentences;
    }

    /** one pronunciation: UK (mDjFy), US (mKkFy) or other (mCoFy), with its parts of speech */
    public static class DictYbsInfo {
        public String mDjFy;
        public String mKkFy;
        public String mCoFy;
        public DictCxsInfo[] mCxsInfo;
    }

    /** a part of speech (mCx, e.g. "n.") and its meanings */
    public static class DictCxsInfo {
        public String mCx;
        public String[] mJxs;
    }

    /** inflections: past, -ing, past participle, third person, plural */
    public static class DictBxInfo {
        public String mPast;
        public String mIng;
        public String mDone;
        public String mThird;
        public String mPl;
    }
}
