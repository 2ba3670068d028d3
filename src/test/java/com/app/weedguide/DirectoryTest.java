/*
 * Drives the genus directory on MainActivity. It checks the list of genera, expands the first
 * genus card to show its nested species list, and filters with the search bar by Russian or Latin
 * name in any letter case. It also checks that tapping a species opens WeedActivityNew or
 * WeedActivity with that species as the "weed" extra.
 */
package com.app.weedguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    /**
     * Every genus in the sample data, in the order the directory shows them. It is also the
     * expected list once the search query is cleared.
     */
    private static final List<String> ALL = Arrays.asList("Бодяк", "Вьюнок", "Ежовник", "Марь", "Осот", "Пырей",
            "Щирица");

    @Test
    public void directoryListsGeneraExpandsSpeciesAndFilters() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView genera = activity.findViewById(R.id.recyclerview_directory_genum);
        assertEquals(ALL, Ui.texts(genera, R.id.item_title_genum_russian));
        assertEquals("Cirsium", Ui.texts(genera, R.id.item_title_genum_latin).get(0));

        genera.getChildAt(0).findViewById(R.id.item_genum_parent_cardview).performClick();
        // The click posts its work to the main looper, so idling it lets the card expand and its
        // nested adapter fill before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the call matters here and its result is discarded. It runs before the nested
        // species list is fetched from the expanded card.
        Ui.texts(genera, R.id.item_title_genum_russian);
        RecyclerView species = genera.getChildAt(0).findViewById(R.id.item_genum_recyclerview);
        assertEquals(Arrays.asList("Бодяк полевой (Cirsium arvense)", "Бодяк обыкновенный (Cirsium vulgare)"),
                Ui.texts(species, R.id.directory_title_russian));

        SearchView search = activity.findViewById(R.id.search_bar);
        // "пЫР" mixes letter case and leaves only Пырей, and "CHENO" below leaves Марь, so
        // matching ignores case and also covers the Latin name.
        search.setQuery("пЫР", false);
        // The filtered list is awaited, not asserted at once, because it does not change in the
        // same step as setQuery.
        Ui.await(() -> Ui.texts(genera, R.id.item_title_genum_russian).equals(Arrays.asList("Пырей")));
        search.setQuery("CHENO", false);
        Ui.await(() -> Ui.texts(genera, R.id.item_title_genum_russian).equals(Arrays.asList("Марь")));
        // An empty query brings back all seven genera.
        search.setQuery("", false);
        Ui.await(() -> Ui.texts(genera, R.id.item_title_genum_russian).equals(ALL));
    }

    @Test
    public void speciesOpensTheNewOrTheOldPageByItsActivityColumn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView genera = activity.findViewById(R.id.recyclerview_directory_genum);
        Ui.texts(genera, R.id.item_title_genum_russian);
        genera.getChildAt(0).findViewById(R.id.item_genum_parent_cardview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Ui.texts(genera, R.id.item_title_genum_russian);
        RecyclerView species = genera.getChildAt(0).findViewById(R.id.item_genum_recyclerview);
        Ui.texts(species, R.id.directory_title_russian);

        // Both rows are Cirsium, yet the first, with id 1, opens the new tabbed page and the
        // second, Cirsium vulgare, opens the old WeedActivity. So the target is chosen from each
        // species' data, not from its genus or its position.
        species.getChildAt(0).findViewById(R.id.item_weed_cardview).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeedActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", ((Weed) opened.getSerializableExtra("weed")).getWeedID());

        species.getChildAt(1).findViewById(R.id.item_weed_cardview).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Cirsium vulgare", ((Weed) opened.getSerializableExtra("weed")).getTitleWeedLatin());
        // Each tap started exactly one activity, and nothing else is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
