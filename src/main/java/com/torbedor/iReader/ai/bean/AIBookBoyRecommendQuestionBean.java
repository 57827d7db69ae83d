package com.torbedor.iReader.ai.bean;

/**
 * One question the book-boy recommends asking (RecommendQuestionsBean.questions).
 */
public class AIBookBoyRecommendQuestionBean {
    public String question;
}
