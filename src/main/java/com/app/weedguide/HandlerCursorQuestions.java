/*
 * Answers queries against table questions8, an identification key whose rows are addressed by
 * id_question together with id_additional_question. Forward methods take such a pair and return
 * one column of the matching row: question text, a next-question id for one of three levels, or a
 * family, genus or species name. The back methods do the reverse: they find a row whose result
 * column equals a given id and return that row's id_question. The remaining methods list family
 * and genus names and translate them between Russian and Latin. No state is kept apart from the
 * Context; each method builds a DataBaseQuestions, calls create_db then open, and closes the
 * database before returning.
 */
package com.app.weedguide;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class HandlerCursorQuestions
{
    private final Context context;

    public HandlerCursorQuestions(Context context)
    {
        this.context = context;
    }

    public String[] onCursorListQuestions(int id)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // id is concatenated into the SQL text as a number. Every row with that id_question adds
        // its question text, in cursor order.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + id, null);

        ArrayList<String> titles = new ArrayList<>();

        while (cursor.moveToNext())
        {
            titles.add(cursor.getString(cursor.getColumnIndex("question")));
        }

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        // toArray gets a one-slot array. With one or more rows the result has exactly one entry
        // per row, but with no rows it has length one and holds null.
        return titles.toArray(new String[1]);
    }

    public int onCursorFirstQuestionID(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // The pair (idQuestion, idAdditional) selects the row, and the read assumes one exists;
        // with several matches only the first is used. The onCursor methods below repeat this
        // lookup and differ only in the column they read.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        // This reads result_id_question. onCursorSecondQuestionID reads result_id_question_genum
        // and onCursorThirdQuestionID reads result_id_question_species, so one answer row carries
        // three next-question ids.
        int resID = cursor.getInt(cursor.getColumnIndex("result_id_question"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public int onCursorSecondQuestionID(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        int resID = cursor.getInt(cursor.getColumnIndex("result_id_question_genum"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public int onCursorThirdQuestionID(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        int resID = cursor.getInt(cursor.getColumnIndex("result_id_question_species"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public String onCursorFamiliaRussian(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        // Returns null if the column is empty for that row, as getString does for SQL NULL.
        String familiaRu = cursor.getString(cursor.getColumnIndex("result_familia_russian"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return familiaRu;
    }

    public String onCursorGenumRussian(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        String genumRu = cursor.getString(cursor.getColumnIndex("result_genum_russian"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return genumRu;
    }

    public String onCursorGenumLatin(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        String genumLa = cursor.getString(cursor.getColumnIndex("result_genum_latin"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return genumLa;
    }

    public String onCursorSpeciesRussian(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        String speciesRu = cursor.getString(cursor.getColumnIndex("result_species_russian"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return speciesRu;
    }

    public String onCursorWeedId(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        // id_weed is returned as text without parsing, matching the String id that the Weed
        // constructor takes elsewhere in these handlers.
        String idWeed = cursor.getString(cursor.getColumnIndex("id_weed"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return idWeed;
    }

    public String onCursorSpeciesLatin(int idQuestion, int idAdditional)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where id_question =" + idQuestion + " and id_additional_question =" + idAdditional, null);
        cursor.moveToFirst();

        String speciesLa = cursor.getString(cursor.getColumnIndex("result_species_latin"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return speciesLa;
    }

    public int backFromThirdQuestion(int id)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Reverse step. For example, a row with id_question 4 and result_id_question_species 17
        // makes backFromThirdQuestion(17) return 4. When several rows point to the same id, the
        // first in cursor order is used.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_id_question_species =" + id, null);
        cursor.moveToFirst();

        // The column is read as text and parsed, so it must hold a decimal integer; otherwise
        // Integer.parseInt throws NumberFormatException.
        int resID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id_question")));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public int backFromSecondQuestion(int id)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Same reverse step, keyed on result_id_question_genum.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_id_question_genum =" + id, null);
        cursor.moveToFirst();

        int resID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id_question")));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public int backFromOneQuestion(int id)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Same reverse step, keyed on result_id_question.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_id_question =" + id, null);
        cursor.moveToFirst();

        int resID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id_question")));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public List<String> createFamilyList()
    {
        List<String> titles = new ArrayList<>();

        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8", null);

        // If moveToFirst returns false there are no rows and the list stays empty. Otherwise every
        // row is visited until isAfterLast.
        if (cursor.moveToFirst())
        {
            while (cursor.isAfterLast() == false)
            {
                String familiaRu = cursor.getString(cursor.getColumnIndex("result_familia_russian"));

                // Rows without a family are skipped. Repeated names are kept, so a family appears
                // once for each row that names it.
                if(familiaRu != null)
                {
                    titles.add(familiaRu);
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return titles;
    }

    public String getFamilyTitleLatin(String title)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Translates a Russian family name into its Latin name using the first row with that name;
        // such a row must exist.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_familia_russian =? ", new String[]{title});
        cursor.moveToFirst();

        String familiaLa = cursor.getString(cursor.getColumnIndex("result_familia_latin"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return familiaLa;
    }

    public List<String> createGenumSubList(String title)
    {
        List<String> titles = new ArrayList<>();

        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Filters by Latin family, such as the value getFamilyTitleLatin returns. Null genera are
        // skipped and duplicates are kept, as in createFamilyList.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_familia_latin =? ", new String[]{title});

        if (cursor.moveToFirst())
        {
            while (cursor.isAfterLast() == false)
            {
                String genumLa = cursor.getString(cursor.getColumnIndex("result_genum_latin"));

                if(genumLa != null)
                {
                    titles.add(genumLa);
                }

                cursor.moveToNext();
            }
        }

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return titles;
    }

    public String getGenumTitleRus(String title)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Translates a Latin genus back into its Russian name using the first matching row.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_genum_latin =? ", new String[]{title});
        cursor.moveToFirst();

        String genumRu = cursor.getString(cursor.getColumnIndex("result_genum_russian"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return genumRu;
    }

    public int returnIDSelectedGenum(String title)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_genum_latin =? ", new String[]{title});
        cursor.moveToFirst();

        // Returns the species-level next-question id stored for the genus, parsed from text with
        // the same decimal rule as the back methods.
        int resID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("result_id_question_species")));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public Weed returnIDSelectedGenumIf0(String title)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Reads the species columns of the first row for the genus and wraps them in a Weed:
        // Russian name, Latin name, then id_weed. The row must exist.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_genum_latin =? ", new String[]{title});
        cursor.moveToFirst();

        String speciesRu = cursor.getString(cursor.getColumnIndex("result_species_russian"));
        String speciesLa = cursor.getString(cursor.getColumnIndex("result_species_latin"));
        String idWeed = cursor.getString(cursor.getColumnIndex("id_weed"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return new Weed(speciesRu, speciesLa, idWeed);
    }

    public int returnIDSelectedFamily(String title)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_familia_latin =? ", new String[]{title});
        cursor.moveToFirst();

        // Family counterpart of returnIDSelectedGenum: parses result_id_question_genum from the
        // first row of the family.
        int resID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("result_id_question_genum")));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return resID;
    }

    public Genum returnIDSelectedFamilyIf0(String title)
    {
        DataBaseQuestions dataBaseQuestionsWeedsGuide8 = new DataBaseQuestions(context);
        dataBaseQuestionsWeedsGuide8.create_db();
        dataBaseQuestionsWeedsGuide8.open();

        // Builds a Genum from the first row for the family, Russian name before Latin; any other
        // genera of that family are not read.
        Cursor cursor = dataBaseQuestionsWeedsGuide8.database.rawQuery("select * from questions8 where result_familia_latin =? ", new String[]{title});
        cursor.moveToFirst();

        String genumRu = cursor.getString(cursor.getColumnIndex("result_genum_russian"));
        String genumLa = cursor.getString(cursor.getColumnIndex("result_genum_latin"));

        cursor.close();
        dataBaseQuestionsWeedsGuide8.database.close();

        return new Genum(genumRu, genumLa);
    }
}
