/*
 * Decodes a status plus one flat, unpaged list of News entries, each an id, title and image
 * string, with Gson mapping every field from its @SerializedName key.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of news (categories): {success, news: [{id, title, image}]}.
public class PublicNewsModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Null, not empty, when the news key is absent, so getNews() needs a null check.
     */
    @SerializedName("news")
    @Expose
    private List<News> news = null;

    public int getSuccess() {
        return success;
    }

    public List<News> getNews() {
        return news;
    }

    public static class News {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image")
        @Expose
        private String image;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
