/*
 * Builds the genus directory from HandlerCursorMain, shows it through GenumAdapter with a search
 * box that filters on every keystroke, and opens a weed's detail activity when a weed row is
 * tapped. Genus titles are deduplicated and sorted, then each title gets its Latin name and its
 * weed list by query. The tapped weed is sent as the "weed" extra, which FragmentWeedMain reads
 * back.
 */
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

        // Lets the search view grow to the full width available instead of its default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView, since filtering already
                // happens while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                genumAdapter.getFilter().filter(newText);

                return true;
            }
        });

        return v;
    }
    private List<Genum> genumList() {
        HandlerCursorMain handlerCursorMain = new HandlerCursorMain(getActivity());
        ArrayList<String> genumListRus = handlerCursorMain.createGenumListRus();
        ArrayList<String> titlesRus = new ArrayList<>();
        List<String> titlesLat = new ArrayList<>();
        List<Genum> genumList = new ArrayList<>();

        // The query result must be non-empty, because element 0 is read without a check. It seeds
        // the duplicate pass below.
        titlesRus.add(0, genumListRus.get(0));
        for (int i = 1; i < genumListRus.size(); i++) {
            String title = genumListRus.get(i);
            String previousTitle = genumListRus.get(i - 1);
            // Only neighbours are compared, so equal titles must arrive next to each other. For
            // example, ["A","A","B"] gives ["A","B"], but ["A","B","A"] keeps both A entries.
            if (!title.equals(previousTitle)) {
                titlesRus.add(title);
            }
        }
        // Index i must refer to the same genus in titlesRus, titlesLat and genumList, so sort
        // before building the other two.
        Collections.sort(titlesRus);

        for (int i = 0; i < titlesRus.size(); i++) {
            // One Latin query is made per distinct Russian title, in sorted order.
            titlesLat.add(handlerCursorMain.createGenumListLat(titlesRus.get(i)));
        }

        for (int i = 0; i < titlesLat.size(); i++) {
            // Weeds are looked up by the Latin title, so each genus's list follows titlesLat at
            // the same index.
            List<Weed> weedList = handlerCursorMain.createItemWeedList(titlesLat.get(i));
            genumList.add(new Genum(titlesRus.get(i), titlesLat.get(i), weedList));
        }
        return genumList;
    }

    @Override
    public void selectedWeed(Weed weed) {
        Intent intent;

        // A non-null selectActivity result for the weed's Latin title opens WeedActivityNew;
        // otherwise WeedActivity opens.
        if (newOrOldActivity(weed)) {
            intent = new Intent(getActivity(), WeedActivityNew.class);
        } else {
            intent = new Intent(getActivity(), WeedActivity.class);
        }
        intent.putExtra("weed", weed);
        startActivity(intent);
    }

    private boolean newOrOldActivity(Weed weed) {
        HandlerCursorMain handlerCursorMain = new HandlerCursorMain(getActivity());
        return handlerCursorMain.selectActivity(weed.getTitleWeedLatin()) != null;
    }
}
