/*
 * A task detail with public fields named after the response keys, plus nested lists of screenshots
 * to upload and of steps.
 */
package com.ixtato.clouder.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Task detail. note, upload_msg, stepimg and step start empty, since callers read them unchecked.
 */
public class DetailResponse {

    public String id;
    public String start_intro;
    public String start_android;
    public String commission;
    public List<String> note = new ArrayList<>();
    public String brief_steps;
    public List<String> upload_msg = new ArrayList<>();
    public List<StepimgBean> stepimg = new ArrayList<>();
    /**
     * step also starts empty, so an absent list reads as zero steps rather than null.
     */
    public List<StepBean> step = new ArrayList<>();

    /**
     * A screenshot to upload; iconPath holds the uploaded image once it is sent.
     */
    public static class StepimgBean {

        public String id;
        public String intro;
        public String img;
        /**
         * iconPath has no getter, unlike id, intro and img.
         */
        public String iconPath;

        public String getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getImg() {
            return img;
        }
    }

    public static class StepBean {

        public String step_num;
        public String intro_font;
        /**
         * Unlike the outer lists, intro_img starts as null. intro_img_count is a separate field
         * and is never derived from the list.
         */
        public List<String> intro_img;
        public int intro_img_count;

        public String getStep_num() {
            return step_num;
        }

        public String getIntro_font() {
            return intro_font;
        }

        public List<String> getIntro_img() {
            return intro_img;
        }

        public int getIntro_img_count() {
            return intro_img_count;
        }
    }
}
