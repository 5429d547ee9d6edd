/*
 * Gson fills these private fields by name from the JSON, so the field names must match the
 * server's keys.
 */
package com.gallarex.testya.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of "/v1/list/home": the quizzes of the home list.
 */
public class HomeDataModel {
    /**
     * Null when the answer has no "quiz" key.
     */
    private List<QuizBean> quiz;

    public List<QuizBean> getQuiz() {
        return quiz;
    }

    /** One quiz; a category's quizzes are of this kind too. */
    public static class QuizBean implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
