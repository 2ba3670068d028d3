package com.app.weedguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows searchable genera. A tapped weed opens one of two detail activities.
 */
public class GenumFragment extends Fragment implements WeedAdapter.SelectedWeed{
    private GenumAdapter genumAdapter;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_genum, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerview_directory_genum);
        SearchView searchView = v.findViewById(R.id.search_bar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(),
                DividerItemDecoration.VERTICAL));

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        genumAdapter = new GenumAdapter(genumList(), this);
        recyclerView.setAdapter(genumAdapter);

        // Integer.MAX_VALUE lets the search view take the full width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is asynchronous. Returning true marks the change as handled.
                genumAdapter.getFilter().filter(newText);

                return true;
            }
        });

        return v;
    }
    /**
     * Builds one Genum per distinct Russian genus name, sorted, each with its Latin name and
     * weeds.
     */
    private List<Genum> genumList() {
        HandlerCursorMain handlerCursorMain = new HandlerCursorMain(getActivity());
        ArrayList<String> array1 = handlerCursorMain.createGenumListRus();
        ArrayList<String> array2 = new ArrayList<>();
        List<String> array4 = new ArrayList<>();
        List<Genum> array5 = new ArrayList<>();

        // The query must return at least one name, because get(0) throws on an empty list.
        array2.add(0, array1.get(0));
        // Only adjacent duplicates are dropped, so the names must arrive grouped. For example, [A,
        // A, B, A] gives [A, B, A].
        for (int i = 1; i < array1.size(); i++) {
            String tmp = array1.get(i);
            String tmp2 = array1.get(i - 1);
            if (!tmp.equals(tmp2)) {
                array2.add(tmp);
            }
        }
        // Index i must refer to the same genus in array2, array4 and array5, so sort before
        // building the other two.
        Collections.sort(array2);

        for (int i = 0; i < array2.size(); i++) {
            String tmp = array2.get(i);
            String tmp2 = handlerCursorMain.createGenumListLat(tmp);
            array4.add(tmp2);
        }

        for (int i = 0; i < array4.size(); i++) {
            String tmp = array4.get(i);
            // Weeds are looked up by the Latin genus name.
            List<Weed> array6 = handlerCursorMain.createItemWeedList(tmp);
            Genum item = new Genum(array2.get(i), array4.get(i), array6);
            array5.add(item);
        }
        return array5;
    }

    @Override
    public void selectedWeed(Weed weed) {
        Intent intent;

        // A non-null selectActivity result picks WeedActivityNew, and null picks WeedActivity.
        if (newOrOldActivity(weed)) {
            intent = new Intent(getActivity(), WeedActivityNew.class);
        } else {
            intent = new Intent(getActivity(), WeedActivity.class);
        }
        // FragmentWeedMain reads the weed back under this same "weed" key.
        intent.putExtra("weed", weed);
        startActivity(intent);
    }

    private boolean newOrOldActivity(Weed weed) {
        HandlerCursorMain handlerCursorMain = new HandlerCursorMain(getActivity());
        return handlerCursorMain.selectActivity(weed.getTitleWeedLatin()) != null;
    }
}
