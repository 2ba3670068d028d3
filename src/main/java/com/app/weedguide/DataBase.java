package com.app.weedguide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * One of the app's databases. create_db builds it on the device from its SQL script in assets the
 * first time, and open opens it into the database field that the handlers query.
 */
public class DataBase {
    SQLiteDatabase database;

    private final Context context;
    private final String name;

    DataBase(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Runs assets/name.sql when the database does not exist yet. The script holds one statement
     * per line, each ending in a semicolon, because execSQL runs one statement at a time.
     */
    public void create_db() {
        File file = context.getDatabasePath(name);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try (InputStream input = context.getAssets().open(name + ".sql")) {
            String script = new Scanner(input, "UTF-8").useDelimiter("\\A").next();
            db.beginTransaction();
            for (String statement : script.split(";\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (IOException e) {
            throw new IllegalStateException("No script for database " + name, e);
        } finally {
            db.close();
        }
    }

    public void open() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }
}
