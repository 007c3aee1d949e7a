/*
 * Gson target for one page of title_display.json: an image reference and a questions list. Each
 * question holds a coord box as four numeric strings.
 */
package com.braralor.model.jsonbean;

import java.util.List;

public class TitleDisplayBean {

    private String img;
    private List<QuestionsBean> questions;

    public String getImg() {
        return img;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        // left, top, right, bottom in the 960 x 1365 space
        private List<String> coord;

        public List<String> getCoord() {
            return coord;
        }
    }
}
