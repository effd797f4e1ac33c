/*
 * Decodes one page of a people list: an integer status and a Peoples page whose data list holds
 * Datum entries with id, name, job and image. Gson fills each field from its @SerializedName key,
 * and callers read them through getters only.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of peoples: {success, peoples: {last_page, data: [...]}}.
public class PepoleModel {

    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("peoples")
    @Expose
    private Peoples peoples;

    public int getSuccess() {
        return success;
    }

    public Peoples getPeoples() {
        return peoples;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class Peoples {

        /**
         * An absent last_page leaves 0, the int default.
         */
        @SerializedName("last_page")
        @Expose
        private int lastPage;
        /**
         * Stays null if the JSON lacks data; an empty JSON array gives an empty list instead.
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

        /**
         * A missing id decodes as 0.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("job")
        @Expose
        private String job;
        @SerializedName("image")
        @Expose
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getJob() {
            return job;
        }

        public String getImage() {
            return image;
        }
    }
}
