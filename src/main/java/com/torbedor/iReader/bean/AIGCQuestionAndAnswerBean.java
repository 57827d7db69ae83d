/*
 * Holds the fastjson-parsed data for one chapter quiz: a list of questions, each storing the index
 * of its correct option, and the user's chosen option indexes in answers. Position i in answers
 * pairs with question i, so answers must be appended in question order. The helpers compare or
 * check answers by that shared index.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

public class AIGCQuestionAndAnswerBean extends BaseResBean{


    @JSONField(name = "data")
    public ChapterBean data;



    public static class ChapterBean{
        @JSONField(name = "exam_id")
        public int examId;
        @JSONField(name = "chapterSeq")
        public int chapterSeq;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "score")
        public int score;
        /**
         * 用户回答的答案
         */
        @JSONField(name = "answers")
        public ArrayList<Integer> answers;
        @JSONField(name = "questions")
        public ArrayList<ChapterQABean> questions;

        //是否为历史记录
        public boolean isHistory = true;


        public void addAnswer(int position) {
            if(Util.isEmpty(answers)){
                answers = new ArrayList<>();
            }
            // The appended index becomes the answer to the next unanswered question.
            answers.add(position);
        }

        public boolean isAnswerRightByOptionIndex(int currenQuestionIndex, int index) {
            // This only requires that some answer exists, not an answer to this question; it
            // compares index against the question's correct option.
            if (isHasAnswer() && currenQuestionIndex < questions.size()) {
                ChapterQABean chapterQABean = questions.get(currenQuestionIndex);
                return chapterQABean.answer == index;
            }
            return false;
        }

        public boolean isAnswerRightByQuestionIndex(int currenQuestionIndex) {
            // For example, with 3 answers and 5 questions, index 3 returns false because it has no
            // recorded answer.
            if (isHasAnswer() && currenQuestionIndex < answers.size() && currenQuestionIndex < questions.size()) {
                // The Integer from answers is unboxed, so this compares option numbers, not object
                // identity.
                return questions.get(currenQuestionIndex).answer == answers.get(currenQuestionIndex);
            }
            return false;
        }

        public boolean isHasAnswer() {
            return !Util.isEmpty(answers);
        }

        public boolean isHasAnswerByQuestionIndex(int questionIndex) {
            if (isHasAnswer()) {
                // For example, 2 recorded answers make indexes 0 and 1 answered and index 2 not.
                return answers.size() - 1 >= questionIndex ;
            }
            return false;
        }
    }

    public static class ChapterQABean{
        @JSONField(name = "question")
        public String question;
        @JSONField(name = "answer")
        public int answer;
        @JSONField(name = "options")
        public ArrayList<String> options;
    }


}
