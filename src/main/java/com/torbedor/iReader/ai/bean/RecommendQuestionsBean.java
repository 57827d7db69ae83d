/*
 * Chat message of type 1 holding recommended questions; the list stays null until assigned.
 */
package com.torbedor.iReader.ai.bean;

import java.util.List;

/**
 * 推荐所需要用到的bean
 */
public class RecommendQuestionsBean extends MessageBean {

    public List<AIBookBoyRecommendQuestionBean> questions;

    @Override
    public int getType() {
        return 1;
    }
}
