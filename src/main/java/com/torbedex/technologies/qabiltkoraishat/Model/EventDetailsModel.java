/*
 * Gson mapping for the get_festival answer, which holds one festival directly instead of a page of
 * them. Its Festival has the same five keys as AllEventsModel.Datum but only getters and no
 * Parcelable, so the two types cannot be used in place of each other.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Response of get_festival: {success, festival: {id, title, festival_date, description, image}}.
public class EventDetailsModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Stays null when the answer has no festival key; a success code alone does not guarantee it
     * is set.
     */
    @SerializedName("festival")
    @Expose
    private Festival festival;

    public int getSuccess() {
        return success;
    }

    public Festival getFestival() {
        return festival;
    }

    public static class Festival {

        /**
         * An int, so a missing key reads as 0.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("festival_date")
        @Expose
        private String festivalDate;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("image")
        @Expose
        private String image;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFestivalDate() {
            return festivalDate;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }
}
