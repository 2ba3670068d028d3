/*
 * Lists plant families in a RecyclerView, where each card holds its own nested RecyclerView of
 * genera built with GenumAdapter2, and filters that list by text. The adapter keeps two list
 * references. familyList is what binding, item count and click handlers read, and familyListFull
 * is the source that every filter pass searches. Tapping a card or its expand button flips the
 * Family's expanded flag and rebinds that row. The select button and the genus rows report back
 * through the SelectedFamily and GenumAdapter2.SelectedGenum callbacks passed to the constructor.
 * A filter pass runs performFiltering, then publishResults swaps familyList and redraws all rows.
 */
package com.app.weedguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyAdapterVh> implements Filterable {
    /**
     * The list currently shown. publishResults replaces it, so adapter positions used by the view
     * holder index into the filtered list, not the unfiltered one.
     */
    private List<Family> familyList;
    /**
     * Unfiltered source for every search; a null or empty query hands this list back as the shown
     * one.
     */
    private List<Family> familyListFull;

    private GenumAdapter2.SelectedGenum selectedGenum;

    public interface SelectedFamily { //выбор семейства
        void selectedFamily(Family family);
    }

    private SelectedFamily selectedFamily;

    /**
     * One pool shared by every nested genus RecyclerView, so genus row views scrolled out of one
     * card can be reused by another card.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    public FamilyAdapter(List<Family> familyList, GenumAdapter2.SelectedGenum selectedGenum, SelectedFamily selectedFamily) {
        this.familyList = familyList;
        // Both fields start as the same list reference; filtering assigns a new list to familyList
        // and leaves this one as it is.
        this.familyListFull = familyList;
        this.selectedGenum = selectedGenum;
        this.selectedFamily= selectedFamily;
    }



    @NonNull
    @Override
    public FamilyAdapterVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_item, parent, false);
        return new FamilyAdapterVh(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyAdapterVh holder, int position) {//отображает элементы

        final Family family = familyList.get(position);
        holder.tvTitleRussian.setText(family.getTitleFamilyRussian());
        holder.tvTitleLatin.setText(family.getTitleFamilyLatin());
        // set child item view
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.rvSubItem.getContext(), RecyclerView.VERTICAL, false);
        // Prefetches as many child rows as the family has genera, so an expanded card can lay out
        // its whole genus list in one pass.
        layoutManager.setInitialPrefetchItemCount(family.getGenumList().size());

        //адаптер для рецикл_вью подпункта
        GenumAdapter2 subItemAdapter = new GenumAdapter2(family.getGenumList(), selectedGenum);
        // A fresh GenumAdapter2 is attached on every bind, so a recycled holder never keeps
        // showing the previous family's genera.
        holder.rvSubItem.setLayoutManager(layoutManager);
        holder.rvSubItem.setAdapter(subItemAdapter);
        holder.rvSubItem.setRecycledViewPool(viewPool);

        //поведение удержания и сокращения пункта
        boolean isExpandable = familyList.get(position).isExpanded();
        // The expanded flag lives on the Family, not on the holder, so a recycled view still shows
        // each family's own state; GONE makes a collapsed genus list take no space.
        holder.expandableView.setVisibility(isExpandable ? View.VISIBLE : View.GONE);

        holder.buttonSelected.setOnClickListener(v -> selectedFamily.selectedFamily(family));
    }

    @Override
    public int getItemCount() {
        return familyList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // A null or empty query returns the full list unchanged.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = familyListFull.size();
                    filterResults.values = familyListFull;
                } else {
                    // Matching is a lowercase substring test, so "ASTER" and "aster" find the same
                    // titles.
                    String searchStr = constraint.toString().toLowerCase();

                    List<Family> resultData = new ArrayList<>();

                    // A family matches on its Russian title, its Latin title, or any genus title
                    // in either language, and each hit adds the family once more.
                    for (Family item : familyListFull) {
                        if (item.getTitleFamilyRussian().toLowerCase().contains(searchStr)) {
                            resultData.add(item);
                        }
                        if (item.getTitleFamilyLatin().toLowerCase().contains(searchStr)) {
                            resultData.add(item);
                        }


                        List<Genum> genumList = item.getGenumList();
                        for (int i = 0; i < genumList.size(); i++) {

                            if (genumList.get(i).getTitleGenumLatin().toLowerCase().contains(searchStr)) {
                                resultData.add(item);
                            }
                            if (genumList.get(i).getTitleGenumRussian().toLowerCase().contains(searchStr)) {
                                resultData.add(item);
                            }
                        }
                        // Duplicates collapse here. For example, a family whose Latin title and
                        // two of its genera contain the query is added three times and kept once.
                        // Passing through the HashSet also means the result order need not follow
                        // familyListFull.
                        Set<Family> uniqueElements= new HashSet<Family>(resultData);
                        resultData.clear();
                        resultData.addAll(uniqueElements);
                    }

                    filterResults.count = resultData.size();
                    filterResults.values = resultData;
                }


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches above store a List<Family> in values.
                familyList = (List<Family>) results.values;

                // The whole list may change at once, so every row is rebound.
                notifyDataSetChanged();
            }
        };
    }


    public class FamilyAdapterVh extends RecyclerView.ViewHolder { //находит элементы разметки для каждого пункта
        TextView tvTitleRussian, tvTitleLatin; //элементы семейства
        ImageButton buttonSelected;

        // Child RecyclerView
        private RecyclerView rvSubItem;

        // Expandable View
        private ConstraintLayout expandableView;

        public FamilyAdapterVh(View itemView) {
            super(itemView);
            tvTitleRussian = itemView.findViewById(R.id.item_title_genum_russian);
            tvTitleLatin = itemView.findViewById(R.id.item_title_genum_latin);

            rvSubItem = itemView.findViewById(R.id.item_genum_recyclerview);

            Button btnExpand = itemView.findViewById(R.id.item_genum_buttom);
            expandableView = itemView.findViewById(R.id.item_genum_expandableView);
            CardView cardView = itemView.findViewById(R.id.item_genum_parent_cardview);

            buttonSelected = itemView.findViewById(R.id.click1);

            cardView.setOnClickListener(v -> {
                // A holder with no adapter position, as during removal or a pending layout,
                // ignores the tap.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Family family = familyList.get(getAdapterPosition());
                // Toggling the stored flag and calling notifyItemChanged reruns onBindViewHolder
                // for this row, which applies the new visibility.
                family.setExpanded(!family.isExpanded());
                notifyItemChanged(getAdapterPosition());
            });

            // Performs the same toggle as the card, so either target expands or collapses the row.
            btnExpand.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Family family = familyList.get(getAdapterPosition());
                family.setExpanded(!family.isExpanded());
                notifyItemChanged(getAdapterPosition());
            });
        }
    }
}
