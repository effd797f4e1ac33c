/*
 * Gson mapping for the cities answer: a success code and a flat list of City entries, each an id
 * and a display name, with no paging wrapper.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Response of cities: {success, cities: [{id, name}]}.
public class CityModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Stays null when the answer has no cities key; an empty array gives an empty list instead.
     */
    @SerializedName("cities")
    @Expose
    private List<City> cities = null;

    public int getSuccess() {
        return success;
    }

    public List<City> getCities() {
        return cities;
    }

    public static class City {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
