/*
 * Holds one game row: image url, name, points text and link url, each an empty string rather than
 * null until set.
 */
package com.talvevex.cartide.flipcarto.Model_Flip;

public class Gamemodel {
    public String image = "", name = "", point = "", url = "";

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPoint() {
        return point;
    }

    public String getUrl() {
        return url;
    }
}
