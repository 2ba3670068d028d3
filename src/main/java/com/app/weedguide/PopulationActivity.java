/*
 * Shows on a map where one weed occurs, for the area category picked in a spinner. onCreate reads
 * the weed id from the "weed" extra, fills the spinner from the titleAreas array and asks the map
 * fragment for its map. onMapReady then moves the camera, draws the country border and one
 * red-filled GeoJSON layer per area name from listAreas. Picking a spinner entry stores its index
 * in selectAreas, clears the map and calls onMapReady again, so every redraw repeats the whole
 * drawing pass. listAreas turns database codes for the weed into raw resource names.
 */
package com.app.weedguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class PopulationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = "PopulationActivity";
    /**
     * Id of the weed whose areas are drawn; it stays empty when the intent has no extras and is
     * handed to the database lookup in listAreas.
     */
    private String weedId;
    private ProgressBar progressBar;
    private SupportMapFragment mapFragment;
    private Spinner spinner;
    /**
     * Index of the chosen area category, 0 to 4; it picks the camera target and zoom in onMapReady
     * and is passed to the database lookup in listAreas.
     */
    private int selectAreas;
    /**
     * Kept so that listAreas and the layer loop can build the cursor helpers with this activity.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_population);

        context = this;

        Intent intent = getIntent();

        weedId = "";

        progressBar = findViewById(R.id.progressBar);
        // The bar spins until a drawing pass in onMapReady finishes without an exception and hides
        // it.
        progressBar.setIndeterminate(true);

        spinner = findViewById(R.id.spinner);
        // Spinner positions must follow the order of the titleAreas array, because onMapReady
        // treats positions 0 to 4 as its category constants.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.titleAreas));
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        if (intent.getExtras() != null) {
            weedId = intent.getStringExtra("weed");
        }

        // A recreated activity gets its map fragment back from the fragment manager.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_population);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.map_population, mapFragment).commit();
        }
        // onMapReady is called later, once the map is available, so selectAreas and the spinner
        // set below are already in place when it runs.
        mapFragment.getMapAsync(this);

        selectAreas = 0;
        spinner.setSelection(0);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The category constants equal the spinner positions and index both lists below; the
        // chosen constant is also passed to dateBaseAreas.
        final int NOTHING = 0;
        final int DISTRICT = 1;
        final int OKRUG = 2;
        final int ZONE = 3;
        final int ALL = 4;

        // Entry i is the camera target for category i, so both lists must keep five entries in
        // constant order.
        List<LatLng> coordinates = new ArrayList<>();
        coordinates.add(new LatLng(56.88, 41.797));//NOTHING
        coordinates.add(new LatLng(43.03, 44.579));//DISTRICT
        coordinates.add(new LatLng(62.28, 100.86));//OKRUG
        coordinates.add(new LatLng(56.35, 148.85));//ZONE
        coordinates.add(new LatLng(44.74, 68.704));//ALL

        // Zoom for category i; for example DISTRICT (1) moves the camera to 43.03, 44.579 at zoom
        // 5.
        List<Integer> zoomLevels = new ArrayList<>();
        zoomLevels.add(3);
        zoomLevels.add(5);
        zoomLevels.add(2);
        zoomLevels.add(3);
        zoomLevels.add(3);

        // The listener is installed again on each pass, because onMapReady re-enters itself from
        // the listener below.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case NOTHING:
                        selectAreas = NOTHING;
                        // Clearing first removes the border and area layers of the previous pass,
                        // so the recursive call draws onto an empty map.
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case DISTRICT:
                        selectAreas = DISTRICT;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case OKRUG:
                        selectAreas = OKRUG;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case ZONE:
                        selectAreas = ZONE;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case ALL:
                        selectAreas = ALL;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Uses the selectAreas value the listener set before its recursive call, so the camera
        // follows the new choice.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates.get(selectAreas), zoomLevels.get(selectAreas)));

        // One set of collection managers is shared by the border layer and every area layer
        // created in this pass.
        MarkerManager markerManager = new MarkerManager(googleMap);
        GroundOverlayManager groundOverlayManager = new GroundOverlayManager(googleMap);
        PolygonManager polygonManager = new PolygonManager(googleMap);
        PolylineManager polylineManager = new PolylineManager(googleMap);

        //Граница страны
        try {
            // Create a new GeoJsonLayer
            GeoJsonLayer layer = new GeoJsonLayer(googleMap, R.raw.border_simpl, this, markerManager, polygonManager, polylineManager, groundOverlayManager);

            // Create a new GeoJsonLineStringStyle
            GeoJsonLineStringStyle lineStringStyle = new GeoJsonLineStringStyle();

            // Set the line color to red
            lineStringStyle.setColor(Color.RED);

            // Set the line width to 2px
            lineStringStyle.setWidth(2);

            // Iterate over all the features stored in the layer
            for (GeoJsonFeature feature : layer.getFeatures()) {
                feature.setLineStringStyle(lineStringStyle);
            }
            // Styles are set before the layer is added, so the features appear already styled.
            layer.addLayerToMap();

            layer.setOnFeatureClickListener(feature -> Toast.makeText(PopulationActivity.this, "Граница России", Toast.LENGTH_SHORT).show());

            // Районы
            String[] idAreas = listAreas(selectAreas);

            // null means the first database code was 0; an empty array still takes this branch,
            // drawing no areas and showing no message.
            if (idAreas != null) {

                // Each item is a raw resource name, resolved to a resource id with getIdentifier
                // before its layer is built.
                for (String item : idAreas) {
                    // Create a new GeoJsonLayer
                    layer = new GeoJsonLayer(googleMap, this.getResources().getIdentifier(item, "raw", this.getPackageName()), this, markerManager, polygonManager, polylineManager, groundOverlayManager);

                    // Create a new GeoJsonPolygonStyle
                    GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();

                    // Set the fill color of the polygons
                    polygonStyle.setFillColor(ContextCompat.getColor(this, R.color.red));

                    // Hide the polygon outline
                    polygonStyle.setStrokeWidth(0);

                    // Iterate over all the features stored in the layer
                    for (GeoJsonFeature feature : layer.getFeatures()) {
                        feature.setPolygonStyle(polygonStyle);
                    }
                    // The region title is looked up once per layer and captured by the click
                    // listener below.
                    String name = new HandlerCursorSubjects(context).title(item);

                    layer.addLayerToMap();

                    layer.setOnFeatureClickListener(feature -> Toast.makeText(PopulationActivity.this, "Регион: " + name, Toast.LENGTH_SHORT).show());
                }
            } else {
                // A centered long toast is shown when listAreas reports no occurrence for this
                // category.
                Toast toast = Toast.makeText(this,
                        "В данной зоне растение не представлено", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Reached only when every file was read and parsed; if an exception is caught below,
            // the bar keeps spinning.
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.GONE);

        } catch (IOException e) {
            // A read or parse failure ends the pass early, so layers after the failing file are
            // not drawn.
            Log.e(TAG, "GeoJSON file could not be read");
        } catch (JSONException e) {
            Log.e(TAG, "GeoJSON file could not be converted to a JSONObject");
        }


    }

    /**
     * Fetches area codes for the weed and category, then maps each code to raw resource names:
     * codes below 100 expand through subjects() into several names, codes of 100 or more give at
     * most one name through subject(). For example, codes {"5", "123"} yield all names for 5 plus
     * the name for 123 if it exists. It returns null when the first code is 0, and a code that is
     * not a number throws NumberFormatException.
     */
    private String[] listAreas(int area) {
        String[] values = new HandlerCursorMain(context).dateBaseAreas(weedId, area);
        HandlerCursorSubjects subjects = new HandlerCursorSubjects(context);
        List<String> list = new LinkedList<>();
        // Only the first code is checked for the 0 marker.
        if (Integer.parseInt(values[0]) == 0) return null;
        else {
            for (String value : values) {
                if (Integer.parseInt(value) < 100) {
                    String[] strings = subjects.subjects(value);
                    list.addAll(Arrays.asList(strings));
                } else {
                    String string = subjects.subject(value);
                    if (string != null) list.add(string);
                }
            }
        }
        // Codes that name no subject add nothing, so the array can be empty.
        return list.toArray(new String[0]);
    }

}
