/*
 * Robolectric tests for the two species pages, the single-screen WeedActivity and the tabbed
 * WeedActivityNew, checking the text and row visibility each one shows for a given Weed. Each test
 * builds a page with open(), which passes the Weed in the intent under the key "weed" and drains
 * the main looper. It then reads views straight from the window or, for the tabbed page, from the
 * fragment that tab() finds. The description test also clicks the similar-species rows and reads
 * back the intents they start.
 */
package com.app.weedguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeciesPageTest {
    @Rule
    public final LoopbackImages images = new LoopbackImages();

    /**
     * setup() drives the activity through create, start and resume, but tasks it posts to the main
     * looper only run when idle() drains the looper. Without that step, assertions could read
     * views before that posted work has filled them.
     */
    static <T extends Activity> T open(Class<T> page, Weed weed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("weed", weed);
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the tab that shows the given fragment class. */
    static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the requested class. getView() is
        // null for a fragment whose view has not been created, and a later text() or visibility()
        // call on it then throws a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // An AssertionError makes a missing tab read as a failed check rather than as an
        // unexpected exception.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static String text(View root, int id) {
        // An id that is absent under root gives a NullPointerException, and an id naming a view
        // that is not a TextView gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(View root, int id) {
        // This is the view's own flag: a row can report VISIBLE while a parent layout around it is
        // GONE.
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void oldPageShowsNamesAndTraitsAndHidesMissingRows() {
        // The page for weed id "6" joins each Russian name with its Latin name in parentheses,
        // e.g. "Марь (Chenopodium)".
        View page = open(WeedActivity.class, new Weed("Марь белая", "Chenopodium album", "6"))
                .getWindow().getDecorView();
        assertEquals("Амарантовые (Amaranthaceae)", text(page, R.id.textView_familia2));
        assertEquals("Марь (Chenopodium)", text(page, R.id.textView_genum2));
        assertEquals("Марь белая (Chenopodium album)", text(page, R.id.textView_species2));
        assertEquals("Однолетник яровой ранний", text(page, R.id.textView2_2));
        assertEquals("Цветёт в июне–сентябре", text(page, R.id.textView2_4));
        assertEquals("Посевы, огороды, мусорные места", text(page, R.id.textView3_2));
        // This species has no data for these four rows, so each is expected to be GONE rather than
        // shown empty.
        for (int id : new int[]{R.id.textView2_5, R.id.textView2_6, R.id.textView4_1, R.id.textView4_2}) {
            assertEquals(View.GONE, visibility(page, id));
        }
        // textView2_1 stays VISIBLE even though other rows on the page are hidden.
        assertEquals(View.VISIBLE, visibility(page, R.id.textView2_1));
    }

    @Test
    public void newPageMainTabShowsSectionsAndAuthorCredits() {
        WeedActivityNew activity = open(WeedActivityNew.class, new Weed("Осот полевой", "Sonchus arvensis", "3"));
        View main = tab(activity, FragmentWeedMain.class);
        assertEquals("Астровые (Asteraceae)", text(main, R.id.textView_familia2));
        assertEquals("Осот (Sonchus)", text(main, R.id.textView_genum2));
        assertEquals("Осот полевой (Sonchus arvensis L.)", text(main, R.id.textView_species2));
        assertEquals("40–150 см", text(main, R.id.textView2_6));
        assertEquals("Предпочитает влажные почвы", text(main, R.id.textView5_2));
        assertEquals("Подрезание корневых отпрысков, гербициды", text(main, R.id.textView8_2));
        // Whole sections are hidden through their constraint layouts: sections 4 and 7 are
        // expected GONE here, while section 6 stays shown.
        assertEquals(View.GONE, visibility(main, R.id.constraint_layout_text4));
        assertEquals(View.GONE, visibility(main, R.id.constraint_layout_text7));
        assertEquals(View.VISIBLE, visibility(main, R.id.constraint_layout_text6));
        // Credits are compared with string resources through getString, so a change to the
        // resource text does not break the test.
        assertEquals(activity.getString(R.string.dickinson), text(main, R.id.textView9_2));
        assertEquals(activity.getString(R.string.nikitin), text(main, R.id.textView9_3));
        // Weed "3" has two credits, so the third credit row is hidden.
        assertEquals(View.GONE, visibility(main, R.id.textView9_4));
    }

    @Test
    public void authorCreditsFollowTheNumberOfKeys() {
        View one = tab(open(WeedActivityNew.class, new Weed("Щирица запрокинутая", "Amaranthus retroflexus", "7")),
                FragmentWeedMain.class);
        // Weed "7" has one credit, so even the second row is GONE; weed "4" below fills all three
        // rows.
        assertEquals(View.GONE, visibility(one, R.id.textView9_3));
        WeedActivityNew activity = open(WeedActivityNew.class, new Weed("Пырей ползучий", "Elytrigia repens", "4"));
        View three = tab(activity, FragmentWeedMain.class);
        assertEquals(activity.getString(R.string.zhenghao1), text(three, R.id.textView9_2));
        assertEquals(activity.getString(R.string.zhenghao2), text(three, R.id.textView9_3));
        assertEquals(activity.getString(R.string.zhenghao3), text(three, R.id.textView9_4));
    }

    @Test
    public void descriptionTabShowsParagraphsAndOpensSimilarSpecies() {
        WeedActivityNew activity = open(WeedActivityNew.class, new Weed("Бодяк полевой", "Cirsium arvense", "1"));
        View description = tab(activity, FragmentWeedDescription.class);
        assertEquals("Многолетник, размножается корневыми отпрысками и семенами", text(description, R.id.textView1_2));
        assertEquals("Корни уходят до 3 м вглубь, дают отпрыски", text(description, R.id.textView8_2));
        assertEquals("Sonchus arvensis", text(description, R.id.textView9_1_2));
        assertEquals("Корзинки крупнее, растение двулетнее", text(description, R.id.textView9_2_4));
        assertEquals("Carduus acanthoides", text(description, R.id.textView9_3_2));
        assertEquals(View.GONE, visibility(description, R.id.click3));

        // getNextStartedActivity removes each intent as it returns it, so each call reads the
        // intent from the click just before it. click1 opens the tabbed page for weed "3", and
        // click2 opens the old page.
        description.findViewById(R.id.click1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeedActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", ((Weed) opened.getSerializableExtra("weed")).getWeedID());
        description.findViewById(R.id.click2).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Бодяк обыкновенный", ((Weed) opened.getSerializableExtra("weed")).getTitleWeedRussian());
        // A null here shows the two clicks started exactly two activities.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void descriptionTabHidesMissingParagraphsAndRowsAfterAMissingOne() {
        View sonchus = tab(open(WeedActivityNew.class, new Weed("Осот полевой", "Sonchus arvensis", "3")),
                FragmentWeedDescription.class);
        // Weed "3" has no third paragraph, so that section is GONE while its first similar-species
        // row stays clickable.
        assertEquals(View.GONE, visibility(sonchus, R.id.constraint_layout_text3));
        assertEquals(View.VISIBLE, visibility(sonchus, R.id.click1));
        assertEquals(View.GONE, visibility(sonchus, R.id.constraint_layout_text9_2));
        assertEquals(View.GONE, visibility(sonchus, R.id.constraint_layout_text9_3));
        View elytrigia = tab(open(WeedActivityNew.class, new Weed("Пырей ползучий", "Elytrigia repens", "4")),
                FragmentWeedDescription.class);
        // For weed "4" the first similar-species row is GONE and the second shows, but the third
        // is still hidden.
        assertEquals(View.GONE, visibility(elytrigia, R.id.click1));
        assertEquals(View.VISIBLE, visibility(elytrigia, R.id.constraint_layout_text9_2));
        assertEquals(View.GONE, visibility(elytrigia, R.id.constraint_layout_text9_3));
        View amaranthus = tab(open(WeedActivityNew.class, new Weed("Щирица запрокинутая", "Amaranthus retroflexus", "7")),
                FragmentWeedDescription.class);
        // Weed "7" lists no similar species, so the whole section 9 is GONE.
        assertEquals(View.GONE, visibility(amaranthus, R.id.constraint_layout_text9));
    }
}
