package com.app.weedguide;

import android.content.Context;

/**
 * The database of the regions of the distribution maps, table subjects1.
 */
public class DataBaseSubjects extends DataBase {
    public DataBaseSubjects(Context context) {
        super(context, "subjects");
    }
}
