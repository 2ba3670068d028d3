package com.app.weedguide;

import android.content.Context;

/**
 * The database of the genera and species, table dateBase35.
 */
public class DataBaseMain extends DataBase {
    public DataBaseMain(Context context) {
        super(context, "main");
    }
}
