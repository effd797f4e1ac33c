/*
 * Decodes one page of videos: an integer status and a Videos page with last_page and a list of
 * Datum entries, each just an id and a video string. Gson sets the fields from the @SerializedName
 * keys, and callers read them through getters.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of department_videos: {success, videos: {last_page, data: [...]}}.
public class VideoLibModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Null when the videos key is missing, so getVideos() must be checked before its page is read.
     */
    @SerializedName("videos")
    @Expose
    private Videos videos;

    public int getSuccess() {
        return success;
    }

    public Videos getVideos() {
        return videos;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class Videos {

        @SerializedName("last_page")
        @Expose
        private int lastPage;
        /**
         * Stays null if the page has no data key.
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

    // video is a YouTube video id.
    public static class Datum {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("video")
        @Expose
        private String video;

        public int getId() {
            return id;
        }

        public String getVideo() {
            return video;
        }
    }
}
