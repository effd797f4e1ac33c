/*
 * Decodes one page of partners: an integer status, then an AllPartners page with last_page and a
 * data list of Datum entries (name, address, phone, image). Gson fills each field from its
 * @SerializedName key.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of partners: {success, all_partners: {last_page, data: [...]}}.
public class SupportModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Mapped from all_partners; null when that key is absent.
     */
    @SerializedName("all_partners")
    @Expose
    private AllPartners allPartners;

    public int getSuccess() {
        return success;
    }

    public AllPartners getAllPartners() {
        return allPartners;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class AllPartners {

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

    /**
     * Unlike the other list items in these models it has no id field, so entries can be told apart
     * only by their contents.
     */
    public static class Datum {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("address")
        @Expose
        private String address;
        /**
         * Held as text, so leading zeros or a plus sign survive decoding.
         */
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("image")
        @Expose
        private String image;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }
    }
}
