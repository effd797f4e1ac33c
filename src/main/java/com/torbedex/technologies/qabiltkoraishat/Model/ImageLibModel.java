/*
 * Gson mapping for the department_images answer: a success code, a page wrapper with last_page and
 * the data list, and one Datum per image holding only an id and a file name.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of department_images: {success, images: {last_page, data: [...]}}.
public class ImageLibModel {

    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("images")
    @Expose
    private Images images;

    public int getSuccess() {
        return success;
    }

    public Images getImages() {
        return images;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class Images {

        @SerializedName("last_page")
        @Expose
        private int lastPage;
        /**
         * Stays null when the answer lacks the data key; an empty page gives an empty list
         * instead.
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

    // image is a file name under uploads/image_lib/.
    public static class Datum {

        @SerializedName("id")
        @Expose
        private int id;
        /**
         * A bare file name rather than a full address, so it cannot be loaded as it stands.
         */
        @SerializedName("image")
        @Expose
        private String image;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
