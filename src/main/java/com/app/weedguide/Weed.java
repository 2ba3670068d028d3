/*
 * Immutable record of one weed's Russian title, Latin title and id; it is Serializable so that
 * WeedActivity can read it back from an intent extra with getSerializableExtra.
 */
package com.app.weedguide;

import java.io.Serializable;

public class Weed implements Serializable {

    private final String titleWeedRussian, titleWeedLatin, weedID;

    public Weed(String titleWeedRussian, String titleWeedLatin, String weedID) {
        this.titleWeedRussian = titleWeedRussian;
        this.titleWeedLatin = titleWeedLatin;
        this.weedID = weedID;
    }

    public String getWeedID() {
        return weedID;
    }

    public String getTitleWeedRussian() {
        return titleWeedRussian;
    }

    public String getTitleWeedLatin() {
        return titleWeedLatin;
    }
}
