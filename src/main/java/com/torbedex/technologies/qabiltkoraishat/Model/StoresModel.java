/*
 * Decodes one page of stories: an integer status and a Stories page carrying last_page and a list
 * of Datum items. Each item has an id, title, details, image, view count, creation time as text
 * and an integer flag. Gson fills all of them from the keys in @SerializedName, and only getters
 * are offered.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of songs_stories: {success, stories: {last_page, data: [...]}}.
public class StoresModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Null when the stories key is missing, so getStories() must be checked before its page is
     * read.
     */
    @SerializedName("stories")
    @Expose
    private Stories stories;

    public int getSuccess() {
        return success;
    }

    public Stories getStories() {
        return stories;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class Stories {

        /**
         * 0 when last_page is missing.
         */
        @SerializedName("last_page")
        @Expose
        private int lastPage;
        /**
         * Null, not an empty list, when the page has no data key.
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

    // flag == 1 marks a new item; created_at is yyyy-MM-dd HH:mm:ss.
    public static class Datum {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("details")
        @Expose
        private String details;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * An absent views key leaves 0.
         */
        @SerializedName("views")
        @Expose
        private int views;
        /**
         * Kept as the raw string; turning it into a date is left to whoever reads it.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("flag")
        @Expose
        private int flag;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDetails() {
            return details;
        }

        public String getImage() {
            return image;
        }

        public int getViews() {
            return views;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getFlag() {
            return flag;
        }
    }
}
