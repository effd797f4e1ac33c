/*
 * Holds one saved news item and can be written to a Parcel, so it can be put into an Intent or
 * Bundle. Its fields mirror the fav table columns and are all strings, including the numeric row
 * id. Fav fills it with setters when reading rows, and its getters supply values for inserts and
 * for the adapter.
 */
package com.torbedex.technologies.qabiltkoraishat.Database;

import android.os.Parcel;
import android.os.Parcelable;

public class FavModel implements Parcelable {
    private String usere_id;
    private String id;
    private String news_id;
    private String type;
    private String title;
    private String content;
    private String image;
    private String viewrs;
    private String time;

    public FavModel() {
    }

    /**
     * Full constructor including the table row id.
     */
    public FavModel(String usere_id, String id, String news_id, String type, String title, String content, String image, String viewrs, String time) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
        this.viewrs = viewrs;
        this.time = time;
        this.news_id = news_id;
        this.type = type;
        this.usere_id = usere_id;
    }

    /**
     * Leaves id null; Fav.addITem does not store id, so SQLite assigns the key on insert.
     */
    public FavModel(String usere_id, String news_id, String type, String title, String content, String image, String viewrs, String time) {
        this.title = title;
        this.usere_id = usere_id;
        this.content = content;
        this.image = image;
        this.viewrs = viewrs;
        this.time = time;
        this.news_id = news_id;
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel strings carry no names,
     * so reordering either method alone silently swaps values between fields.
     */
    protected FavModel(Parcel in) {
        usere_id = in.readString();
        id = in.readString();
        news_id = in.readString();
        type = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        viewrs = in.readString();
        time = in.readString();
    }

    /**
     * Parcelable requires this field; Android uses CREATOR to rebuild FavModel objects, and arrays
     * of them, from a Parcel.
     */
    public static final Creator<FavModel> CREATOR = new Creator<FavModel>() {
        @Override
        public FavModel createFromParcel(Parcel in) {
            return new FavModel(in);
        }

        @Override
        public FavModel[] newArray(int size) {
            return new FavModel[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUsere_id() {
        return usere_id;
    }

    public String getViewrs() {
        return viewrs;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsere_id(String usere_id) {
        this.usere_id = usere_id;
    }

    public void setViewrs(String viewrs) {
        this.viewrs = viewrs;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is usere_id, id, news_id, type, title, content, image, viewrs, time, and it
        // must stay in step with the Parcel constructor.
        dest.writeString(usere_id);
        dest.writeString(id);
        dest.writeString(news_id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(viewrs);
        dest.writeString(time);
    }
}
