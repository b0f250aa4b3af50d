/*
 * Plain data holder for one video entry: two thumbnail URLs, user name, user image and video URL.
 * Each field starts as an empty string rather than null and is public as well as wrapped by
 * getters and setters. Gson serializes these fields when liked videos are stored.
 */
package com.talvevex.cartide.flipcarto.Model_Flip;

public class videoinfo {
    public String thumbnail_original="",thumbnail="",user ="",userimage= "", videourl = "";

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnail_original() {
        return thumbnail_original;
    }

    public String getUser() {
        return user;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnail_original(String thumbnail_original) {
        this.thumbnail_original = thumbnail_original;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
