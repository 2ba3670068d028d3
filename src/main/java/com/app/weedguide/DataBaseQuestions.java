package com.app.weedguide;

import android.content.Context;

/**
 * The database of the identification key, table questions8.
 */
public class DataBaseQuestions extends DataBase {
    public DataBaseQuestions(Context context) {
        super(context, "questions");
    }
}
