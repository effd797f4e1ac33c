/*
 * Decodes one page of the wesoom_deyar list: an integer status and a WesoomDeyar page with
 * last_page and a list of Datum entries. Each entry holds an id, title, name, description, image,
 * created_at as raw text and a view count. Gson fills them from the keys in @SerializedName, and
 * the class exposes getters only.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of wesoom_deyar: {success, wesoom_deyar: {last_page, data: [...]}}.
public class WsomModel {

    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("wesoom_deyar")
    @Expose
    private WesoomDeyar wesoomDeyar;

    public int getSuccess() {
        return success;
    }

    public WesoomDeyar getWesoomDeyar() {
        return wesoomDeyar;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class WesoomDeyar {

        @SerializedName("last_page")
        @Expose
        private int lastPage;
        /**
         * Null, not an empty list, when data is absent.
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
        /**
         * The entry carries both a title and a name key; each is decoded on its own and either may
         * be null.
         */
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * Left as text; no date parsing happens here.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        /**
         * A missing views key gives 0.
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

        public String getName() {
            return name;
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
