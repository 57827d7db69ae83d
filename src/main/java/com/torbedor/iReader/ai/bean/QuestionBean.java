/*
 * Question-and-answer chat message that reports type 0, the same as the base class. It adds a
 * label, key/value options and display flags that start collapsed, visible and unselected; the
 * no-argument constructor leaves question and answer null.
 */
package com.torbedor.iReader.ai.bean;

import java.util.ArrayList;
import java.util.List;

public class QuestionBean extends MessageBean {
    public String question;
    public String answer;
    public String label;
    public boolean expanded = false;
    public boolean visible = true;
    public boolean selected = false;
    public List<Option> options = new ArrayList<>();

    public QuestionBean(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public QuestionBean() {
    }

    @Override
    public int getType() {
        return 0;
    }

    public static class Option {
        public String key;
        public String value;

        public Option(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
