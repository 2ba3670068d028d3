/*
 * Shows on a Google map where the weed passed in the "weed" extra grows, one selected area at a
 * time. onCreateView reads the weed's Latin title, fills the area spinner from R.array.titleAreas
 * and requests the map from the child SupportMapFragment, which delivers it to onMapReady.
 * onMapReady moves the camera to the selected area, draws the border GeoJSON from
 * R.raw.border_simpl, and then draws each subject returned by listAreas as a filled red polygon
 * loaded from the raw resource of the same name. Picking a spinner entry stores its index in
 * selectAreas, clears the map and calls onMapReady again, so the whole drawing is rebuilt for each
 * selection.
 */
package com.app.weedguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class FragmentWeedDistribution extends Fragment implements OnMapReadyCallback {

    /**
     * The activity captured in onCreateView; the GeoJSON layers, colors and database helpers all
     * use it once the map is ready.
     */
    private Context context; //отдельное временное хранение состояние активити
    /**
     * Index of the selected area, from 0 to 4. The camera lists in onMapReady and the database
     * query in listAreas both use it.
     */
    private int selectAreas;
    /**
     * Latin title of the weed, used as the key for the area query.
     */
    private String titleWeedLatin;
    private ProgressBar progressBar;
    private Spinner spinner;

    private static final String TAG = "FragmentWeedDistribution";

    private SupportMapFragment mapFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_weed_distribution, container, false);

        context = getActivity();

        progressBar = root.findViewById(R.id.progressBar);
        // The bar spins while the map loads and is hidden only after the border and every area
        // layer have been added.
        progressBar.setIndeterminate(true);
        spinner = root.findViewById(R.id.spinner);

        //Intent that give data
        Intent intent = requireActivity().getIntent();
        //Extract data
        Weed weed = Objects.requireNonNull((Weed) intent.getExtras().get("weed"));
        titleWeedLatin = weed.getTitleWeedLatin();

        // Spinner positions follow the order of R.array.titleAreas and must line up with the five
        // centers and zoom levels in onMapReady.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.titleAreas));
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // The map fragment lives in R.id.map_population through this fragment's own fragment
        // manager, so it goes with this fragment and is reused when the view is recreated.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_population);
        if (mapFragment == null) {
            // Create a new instance of SupportMapFragment
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_population, mapFragment)
                    .commit();
        }

        // Gets notified when the map is ready to be used.
        mapFragment.getMapAsync(this);
        // Starting at area 0 keeps the first onMapReady call in line with spinner position 0.
        this.selectAreas = 0;
        spinner.setSelection(0);

        return root;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The braces after each declaration form a plain block that runs at once. The order of the
        // adds fixes which index picks which center and zoom; for example, index 2 gives center
        // (62.280, 100.860) at zoom 2.
        ArrayList<LatLng> areas_center = new ArrayList<>();{
            areas_center.add(new LatLng(56.880, 41.797));
            areas_center.add(new LatLng(43.030, 44.579));
            areas_center.add(new LatLng(62.280, 100.860));
            areas_center.add(new LatLng(56.350, 148.850));
            areas_center.add(new LatLng(44.740, 68.704));
        }

        ArrayList<Integer> zoom_area = new ArrayList<>();{
            zoom_area.add(3);
            zoom_area.add(5);
            zoom_area.add(2);
            zoom_area.add(3);
            zoom_area.add(3);
        }

        // The listener is set again on every onMapReady call. Each selection clears everything
        // drawn, the GeoJSON layers included, and reruns onMapReady so that camera, border and
        // areas all follow the new index.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch(position){
                    case 0:
                        selectAreas = 0;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case 1:
                        selectAreas = 1;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case 2:
                        selectAreas = 2;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case 3:
                        selectAreas = 3;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                    case 4:
                        selectAreas = 4;
                        googleMap.clear();
                        onMapReady(googleMap);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // get throws IndexOutOfBoundsException if selectAreas is outside 0 to 4.
        //Выполняем перемещение камеры
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(areas_center.get(selectAreas), zoom_area.get(selectAreas)));

        // One set of collection managers serves the border layer and every area layer, so all
        // their shapes and click listeners go through the same collections on this map. Each
        // redraw after clear builds a new set.
        MarkerManager markerManager = new MarkerManager(googleMap);
        GroundOverlayManager groundOverlayManager = new GroundOverlayManager(googleMap);
        PolygonManager polygonManager = new PolygonManager(googleMap);
        PolylineManager polylineManager = new PolylineManager(googleMap);

        try {
            // Create the GeoJsonLayer to parse and display the GeoJSON on the Map
            final GeoJsonLayer geoJsonLayer = new GeoJsonLayer(googleMap,
                    R.raw.border_simpl, context, markerManager, polygonManager, polylineManager, groundOverlayManager);

            // Border lines are drawn in red, 2 pixels wide.
            GeoJsonLineStringStyle lineStringStyle = new GeoJsonLineStringStyle();
            lineStringStyle.setColor(Color.RED);
            lineStringStyle.setWidth(2);
            // Iterate over all the features stored in the layer
            for (GeoJsonFeature feature : geoJsonLayer.getFeatures()) {
                feature.setLineStringStyle(lineStringStyle);
            }
            // Создаем слой для geoJsonLayer
            geoJsonLayer.addLayerToMap();
            // A tap anywhere on the border layer shows the same fixed toast.
            geoJsonLayer.setOnFeatureClickListener(new GeoJsonLayer.GeoJsonOnFeatureClickListener() {
                @Override
                public void onFeatureClick(Feature feature) {
                    // Вывод всплывающего сообщения на экран
                    Toast.makeText(getActivity(),
                            "Граница России",
                            Toast.LENGTH_SHORT).show();
                }
            });
            // listAreas returns null when the first code is 0, which leads to the centered toast
            // below; an empty array draws nothing and shows no toast.
            String[] areas = listAreas(selectAreas);
            if(areas != null) {
                for (String area : areas) {
                    // Each area name is also the name of a raw GeoJSON resource, which
                    // getIdentifier resolves at run time.
                    final GeoJsonLayer geoJsonLayer2 = new GeoJsonLayer(googleMap,
                            getResources().getIdentifier(area, "raw", requireActivity().getPackageName()),
                            context, markerManager, polygonManager, polylineManager, groundOverlayManager);
                    //analog for geoJsonLayer
                    GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
                    // Areas are filled red with zero stroke width, so only the fill shows and the
                    // border layer supplies the lines.
                    polygonStyle.setFillColor(ContextCompat.getColor(context, R.color.red));
                    polygonStyle.setStrokeWidth(0);
                    // Iterate over all the features stored in the layer
                    for (GeoJsonFeature feature : geoJsonLayer2.getFeatures()) {
                        feature.setPolygonStyle(polygonStyle);
                    }
                    // The display title is looked up once here and captured by the listener, so a
                    // tap does not query the database.
                    String title = new HandlerCursorSubjects(context).title(area);
                    // Создаем слой для geoJsonLayer
                    geoJsonLayer2.addLayerToMap();
                    geoJsonLayer2.setOnFeatureClickListener(new GeoJsonLayer.GeoJsonOnFeatureClickListener() {
                        @Override
                        public void onFeatureClick(Feature feature) {
                            // Вывод всплывающего сообщения на экран
                            Toast.makeText(getActivity(),
                                    "Регион: " + title,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }else{
                Toast toast = Toast.makeText(getActivity(),
                        "В данной зоне растение не представлено", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Reached only when every layer has loaded. On IOException or JSONException the error
            // is only logged, the bar stays visible, and area layers after the failing one are not
            // drawn.
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.GONE);
        } catch (IOException e) {
            Log.e(TAG, "GeoJSON file could not be read");
        } catch (JSONException e) {
            Log.e(TAG, "GeoJSON file could not be converted to a JSONObject");
        }
    }

    private String [] listAreas(int select_area){
        // dateBaseAreas returns codes as numeric strings for this weed and area. At least one
        // entry is expected, because codes[0] is read without a check.
        String [] codes = new HandlerCursorMainNew(context).dateBaseAreas(titleWeedLatin,select_area);
        HandlerCursorSubjects handlerSubjects = new HandlerCursorSubjects(context);
        List<String> list = new LinkedList<>();
        // A first code of 0 yields null, which onMapReady turns into the centered toast.
        if(Integer.parseInt(codes[0]) != 0){
            for (String s : codes) {
                int code = Integer.parseInt(s);
                // codes below 100 are whole areas, the rest are single subjects
                if(code < 100){
                    // For example, codes {"3", "105"} add every name that subjects("3") returns,
                    // then the single name from subject("105") if that is not null.
                    list.addAll(Arrays.asList(handlerSubjects.subjects(s)));
                }else{
                    String subject = handlerSubjects.subject(s);
                    if (subject != null) list.add(subject);
                }
            }
            // Codes that name no subject add nothing, so the array can be empty.
            return list.toArray(new String[0]);
        }else{
            return null;
        }
    }
}
