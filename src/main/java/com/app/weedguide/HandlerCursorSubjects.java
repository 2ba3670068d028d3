package com.app.weedguide;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Looks up rows of subjects1 by area code, subject code or file name.
 */
public class HandlerCursorSubjects
{
    private final Context context;

    public HandlerCursorSubjects(Context context)
    {
        this.context = context;
    }

    public String[] subjects(String code)
    {
        DataBaseSubjects dataBaseSubjectsWeedsGuide = new DataBaseSubjects(context);
        dataBaseSubjectsWeedsGuide.create_db();
        dataBaseSubjectsWeedsGuide.open();

        ArrayList<String> titles = new ArrayList<>();

        // code is placed unquoted in the SQL text, so it must be a numeric string. With no
        // matching rows the result is an empty array.
        Cursor cursor = dataBaseSubjectsWeedsGuide.database.rawQuery("select * from subjects1 where code_area =" + code, null);

        while (cursor.moveToNext())
        {
            titles.add(cursor.getString(cursor.getColumnIndex("file")));
        }

        cursor.close();
        dataBaseSubjectsWeedsGuide.database.close();

        return  titles.toArray(new String[0]);
    }

    public String subject(String code)
    {
        DataBaseSubjects dataBaseSubjectsWeedsGuide = new DataBaseSubjects(context);
        dataBaseSubjectsWeedsGuide.create_db();
        dataBaseSubjectsWeedsGuide.open();

        // Same numeric-string rule for code; only the first matching row is read, and null is
        // returned when none matches.
        Cursor cursor = dataBaseSubjectsWeedsGuide.database.rawQuery("select * from subjects1 where code_subjects =" + code, null);

        String file = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("file")) : null;

        cursor.close();
        dataBaseSubjectsWeedsGuide.database.close();

        return file;
    }

    public String title(String file)
    {
        DataBaseSubjects dataBaseSubjectsWeedsGuide = new DataBaseSubjects(context);
        dataBaseSubjectsWeedsGuide.create_db();
        dataBaseSubjectsWeedsGuide.open();

        String subject;
        // Reverse lookup from a file name to its subject title, taking the first matching row, or
        // null when none matches.
        Cursor cursor = dataBaseSubjectsWeedsGuide.database.rawQuery("select * from subjects1 where file =? ", new String[]{file});

        subject = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("subjects")) : null;

        cursor.close();
        dataBaseSubjectsWeedsGuide.database.close();

        return subject;
    }
}
