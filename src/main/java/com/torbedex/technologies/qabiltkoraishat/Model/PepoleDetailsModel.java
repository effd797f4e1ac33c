/*
 * Holds one person's details as Gson decodes them: an integer status and a nested Peoples object
 * whose seven string fields each take the JSON key named in @SerializedName. Gson sets the private
 * fields reflectively, and the class offers only getters, so values come only from decoding.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Response of people_details: {success, peoples: {name, job, url, image, whatsup, facebook, twitter}}.
public class PepoleDetailsModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Null when the response has no peoples key, so callers must check it before reading any
     * detail.
     */
    @SerializedName("peoples")
    @Expose
    private Peoples peoples;

    public int getSuccess() {
        return success;
    }

    public Peoples getPeoples() {
        return peoples;
    }

    /**
     * A key missing from the JSON leaves its String field null.
     */
    public static class Peoples {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("job")
        @Expose
        private String job;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The JSON key is spelled whatsup; changing the annotation value would leave this field
         * unfilled.
         */
        @SerializedName("whatsup")
        @Expose
        private String whatsup;
        @SerializedName("facebook")
        @Expose
        private String facebook;
        @SerializedName("twitter")
        @Expose
        private String twitter;

        public String getName() {
            return name;
        }

        public String getJob() {
            return job;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getWhatsup() {
            return whatsup;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getTwitter() {
            return twitter;
        }
    }
}
