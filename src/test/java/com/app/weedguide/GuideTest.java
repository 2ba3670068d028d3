/*
 * Walks the identification key in GuideActivity, started from the launcher button so it gets the
 * same intent as in the app. Answering questions narrows the key to a family, then a genus, then a
 * species page, and back climbs one level at a time. A picker dialog filters families, jumps into
 * the key at a family or genus, or opens a species page directly.
 */
package com.app.weedguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Rule
    public final LoopbackImages images = new LoopbackImages();
    private GuideActivity guide;

    @Before
    public void startFromTheLauncher() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.button_guide).performClick();
        // The guide is built from the exact intent MainActivity fired, so it runs with whatever
        // the launcher button put in the intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) guide.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        guide.findViewById(id).performClick();
        // Idling after each click lets the guide finish redrawing its cards before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Weed opened(Class<?> page) {
        // Each call uses up the next started intent, so successive calls check page launches in
        // the order they happened.
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return (Weed) intent.getSerializableExtra("weed");
    }

    @Test
    public void keyLeadsThroughFamilyGenusAndSpeciesToTheSpeciesPage() {
        assertEquals("Жилкование листьев параллельное, стебель — соломина", text(R.id.question1));
        assertEquals("Жилкование листьев сетчатое", text(R.id.question2));
        // Card 2 answers the reticulate-veins question. The next screen shows a new question pair
        // and the family reached, Астровые, and the second family slot stays empty.
        tap(R.id.cardview2);
        assertEquals("Цветки собраны в корзинки", text(R.id.question1));
        assertEquals("Астровые", text(R.id.familia_russian1));
        assertEquals("", text(R.id.familia_russian2));
        tap(R.id.cardview1);
        assertEquals("Бодяк", text(R.id.genum_russian1));
        // An empty text marks a slot with no item. Here card 1 holds the genus Бодяк and card 2
        // the species Осот полевой, so one screen can mix levels.
        assertEquals("", text(R.id.species_russian1));
        assertEquals("Осот полевой", text(R.id.species_russian2));
        ImageView genusPicture = guide.findViewById(R.id.imageView_guide_1);
        // The genus picture arrives over HTTP from the loopback server, so the test waits until
        // the drawable holds a bitmap.
        Ui.await(() -> genusPicture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) genusPicture.getDrawable()).getBitmap() != null);
        // Both served images are narrower than 200 pixels, at 40 and 64, so a width of 200 shows
        // the app resizes the picture.
        assertEquals(200, ((BitmapDrawable) genusPicture.getDrawable()).getBitmap().getWidth());

        // From this screen, card 2 opens species 3 on the new page. Card 1 then advances to Бодяк
        // обыкновенный, whose card 2 opens id 2 on the old page, and that screen's card 1 opens
        // Cirsium arvense on the new page.
        tap(R.id.cardview2);
        assertEquals("3", opened(WeedActivityNew.class).getWeedID());
        tap(R.id.cardview1);
        assertEquals("Бодяк обыкновенный", text(R.id.species_russian2));
        tap(R.id.cardview2);
        Weed weed = opened(WeedActivity.class);
        assertEquals("Cirsium vulgare", weed.getTitleWeedLatin());
        assertEquals("2", weed.getWeedID());
        tap(R.id.cardview1);
        assertEquals("Cirsium arvense", opened(WeedActivityNew.class).getTitleWeedLatin());
    }

    @Test
    public void aGenusWithoutPictureLeavesItsCardBlank() {
        // Setting genum_latin to null for Cirsium leaves the genus with no image row, so its card
        // must stay without a bitmap.
        images.write("update dateBaseImages14 set genum_latin = null where genum_latin = ?", "Cirsium");
        tap(R.id.cardview2);
        tap(R.id.cardview1);
        assertEquals("Бодяк", text(R.id.genum_russian1));
        assertFalse(((ImageView) guide.findViewById(R.id.imageView_guide_1)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void backReturnsToTheQuestionThatLedHereAtEachLevel() {
        tap(R.id.cardview2);
        tap(R.id.cardview1);
        tap(R.id.cardview1);
        // Three taps reach the genus-level question. Each back below returns to the question one
        // level up.
        assertEquals("Многолетник с корневыми отпрысками, корзинки мелкие", text(R.id.question1));
        tap(R.id.back);
        assertEquals("Листья колючие, млечного сока нет", text(R.id.question1));
        tap(R.id.back);
        assertEquals("Цветки собраны в корзинки", text(R.id.question1));
        tap(R.id.back);
        assertEquals("Жилкование листьев сетчатое", text(R.id.question2));
        // At the first question, back leaves the screen unchanged and starts no activity.
        tap(R.id.back);
        assertEquals("Жилкование листьев сетчатое", text(R.id.question2));
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    private RecyclerView openPicker() {
        tap(R.id.select);
        // The picker is a dialog, so its family list is looked up in the latest dialog Robolectric
        // recorded, not in the activity.
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_selector);
    }

    /** Expands the family in the given row and returns its list of genera. */
    private RecyclerView genera(RecyclerView families, int row) {
        // Expanding a family posts work, so the looper is idled and the outer list read again
        // before the nested genus list is fetched and read.
        families.getChildAt(row).findViewById(R.id.item_genum_buttom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Ui.texts(families, R.id.item_title_genum_russian);
        RecyclerView genera = families.getChildAt(row).findViewById(R.id.item_genum_recyclerview);
        Ui.texts(genera, R.id.directory_title_russian);
        return genera;
    }

    @Test
    public void pickerFiltersFamiliesAndJumpsOrOpensThePage() {
        RecyclerView families = openPicker();
        assertEquals(Arrays.asList("Амарантовые", "Астровые", "Вьюнковые", "Мятликовые"),
                Ui.texts(families, R.id.item_title_genum_russian));
        // The genera are compared as sets, so their order inside the family is not checked.
        assertEquals(new HashSet<>(Arrays.asList("Бодяк (Cirsium)", "Осот (Sonchus)")),
                new HashSet<>(Ui.texts(genera(families, 1), R.id.directory_title_russian)));

        SearchView search = ShadowDialog.getLatestDialog().findViewById(R.id.selector_search_bar);
        // "SONCH" matches a genus Latin name and keeps that genus' family, and "злаки" matches
        // nothing, which empties the list. "poac" in lower case matches Мятликовые, and the empty
        // query restores all four families.
        search.setQuery("SONCH", false);
        Ui.await(() -> Ui.texts(families, R.id.item_title_genum_russian).equals(Arrays.asList("Астровые")));
        search.setQuery("злаки", false);
        Ui.await(() -> Ui.texts(families, R.id.item_title_genum_russian).isEmpty());
        search.setQuery("poac", false);
        Ui.await(() -> Ui.texts(families, R.id.item_title_genum_russian).equals(Arrays.asList("Мятликовые")));
        search.setQuery("", false);
        Ui.await(() -> Ui.texts(families, R.id.item_title_genum_russian).size() == 4);

        // click1 on a family row closes the picker and moves the key to that family's first
        // question.
        families.getChildAt(1).findViewById(R.id.click1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Листья колючие, млечного сока нет", text(R.id.question1));

        RecyclerView poaceae = genera(openPicker(), 3);
        int elytrigia = Ui.texts(poaceae, R.id.directory_title_russian).indexOf("Пырей (Elytrigia)");
        // The genus card is found by its text, not by position, because the order of genera is not
        // fixed. Tapping it opens species 4 on the new page and leaves the picker open.
        poaceae.getChildAt(elytrigia).findViewById(R.id.item_weed_cardview).performClick();
        assertEquals("4", opened(WeedActivityNew.class).getWeedID());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Dialog picker = ShadowDialog.getLatestDialog();
        ((RecyclerView) picker.findViewById(R.id.recyclerview_selector)).getChildAt(2)
                .findViewById(R.id.click1).performClick();
        Weed convolvulus = opened(WeedActivity.class);
        assertEquals("Convolvulus arvensis", convolvulus.getTitleWeedLatin());
        assertEquals("8", convolvulus.getWeedID());
        // Back from here returns to the flower-heads question, which is the family level reached
        // by the earlier jump.
        tap(R.id.back);
        assertEquals("Цветки собраны в корзинки", text(R.id.question1));

        // The same picker dialog is used again after the species page was opened. Tapping the
        // Cirsium genus closes it and moves the key to that genus' question.
        RecyclerView asteraceae = genera((RecyclerView) picker.findViewById(R.id.recyclerview_selector), 1);
        int cirsium = Ui.texts(asteraceae, R.id.directory_title_russian).indexOf("Бодяк (Cirsium)");
        asteraceae.getChildAt(cirsium).findViewById(R.id.item_weed_cardview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals("Многолетник с корневыми отпрысками, корзинки мелкие", text(R.id.question1));
    }
}
