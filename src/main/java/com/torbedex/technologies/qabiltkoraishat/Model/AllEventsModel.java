/*
 * Gson mapping for the all_festivals answer. The outer object holds the success code and one page
 * of festivals, and each Datum is one festival. Gson fills each field from the JSON key named in
 * its @SerializedName, and keys missing from the answer leave the Java defaults of 0 or null.
 * Datum also implements Parcelable so a festival can be passed between screens. writeToParcel and
 * the Parcel constructor must write and read the five fields in the same order.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of all_festivals: {success, festivals: {last_page, data: [...]}}.
public class AllEventsModel {

    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("festivals")
    @Expose
    private Festivals festivals;

    public int getSuccess() {
        return success;
    }

    public Festivals getFestivals() {
        return festivals;
    }

    // Laravel paginator page; only data and last_page are read.
    public static class Festivals {

        /**
         * The number of the final page, for example 3 when the list spans three pages, so a caller
         * can compare the page it loaded against it.
         */
        @SerializedName("last_page")
        @Expose
        private int lastPage;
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

    // Static and Parcelable: built by ViewAllEventOnCalenderActivity and passed as an intent extra.
    public static class Datum implements Parcelable {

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

        /**
         * The public no-argument constructor lets code build a festival field by field through the
         * setters.
         */
        public Datum() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, title,
         * festivalDate, description, image. Changing one order without the other shifts every
         * value that follows.
         */
        protected Datum(Parcel in) {
            id = in.readInt();
            title = in.readString();
            festivalDate = in.readString();
            description = in.readString();
            image = in.readString();
        }

        /**
         * CREATOR is the static field the Parcelable contract requires to rebuild a Datum, or an
         * array of them, from a Parcel.
         */
        public static final Parcelable.Creator<Datum> CREATOR = new Parcelable.Creator<Datum>() {
            @Override
            public Datum createFromParcel(Parcel in) {
                return new Datum(in);
            }

            @Override
            public Datum[] newArray(int size) {
                return new Datum[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(festivalDate);
            dest.writeString(description);
            dest.writeString(image);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFestivalDate() {
            return festivalDate;
        }

        public void setFestivalDate(String festivalDate) {
            this.festivalDate = festivalDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
