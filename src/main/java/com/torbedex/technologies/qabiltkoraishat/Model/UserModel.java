/*
 * Decodes a login answer: an integer status and a User object with a numeric id, username and
 * email, each filled by Gson from its @SerializedName key.
 */
package com.torbedex.technologies.qabiltkoraishat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Response of login: {success, user: {user_id, username, email}}.
public class UserModel {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * Null when the answer carries no user key.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public int getSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }

    public static class User {

        /**
         * Decoded into an int, so a missing user_id gives 0.
         */
        @SerializedName("user_id")
        @Expose
        private int userId;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("email")
        @Expose
        private String email;

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }
    }
}
