/*
 * Maps a notification-list response onto Gson-annotated fields: a success flag, an image URL
 * string and a list of Notification entries. Each entry carries a title, details, a numeric type,
 * token and target ids, a read flag and raw timestamp strings. The accessors read and write fields
 * directly; nothing checks ranges or converts values.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel {


    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Null when the "notifications" key is missing, not an empty list, so callers must check
     * before iterating.
     */
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications = null;

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public int getSuccess() {
        return success;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Non-static inner class, so each Notification holds a reference to the enclosing
     * NotificationModel.
     */
    public class Notification {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("details")
        @Expose
        private String details;
        /**
         * Kept as an int here, while FM_Service reads a push message's "type" as a string and
         * compares it with "1", "2", "100" and "200"; nothing here maps one to the other.
         */
        @SerializedName("type")
        @Expose
        private int type;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * Numeric ids from "token_id" and "target_id"; an absent key gives 0.
         */
        @SerializedName("token_id")
        @Expose
        private int tokenId;
        @SerializedName("target_id")
        @Expose
        private int targetId;
        /**
         * Read state as an int from "read"; it is 0 when the key is absent, and no range is
         * enforced.
         */
        @SerializedName("read")
        @Expose
        private int read;
        /**
         * Raw timestamp strings, not parsed here.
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

        public String getDetails() {
            return details;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getRead() {
            return read;
        }

        public int getTargetId() {
            return targetId;
        }

        public String getTitle() {
            return title;
        }

        public int getTokenId() {
            return tokenId;
        }

        public int getType() {
            return type;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTokenId(int tokenId) {
            this.tokenId = tokenId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
