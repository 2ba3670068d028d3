/*
 * Reads weed species records from table dateBase35 of the main database, keyed by the Latin
 * species name. Two loaders, onFamiliaRussian and description1, each run one query, return one
 * column and store the other columns they read in fields that the plain getters then return. A
 * getter therefore returns null until its loader has run, and afterwards returns the value for the
 * last species that loader read. dateBaseAreas and similarOnClick query on their own and leave
 * these fields untouched. Each query builds a new DataBaseMain, calls create_db before open, and
 * closes the database before returning.
 */
package com.app.weedguide;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class HandlerCursorMainNew
{
    /**
     * Filled by description1 and returned by description2 to description8; null until description1
     * has run.
     */
    private String seedRu, seedlingRu, leavesRu, rootRu, stemRu, flowerRu, fruitRu;
    /**
     * Three pairs of similar-species data: sim1 and sim2 hold similar_species_1 and its
     * differences text, sim3 and sim4 the second species, sim5 and sim6 the third.
     */
    private String sim1, sim2, sim3, sim4, sim5, sim6;
    /**
     * Filled by onFamiliaRussian and returned by the getters from onFamiliaLatin to authors; null
     * until that call.
     */
    private String  familiaLatin, genumRussian, genumLatin, scientificName, fructification, height, habitats,
                    origin, ecology, harmfulness, utilization, weedControl, authors;

    private final Context context;

    public HandlerCursorMainNew(Context context)
    {
        this.context = context;
    }

    /**
     *  Reads the general data of a species; the remaining values are returned by the getters below.
     */

    public String onFamiliaRussian(String WeedLatin)
    {
        DataBaseMain dataBaseMainWeedsGuide = new DataBaseMain(context);
        dataBaseMainWeedsGuide.create_db();
        dataBaseMainWeedsGuide.open();

        // Precondition: a row with species_latin equal to WeedLatin must exist, because the reads
        // below follow moveToFirst without checking its result. When several rows match, only the
        // first is used.
        Cursor cursor = dataBaseMainWeedsGuide.database.rawQuery("select * from dateBase35 where species_latin =? ", new String[]{WeedLatin});
        cursor.moveToFirst();

        // Only the family's Russian name is returned here; the other general columns go into
        // fields, so this must be called before those getters.
        String title = cursor.getString(cursor.getColumnIndex("familia_russian"));

        familiaLatin = cursor.getString(cursor.getColumnIndex("familia_latin"));
        genumRussian = cursor.getString(cursor.getColumnIndex("genum_russian"));
        genumLatin = cursor.getString(cursor.getColumnIndex("genum_latin"));
        scientificName = cursor.getString(cursor.getColumnIndex("scientific_name"));
        fructification = cursor.getString(cursor.getColumnIndex("fructification"));
        height = cursor.getString(cursor.getColumnIndex("height"));
        habitats = cursor.getString(cursor.getColumnIndex("habitats_ru"));
        origin = cursor.getString(cursor.getColumnIndex("origin_ru"));
        ecology = cursor.getString(cursor.getColumnIndex("ecology_ru"));
        harmfulness = cursor.getString(cursor.getColumnIndex("harm_ru"));
        utilization = cursor.getString(cursor.getColumnIndex("utilization_ru"));
        weedControl = cursor.getString(cursor.getColumnIndex("weed_control_ru"));
        authors = cursor.getString(cursor.getColumnIndex("autors"));

        // The cursor and database are closed before returning; the values already copied into
        // fields stay available.
        cursor.close();
        dataBaseMainWeedsGuide.database.close();

        return title;
    }

    public String onFamiliaLatin()
    {
        return familiaLatin;
    }

    public String onGenumRussian()
    {
        return genumRussian;
    }

    public String onGenumLatin()
    {
        return genumLatin;
    }

    public String onScientificName()
    {
        return scientificName;
    }

    public String fructification()
    {
        return fructification;
    }

    public String height()
    {
        return height;
    }

    public String habitats()
    {
        return habitats;
    }

    public String origin()
    {
        return origin;
    }

    public String ecology()
    {
        return ecology;
    }

    public String harmfulness()
    {
        return harmfulness;
    }

    public String utilization()
    {
        return utilization;
    }

    public String weedControl()
    {
        return weedControl;
    }

    public String authors()
    {
        return authors;
    }

    /**
     *  Reads the morphological description and similar species; the remaining values are returned by the getters below.
     */

    public String description1(String WeedLatin)
    {
        DataBaseMain dataBaseMainWeedsGuide = new DataBaseMain(context);
        dataBaseMainWeedsGuide.create_db();
        dataBaseMainWeedsGuide.open();

        Cursor cursor2 = dataBaseMainWeedsGuide.database.rawQuery("select * from dateBase35 where species_latin =? ", new String[]{WeedLatin});
        cursor2.moveToFirst();

        // Returns life_cycle_ru and stores the morphology columns, which description2 to
        // description8 return in order: seed, seedling, leaves, stem, flower, fruit and root. The
        // same row precondition as onFamiliaRussian applies.
        String lifecycle = cursor2.getString(cursor2.getColumnIndex("life_cycle_ru"));

        seedRu = cursor2.getString(cursor2.getColumnIndex("seed_ru"));
        seedlingRu = cursor2.getString(cursor2.getColumnIndex("seedling_ru"));
        leavesRu = cursor2.getString(cursor2.getColumnIndex("leaves_ru"));
        stemRu = cursor2.getString(cursor2.getColumnIndex("stem_ru"));
        flowerRu = cursor2.getString(cursor2.getColumnIndex("flower_ru"));
        fruitRu = cursor2.getString(cursor2.getColumnIndex("fruit_ru"));
        rootRu = cursor2.getString(cursor2.getColumnIndex("root_ru"));
        sim1 = cursor2.getString(cursor2.getColumnIndex("similar_species_1"));
        sim2 = cursor2.getString(cursor2.getColumnIndex("similar_species_1_differences_ru"));
        sim3 = cursor2.getString(cursor2.getColumnIndex("similar_species_2"));
        sim4 = cursor2.getString(cursor2.getColumnIndex("similar_species_2_differences_ru"));
        sim5 = cursor2.getString(cursor2.getColumnIndex("similar_species_3"));
        sim6 = cursor2.getString(cursor2.getColumnIndex("similar_species_3_differences_ru"));

        cursor2.close();
        dataBaseMainWeedsGuide.database.close();

        return lifecycle;
    }

    public String description2()
    {
        return seedRu;
    }

    public String description3()
    {
        return seedlingRu;
    }

    public String description4()
    {
        return leavesRu;
    }

    public String description5()
    {
        return stemRu;
    }

    public String description6()
    {
        return flowerRu;
    }

    public String description7()
    {
        return fruitRu;
    }

    public String description8()
    {
        return rootRu;
    }

    public String similar1()
    {
        return sim1;
    }

    public String similar2()
    {
        return sim2;
    }

    public String similar3()
    {
        return sim3;
    }

    public String similar4()
    {
        return sim4;
    }

    public String similar5()
    {
        return sim5;
    }

    public String similar6()
    {
        return sim6;
    }

    public String[] dateBaseAreas(String WeedLatin, int areas)
    {
        // Unknown area indices fall back to Europe
        String column = "dissemination_eu";

        // Maps the area index to a column name. For example, areas 3 reads dissemination_fareast,
        // while 7 matches no case and keeps the initial column.
        switch (areas)
        {
            case 0:
                column = "dissemination_eu";
                break;
            case 1:
                column = "dissemination_cau";
                break;
            case 2:
                column = "dissemination_sib";
                break;
            case 3:
                column = "dissemination_fareast";
                break;
            case 4:
                column = "dissemination_midasia";
                break;
        }

        DataBaseMain dataBaseMainWeedsGuide = new DataBaseMain(context);
        dataBaseMainWeedsGuide.create_db();
        dataBaseMainWeedsGuide.open();

        // A row for WeedLatin must exist, as in the loaders above; only the selected area column
        // is read.
        Cursor cursor3 = dataBaseMainWeedsGuide.database.rawQuery("select * from dateBase35 where species_latin =? ", new String[]{WeedLatin});
        cursor3.moveToFirst();

        String area = cursor3.getString(cursor3.getColumnIndex(column));

        cursor3.close();
        dataBaseMainWeedsGuide.database.close();

        // The column holds entries separated by '&', so "A&B&C" gives {"A", "B", "C"}. split
        // returns at least one element, so the array passed to toArray is never larger than the
        // list, and the result has exactly one slot per piece.
        List<String> subList = new LinkedList<>(Arrays.asList(area.split("&")));
        return subList.toArray(new String[1]);
    }

    public Weed similarOnClick(String s)
    {
        DataBaseMain dataBaseMainWeedsGuide = new DataBaseMain(context);
        dataBaseMainWeedsGuide.create_db();
        dataBaseMainWeedsGuide.open();

        Cursor cursor = dataBaseMainWeedsGuide.database.rawQuery("select * from dateBase35 where species_latin =? ", new String[]{s});

        Weed weed = null;

        // Unlike the other lookups here, a missing species is handled: the method then returns
        // null, and callers must check for that.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            String speciesRu = cursor.getString(cursor.getColumnIndex("species_russian"));
            String idWeed = cursor.getString(cursor.getColumnIndex("id_weed"));

            // The Weed takes the Russian name and id_weed from the row, and the Latin name from
            // the argument s.
            weed = new Weed(speciesRu, s, idWeed);
        }

        cursor.close();
        dataBaseMainWeedsGuide.database.close();

        return weed;
    }
}
