/*
 * Reads weed records from table dateBase35 in the main database. Every method creates a new
 * DataBaseMain, calls create_db and then open, queries by one column, and closes the cursor and
 * the database before returning. onCursorFamiliaRussian is the one stateful call: besides
 * returning the Russian family name for an id_weed, it stores ten more columns of that row in
 * fields. The no-argument getters return those fields, which are null until that call and then
 * reflect the last weed loaded. The other methods return a region's dissemination list, genus
 * names, a genus's weeds and the activity column.
 */
package com.app.weedguide;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class HandlerCursorMain {
    private final Context context;

    /**
     * Filled only by onCursorFamiliaRussian and read through the getters below; one instance holds
     * a single weed's data at a time.
     */
    private String familiaLatin;
    private String genumRussian;
    private String genumLatin;
    private String speciesRussian;
    private String speciesLatin;
    private String type;
    private String fructification;
    private String height;
    private String habitats;
    private String description;

    public HandlerCursorMain(Context context) { this.context = context; }

    /**
     * Loads the first row whose id_weed equals id. It returns the Russian family name and caches
     * the other columns for the getters, so it must run before any of them.
     */
    public String onCursorFamiliaRussian(String id) {
        DataBaseMain mainDBHelper = new DataBaseMain(context);
        mainDBHelper.create_db();
        mainDBHelper.open();

        String sql_param_id_weed = "id_weed";
        Cursor cursor = mainDBHelper.database.rawQuery("select * from dateBase35 where " + sql_param_id_weed
                + " =? ", new String[]{id});

        String params_familia_russian = "familia_russian";
        String params_familia_latin = "familia_latin";
        String params_genum_russian = "genum_russian";
        String params_genum_latin = "genum_latin";
        String params_type = "type";
        String params_species_russian = "species_russian";
        String params_species_latin = "species_latin";
        String params_fructification = "fructification";
        String params_height = "height";
        String params_habitats = "habitats_ru";
        String params_description = "description";
        cursor.moveToFirst();
        String req_familia_russian = cursor.getString(cursor.getColumnIndex(params_familia_russian));
        familiaLatin = cursor.getString(cursor.getColumnIndex(params_familia_latin));
        genumRussian = cursor.getString(cursor.getColumnIndex(params_genum_russian));
        genumLatin = cursor.getString(cursor.getColumnIndex(params_genum_latin));
        speciesRussian = cursor.getString(cursor.getColumnIndex(params_species_russian));
        speciesLatin = cursor.getString(cursor.getColumnIndex(params_species_latin));
        type = cursor.getString(cursor.getColumnIndex(params_type));
        fructification = cursor.getString(cursor.getColumnIndex(params_fructification));
        height = cursor.getString(cursor.getColumnIndex(params_height));
        // The habitats field comes from the habitats_ru column.
        habitats = cursor.getString(cursor.getColumnIndex(params_habitats));
        description = cursor.getString(cursor.getColumnIndex(params_description));

        cursor.close();
        mainDBHelper.database.close();
        return req_familia_russian;
    }

    /**
     * Region 0 to 4 selects a dissemination column; for example, 3 reads dissemination_fareast.
     * Any other region value keeps the initial default, dissemination_eu. Only the first row for
     * the weed id is read.
     */
    public String[] dateBaseAreas(String id, int region){
        String param_dissemination = "dissemination_eu";
        switch (region){
            case 0:
                param_dissemination = "dissemination_eu";
                break;
            case 1:
                param_dissemination = "dissemination_cau";
                break;
            case 2:
                param_dissemination = "dissemination_sib";
                break;
            case 3:
                param_dissemination = "dissemination_fareast";
                break;
            case 4:
                param_dissemination = "dissemination_midasia";
                break;
        }

        DataBaseMain mainDBHelper = new DataBaseMain(context);
        mainDBHelper.create_db();
        mainDBHelper.open();

        String sql_param_id_weed = "id_weed";
        Cursor cursor = mainDBHelper.database.rawQuery("select * from dateBase35 where " + sql_param_id_weed
                + " =? ", new String[]{id});

        cursor.moveToFirst();

        List<String> list = new LinkedList<>();
        String areasString = cursor.getString(cursor.getColumnIndex(param_dissemination));

        // String.split drops trailing empty strings: "a&b&c" gives [a, b, c], "a&" gives [a] and
        // "&" gives an empty array.
        list.addAll(Arrays.asList(areasString.split("&")));

        cursor.close();
        mainDBHelper.database.close();
        // An empty list comes back as a one-element array holding null; otherwise the array has
        // one entry per area.
        return list.toArray(new String[1]);
    }

    public String onCursorFamiliaLatin() {return familiaLatin;}

    public String onCursorGenumRussian() {return genumRussian;}

    public String onCursorGenumLatin() {return genumLatin;}

    public String onCursorSpeciesRussian() {return speciesRussian;}

    public String onCursorSpeciesLatin() {return speciesLatin;}

    public String type() {return type;}

    public String fructification() {return fructification;}

    public String height() {return height;}

    public String habitats() {return habitats;}

    public String description() {return description;}

    /**
     * Returns one Russian genus name per row of the table, in query order. Duplicates and nulls
     * are kept; the moveToFirst guard returns an empty list for an empty table.
     */
    public ArrayList<String> createGenumListRus(){
        ArrayList<String> array_of_genum = new ArrayList<>();
        String params_genum_russian = "genum_russian";
        DataBaseMain mainDBHelper = new DataBaseMain(context);
        mainDBHelper.create_db();
        mainDBHelper.open();
        Cursor cursor = mainDBHelper.database.rawQuery("select * from dateBase35", null);
        if (cursor.moveToFirst()) {
            do {
                String req_genum_russian = cursor.getString(cursor.getColumnIndex(params_genum_russian));
                array_of_genum.add(req_genum_russian);
            } while (cursor.moveToNext());
        }
        cursor.close();
        mainDBHelper.database.close();
        return array_of_genum;
    }

    /**
     * Returns the Latin genus name from the first row whose Russian genus name matches.
     */
    public String createGenumListLat(String genum_russian){
        String params_genum_latin = "genum_latin";
        DataBaseMain mainDBHelper = new DataBaseMain(context);
        mainDBHelper.create_db();
        mainDBHelper.open();
        String sql_param_genum_russian = "genum_russian";
        Cursor cursor = mainDBHelper.database.rawQuery("select * from dateBase35 where "
                + sql_param_genum_russian + " =? ", new String[]{genum_russian});
        cursor.moveToFirst();
        String req_genum_latin = cursor.getString(cursor.getColumnIndex(params_genum_latin));
        cursor.close();
        mainDBHelper.database.close();
        return req_genum_latin;
    }

    /**
     * Collects the Russian name, Latin name and weed id of every row in the genus into three
     * parallel lists, then zips them by index into Weed objects in cursor order. No matching rows
     * give an empty list.
     */
    public List<Weed> createItemWeedList(String genum_latin){
        String params_species_russian = "species_russian";
        String params_species_latin = "species_latin";
        String params_id_weed = "id_weed";
        DataBaseMain mainDBHelper = new DataBaseMain(context);
        mainDBHelper.create_db();
        mainDBHelper.open();
        String sql_param_genum_latin = "genum_latin";
        Cursor cursor = mainDBHelper.database.rawQuery("select * from dateBase35 where "
                + sql_param_genum_latin + " =?", new String[] {genum_latin});
        List<String> species_russian_list = new ArrayList<>();
        List<String> species_latin_list = new ArrayList<>();
        List<String> id_weed_list = new ArrayList<>();

        while(cursor.moveToNext()){
            String req_species_russian = cursor.getString(cursor.getColumnIndex(params_species_russian));
            String req_species_latin = cursor.getString(cursor.getColumnIndex(params_species_latin));
            String req_id_weed = cursor.getString(cursor.getColumnIndex(params_id_weed));

            species_russian_list.add(req_species_russian);
            species_latin_list.add(req_species_latin);
            id_weed_list.add(req_id_weed);
        }
        cursor.close();
        mainDBHelper.database.close();

        List<Weed> itemsList = new ArrayList<>();
        for (int i = 0; i < species_latin_list.size(); i++){
            itemsList.add(new Weed(species_russian_list.get(i), species_latin_list.get(i), id_weed_list.get(i)));
        }
        return itemsList;
    }

    /**
     * Returns the activity column of the first row with this Latin species name; a NULL value
     * comes back as null, and GuideActivity opens WeedActivity in that case.
     */
    public String selectActivity(String species_latin){
        String req_activity;
        String params_activity = "activity";
        DataBaseMain mainDBHelper = new DataBaseMain(context);
        mainDBHelper.create_db();
        mainDBHelper.open();
        String sql_param_species_latin = "species_latin";
        Cursor cursor = mainDBHelper.database.rawQuery("select * from dateBase35 where "
                + sql_param_species_latin + " =? ", new String[]{species_latin});
        cursor.moveToFirst();
        req_activity = cursor.getString(cursor.getColumnIndex(params_activity));
        cursor.close();
        mainDBHelper.database.close();
        return req_activity;
    }
}
