/*
 * Gson fills the private fields by JSON key name; any key the answer lacks leaves its field null,
 * or false for is_locked.
 */
package com.gallarex.testya.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of "/v1/list/quiz": the banners and the quiz categories.
 */
public class QuizDataModel {
    private List<BannerBean> banner;
    private List<QuizBean> quiz;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<QuizBean> getQuiz() {
        return quiz;
    }

    public static class BannerBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** A category: its type, whether it is for VIPs only, and its quizzes. */
    public static class QuizBean {
        private String type;
        /**
         * Named after the JSON key is_locked, which is why its getter reads isIs_locked.
         */
        private boolean is_locked;
        /**
         * Holds quizzes of HomeDataModel's kind in an ArrayList, both Serializable, so this list
         * can go into an Intent extra the way CategroyActivity reads "quizList".
         */
        private ArrayList<HomeDataModel.QuizBean> data;

        public String getType() {
            return type;
        }

        public boolean isIs_locked() {
            return is_locked;
        }

        public List<HomeDataModel.QuizBean> getData() {
            return data;
        }
    }
}
