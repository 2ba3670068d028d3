/*
 * Checks the distribution maps on the old page's population screen and on the third tab of the new
 * page. It checks that exactly one map fragment exists in the whole fragment tree and that the
 * border is a single red polyline. It checks that the species' regions in the chosen area are
 * red-filled polygons and that the camera moves to each area's preset centre and zoom. An area
 * without the species must show a toast and no polygons.
 */
package com.app.weedguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule
    public final LoopbackImages images = new LoopbackImages();

    /** The map fragments of the activity, including those held by its fragments. */
    private static List<SupportMapFragment> mapFragments(FragmentManager manager) {
        List<SupportMapFragment> maps = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SupportMapFragment) {
                maps.add((SupportMapFragment) fragment);
            }
            maps.addAll(mapFragments(fragment.getChildFragmentManager()));
        }
        return maps;
    }

    private static GoogleMap map(FragmentActivity activity) {
        List<SupportMapFragment> maps = mapFragments(activity.getSupportFragmentManager());
        // The count must be exactly one, so a second map fragment left by re-entering a tab fails
        // the test.
        assertEquals(1, maps.size());
        GoogleMap[] map = new GoogleMap[1];
        // The callback runs only while the looper idles, and the one-element array carries the map
        // out of the lambda.
        maps.get(0).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static void choose(FragmentActivity activity, int area) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(area);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The south-west corner of each region drawn, in drawing order. */
    private static List<String> regions(GoogleMap map) {
        List<String> corners = new ArrayList<>();
        for (Polygon polygon : map.getPolygons()) {
            assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.red),
                    polygon.getFillColor());
            LatLng corner = polygon.getPoints().get(0);
            // Each region is identified by its first point, printed as latitude then longitude
            // with Double formatting, for example "54.5,36.0".
            corners.add(corner.latitude + "," + corner.longitude);
        }
        return corners;
    }

    private static void assertCamera(GoogleMap map, double latitude, double longitude, float zoom) {
        // Coordinates get a 1e-9 tolerance, while zoom is compared exactly because each area sets
        // it as a whole number.
        assertEquals(latitude, map.getCamera().target.latitude, 1e-9);
        assertEquals(longitude, map.getCamera().target.longitude, 1e-9);
        assertEquals(zoom, map.getCamera().zoom, 0);
    }

    private static void assertBorderOnly(GoogleMap map) {
        assertEquals(1, map.getPolylines().size());
        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
    }

    @Test
    public void populationMapDrawsTheRegionsOfTheChosenArea() {
        WeedActivity page = SpeciesPageTest.open(WeedActivity.class, new Weed("Бодяк обыкновенный", "Cirsium vulgare", "2"));
        page.findViewById(R.id.button_weed).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        ActivityController<PopulationActivity> controller = Robolectric.buildActivity(PopulationActivity.class, intent).setup();
        // recreate rebuilds the activity as after a configuration change, so every check below
        // runs on the rebuilt instance and its newly drawn map.
        PopulationActivity activity = controller.recreate().get();
        GoogleMap map = map(activity);
        assertBorderOnly(map);
        // In the first area species 2 has two regions. Clicking the second one toasts its title,
        // and clicking the border toasts its own label.
        assertEquals(Arrays.asList("54.5,36.0", "53.0,36.0"), regions(map));
        assertCamera(map, 56.88, 41.797, 3);
        // The progress bar is gone once the map has been drawn.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        map.click(map.getPolygons().get(1));
        assertEquals("Регион: Тульская область", ShadowToast.getTextOfLatestToast());
        map.click(map.getPolylines().get(0));
        assertEquals("Граница России", ShadowToast.getTextOfLatestToast());

        // Spinner position 1 redraws only that area's regions and moves the camera to 43.03,
        // 44.579 at zoom 5.
        choose(activity, 1);
        assertEquals(Arrays.asList("43.8,40.8", "41.2,45.6"), regions(map));
        assertCamera(map, 43.03, 44.579, 5);
        map.click(map.getPolygons().get(1));
        assertEquals("Регион: Республика Дагестан", ShadowToast.getTextOfLatestToast());

        // Position 2 has no region for this species, so only the border stays and a toast says so.
        choose(activity, 2);
        assertBorderOnly(map);
        assertEquals(0, map.getPolygons().size());
        assertCamera(map, 62.28, 100.86, 2);
        assertEquals("В данной зоне растение не представлено", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distributionTabDrawsTheRegionsOfTheChosenArea() {
        WeedActivityNew activity = SpeciesPageTest.open(WeedActivityNew.class,
                new Weed("Бодяк полевой", "Cirsium arvense", "1"));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The tabs are visited in the order 2, 0, 2, so the distribution tab is left and entered
        // again before the map is read.
        for (int tab : new int[]{2, 0, 2}) {
            pager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GoogleMap map = map(activity);
        assertBorderOnly(map);
        // In the first area species 1 has three regions, listed in drawing order.
        assertEquals(Arrays.asList("54.5,36.0", "55.7,31.5", "53.0,36.0"), regions(map));
        assertCamera(map, 56.88, 41.797, 3);
        map.click(map.getPolygons().get(0));
        assertEquals("Регион: Московская область", ShadowToast.getTextOfLatestToast());

        // Area 1 holds none of this species' regions, so the camera still moves there but nothing
        // is filled.
        choose(activity, 1);
        assertBorderOnly(map);
        assertEquals(0, map.getPolygons().size());
        assertCamera(map, 43.03, 44.579, 5);
        assertEquals("В данной зоне растение не представлено", ShadowToast.getTextOfLatestToast());
    }
}
