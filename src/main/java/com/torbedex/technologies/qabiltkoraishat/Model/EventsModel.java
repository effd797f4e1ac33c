/*
 * Maps a response that has a success flag, an image URL string and a list of events onto
 * Gson-annotated fields with plain accessors. Each Event entry uses the same five keys as a
 * festival entry in EventTodayModel, including "festival_date".
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsModel {
    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Starts as null, so getEvents returns null when the response has no "events" key; check
     * before looping.
     */
    @SerializedName("events")
    @Expose
    private List<Event> events = null;

    public List<Event> getEvents() {
        return events;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSuccess() {
        return success;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Unlike EventTodayModel.Festival, this is a non-static inner class, so each Event holds a
     * reference to an enclosing EventsModel. Building one by hand needs an outer instance, as in
     * model.new Event().
     */
    public class Event {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Read from the "festival_date" key even in this event type, and kept as a raw string with
         * no date parsing.
         */
        @SerializedName("festival_date")
        @Expose
        private String festivalDate;
        @SerializedName("description")
        @Expose
        private String description;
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
