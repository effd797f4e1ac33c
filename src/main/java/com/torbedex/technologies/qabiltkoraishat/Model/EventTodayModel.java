/*
 * Holds a Gson-mapped response made of a success flag, an image URL string and a list of
 * festivals, each with an id, title, date, description and image. Gson fills each field from its
 * @SerializedName key; when the Gson instance is set to require @Expose, only the fields marked
 * with it are mapped. The getters and setters read and write the fields directly, with no checks.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventTodayModel {


    /**
     * Integer from the "success" key; it stays 0 when the key is absent, because an unset int
     * field keeps its default.
     */
    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;


    /**
     * Starts as null, so getFestivals returns null rather than an empty list when the response has
     * no "festivals" key; callers must check before iterating.
     */
    @SerializedName("festivals")
    @Expose
    private List<Festival> festivals = null;

    public List<Festival> getFestivals() {
        return festivals;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSuccess() {
        return success;
    }

    public void setFestivals(List<Festival> festivals) {
        this.festivals = festivals;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSuccess(int success) {
        this.success = success;
    }



    /**
     * Static, so instances can be built on their own without an enclosing EventTodayModel.
     */
    public static class Festival {



        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * The date is kept as the raw string from "festival_date"; no parsing or format check
         * happens here.
         */
        @SerializedName("festival_date")
        @Expose
        private String festivalDate;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Stored exactly as sent; nothing in this class joins it with the outer imageUrl.
         */
        @SerializedName("image")
        @Expose
        private String image;

        public String getDescription() {
            return description;
        }

        public String getFestivalDate() {
            return festivalDate;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFestivalDate(String festivalDate) {
            this.festivalDate = festivalDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }



}
