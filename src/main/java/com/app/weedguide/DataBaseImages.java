package com.app.weedguide;

import android.content.Context;

/**
 * The database of the photos and their attribution, table dateBaseImages14.
 */
public class DataBaseImages extends DataBase {
    public DataBaseImages(Context context) {
        super(context, "images");
    }
}
