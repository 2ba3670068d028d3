/*
 * Reads image metadata from table dateBaseImages14 in the images database. Every method builds a
 * new DataBaseImages, calls create_db and then open, and runs one parameterized query on its
 * database field. It then reads a column and closes both the cursor and the database, so nothing
 * but the context is kept between calls. The lookups differ only by key and column. _id gives a
 * single row's title, license, author, source, links or large image. id_weed gives a small image
 * or a list. genum_latin gives a small image, or null when no row matches.
 */
package com.app.weedguide;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class HandlerCursorImages {

    private final Context context;

    public HandlerCursorImages(Context context){
        this.context = context;
    }

    public String onCursorImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        // create_db is called before open in every method of this class; the two calls are kept in
        // that order.
        images.create_db();
        images.open();

        String param_title_image = "title_image";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        // Only the first row returned for this _id is read.
        cursor.moveToFirst();
        String image_name = cursor.getString(cursor.getColumnIndex(param_title_image));
        cursor.close();
        // The database opened for this call is closed here, so the next call reopens it from
        // scratch.
        images.database.close();
        return image_name;
    }

    public String onCursorLicenseImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_license = "license";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        cursor.moveToFirst();
        String image_license = cursor.getString(cursor.getColumnIndex(param_license));
        cursor.close();
        images.database.close();
        return image_license;
    }

    public String onCursorAuthorImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_author = "author";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        cursor.moveToFirst();
        String image_author = cursor.getString(cursor.getColumnIndex(param_author));
        cursor.close();
        images.database.close();
        return image_author;
    }

    public String onCursorSourceImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_source = "source";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        cursor.moveToFirst();
        String image_source = cursor.getString(cursor.getColumnIndex(param_source));
        cursor.close();
        images.database.close();
        return image_source;
    }

    public String onCursorSourceLinkImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_source_link = "source_link";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        cursor.moveToFirst();
        String image_source_link = cursor.getString(cursor.getColumnIndex(param_source_link));
        cursor.close();
        images.database.close();
        return image_source_link;
    }

    public String onCursorAuthorLinkImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_author_link = "author_link";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        cursor.moveToFirst();
        String image_author_link = cursor.getString(cursor.getColumnIndex(param_author_link));
        cursor.close();
        images.database.close();
        return image_author_link;
    }

    public String onCursorLicenseLinkImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_license_link = "license_link";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        cursor.moveToFirst();
        String image_license_link = cursor.getString(cursor.getColumnIndex(param_license_link));
        cursor.close();
        images.database.close();
        return image_license_link;
    }

    /**
     * A weed can have several image rows (see onCursorSmallImageList); only the first returned
     * row's small_image is used.
     */
    public String onCursorSmallImage(String id_weed){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_small_image = "small_image";
        String sql_query = "select * from dateBaseImages14 where id_weed =? ";

        Cursor cursor = images.database.rawQuery(sql_query, new String[] {id_weed});
        cursor.moveToFirst();
        String image_name = cursor.getString(cursor.getColumnIndex(param_small_image));
        cursor.close();
        images.database.close();
        return image_name;
    }

    public String[] onCursorSmallImageList(String id_weed){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_small_image = "small_image";
        String sql_query = "select * from dateBaseImages14 where id_weed =? ";

        Cursor cursor = images.database.rawQuery(sql_query, new String[] {id_weed});

        ArrayList<String> list = new ArrayList<>();

        // The cursor starts before the first row, so moveToNext visits every row and stops cleanly
        // when there are none.
        while(cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex(param_small_image)));
        }

        cursor.close();
        images.database.close();
        // toArray(new String[1]) returns a one-element array holding null when no rows matched.
        // When rows matched, the array has exactly one entry per row: three rows give length 3.
        return list.toArray(new String[1]);
    }

    public String onCursorLargeImage(String id){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_large_image = "large_image";
        Cursor cursor = images.database.rawQuery("select * from dateBaseImages14 where _id =?", new String[]{id});
        cursor.moveToFirst();
        String image_name = cursor.getString(cursor.getColumnIndex(param_large_image));
        cursor.close();
        images.database.close();
        return image_name;
    }

    /**
     * Returns the _id of each image row for the weed, not an image value; these ids are the keys
     * that the _id-based lookups above accept.
     */
    public String[] onCursorLargeImageList(String id_weed){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_id = "_id";

        String sql_query = "select * from dateBaseImages14 where id_weed =? ";

        Cursor cursor = images.database.rawQuery(sql_query, new String[]{id_weed});

        ArrayList<String> list = new ArrayList<>();

        while(cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex(param_id)));
        }
        cursor.close();
        images.database.close();
        return list.toArray(new String[1]);
    }

    public String onCursorSmallImageForGenum(String genum_latin){
        DataBaseImages images = new DataBaseImages(context);
        images.create_db();
        images.open();

        String param_small_scope_image = "small_image";
        String sql_query = "select * from dateBaseImages14 where genum_latin =? ";

        Cursor cursor = images.database.rawQuery(sql_query, new String[] {genum_latin});
        // The moveToFirst check turns "no row for this genus" into null, which GuideActivity.input
        // tests before downloading.
        String image_name = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(param_small_scope_image)) : null;
        cursor.close();
        images.database.close();

        return image_name;
    }
}
