/*
 * Checks that the first query made through each handler builds its database on the device, then
 * reads known rows of the sample data from the main, questions, images and subjects databases.
 */
package com.app.weedguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    @Test
    public void firstUseCreatesEachDatabaseFromTheSampleData() {
        Context context = RuntimeEnvironment.getApplication();
        // The main database file must be absent at the start, so the exists check further down
        // shows that making and querying the handler created it, not a file left from before.
        assertFalse(context.getDatabasePath("main").exists());

        HandlerCursorMain main = new HandlerCursorMain(context);
        assertEquals("Амарантовые", main.onCursorFamiliaRussian("6"));
        assertEquals("Chenopodium album", main.onCursorSpeciesLatin());
        assertNull(main.height());
        // The value "new" for Cirsium arvense is the same one DirectoryTest depends on when a tap
        // on that species opens WeedActivityNew.
        assertEquals("new", main.selectActivity("Cirsium arvense"));
        assertArrayEquals(new String[]{"104", "105"}, main.dateBaseAreas("6", 1));
        // The file now exists at the path create_db uses, context.getDatabasePath("main").
        assertTrue(context.getDatabasePath("main").exists());

        HandlerCursorQuestions questions = new HandlerCursorQuestions(context);
        assertEquals("Цветки не в корзинках", questions.onCursorListQuestions(2)[1]);
        assertEquals(10001, questions.onCursorThirdQuestionID(1002, 1));

        HandlerCursorImages images = new HandlerCursorImages(context);
        // Species 1 has four image rows, ids 1 to 4, and PhotoTest shows these four as thumbnails.
        assertArrayEquals(new String[]{"1", "2", "3", "4"}, images.onCursorLargeImageList("1"));
        assertEquals("Марь белая", images.onCursorImage("10"));

        HandlerCursorSubjects subjects = new HandlerCursorSubjects(context);
        assertArrayEquals(new String[]{"moscow_oblast", "tver_oblast", "tula_oblast"}, subjects.subjects("1"));
        assertEquals("kazakhstan", subjects.subject("110"));
        assertEquals("Республика Дагестан", subjects.title("dagestan"));
    }
}
