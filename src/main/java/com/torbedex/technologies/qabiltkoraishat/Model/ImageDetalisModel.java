/*
 * Maps a response that pairs a single image-details record with a list of banners onto
 * Gson-annotated fields, along with success and active flags and two URL strings. ImageDetails
 * carries a title, three social strings, an image, a department id and timestamps. Banner carries
 * an id, an image and timestamps. Every accessor reads or writes its field directly with no
 * validation. Both nested types are non-static inner classes, so each instance is tied to an
 * enclosing ImageDetalisModel.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageDetalisModel {

    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Read from "banners_url", separate from "image_url"; nothing in this class combines either
     * one with an image name.
     */
    @SerializedName("banners_url")
    @Expose
    private String bannersUrl;

    /**
     * Integer from "active", and 0 when the key is missing; no meaning for other values is decided
     * here.
     */
    @SerializedName("active")
    @Expose
    private int active;


    /**
     * Null until Gson or setBanners fills it; a response without "banners" leaves it null rather
     * than empty.
     */
    @SerializedName("banners")
    @Expose
    private List<Banner> banners = null;
    /**
     * A single object, not a list. It is null when the key is absent, so callers of
     * getImageDetails must handle null before reading its fields.
     */
    @SerializedName("image_details")
    @Expose
    private ImageDetails imageDetails;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public String getBannersUrl() {
        return bannersUrl;
    }

    public ImageDetails getImageDetails() {
        return imageDetails;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSuccess() {
        return success;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setBannersUrl(String bannersUrl) {
        this.bannersUrl = bannersUrl;
    }

    public void setImageDetails(ImageDetails imageDetails) {
        this.imageDetails = imageDetails;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Inner, not static, so each Banner keeps a reference to an enclosing ImageDetalisModel and
     * can't be created without one.
     */
    public class Banner {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The timestamps are kept as the raw strings sent under "created_at" and "updated_at",
         * with no parsing.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    public class ImageDetails {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * The "facebook", "twitter" and "whatsup" values are stored as plain strings, with no
         * format check.
         */
        @SerializedName("facebook")
        @Expose
        private String facebook;
        @SerializedName("twitter")
        @Expose
        private String twitter;
        @SerializedName("whatsup")
        @Expose
        private String whatsup;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * Integer from "department_id"; an absent key gives 0, which can't be told apart from a
         * real 0.
         */
        @SerializedName("department_id")
        @Expose
        private int departmentId;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getFacebook() {
            return facebook;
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

        public String getTwitter() {
            return twitter;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getWhatsup() {
            return whatsup;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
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

        public void setTwitter(String twitter) {
            this.twitter = twitter;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setWhatsup(String whatsup) {
            this.whatsup = whatsup;
        }
    }

}
