/*
 * Gson mapping for the maweroth_elcoreichat answer: a success code, a page wrapper with last_page
 * and the data list, and one Datum per entry with title, description, image, creation time and
 * view count. The layout matches the paginated news answer, except that the page sits under its
 * own key and the items have description instead of details and no flag.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of maweroth_elcoreichat: {success, maweroth_elcoreichat: {last_page, data: [...]}}.
public class MwrosModel {

    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("maweroth_elcoreichat")
    @Expose
    private MawerothElcoreichat mawerothElcoreichat;

    public int getSuccess() {
        return success;
    }

    public MawerothElcoreichat getMawerothElcoreichat() {
        return mawerothElcoreichat;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class MawerothElcoreichat {

        @SerializedName("last_page")
        @Expose
        private int lastPage;
        /**
         * Stays null when the answer lacks the data key.
         */
        @SerializedName("data")
        @Expose
        private List<Datum> data = null;

        public int getLastPage() {
            return lastPage;
        }

        public List<Datum> getData() {
            return data;
        }
    }

    public static class Datum {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * Kept as the raw server string; nothing here parses it.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        /**
         * An int, so a missing key reads as 0 views.
         */
        @SerializedName("views")
        @Expose
        private int views;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getViews() {
            return views;
        }
    }
}
