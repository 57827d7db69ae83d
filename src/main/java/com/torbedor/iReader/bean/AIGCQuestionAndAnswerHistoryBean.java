/*
 * Response wrapper whose data is a list of past chapter quizzes, reusing the ChapterBean shape.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class AIGCQuestionAndAnswerHistoryBean extends BaseResBean{

    @JSONField(name = "data")
    public ArrayList<AIGCQuestionAndAnswerBean.ChapterBean> data;
}
