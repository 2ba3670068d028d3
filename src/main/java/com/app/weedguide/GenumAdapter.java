/*
 * Lists genera in an outer RecyclerView. Each row holds a nested RecyclerView of the genus's
 * weeds, driven by a WeedAdapter that forwards weed taps to the SelectedWeed callback. Tapping a
 * genus card flips its expanded flag and rebinds the row, which shows or hides the nested list.
 * getFilter swaps the displayed list for one narrowed by genus title, while genumListFull keeps
 * the unfiltered source. Expanded state lives in the Genum objects themselves, so it survives
 * filtering.
 */
package com.app.weedguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GenumAdapter extends RecyclerView.Adapter<GenumAdapter.GenumAdapterVh> implements Filterable {
    private List<Genum> genumList;
    /**
     * Starts as the same list object as genumList. Filtering reads only this list and replaces
     * genumList, so the source stays whole.
     */
    private List<Genum> genumListFull;
    /**
     * One pool is shared by every nested RecyclerView, so weed row views that leave one genus can
     * be reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();

    private WeedAdapter.SelectedWeed selectedWeed;

    public GenumAdapter(List<Genum> genumList, WeedAdapter.SelectedWeed selectedWeed) {
        this.genumList = genumList;
        this.genumListFull = genumList;
        this.selectedWeed = selectedWeed;
    }

    @NonNull
    @Override
    public GenumAdapterVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.genum_item, parent, false);
        return new GenumAdapterVh(rowItem);
    }

    @Override
    public void onBindViewHolder(@NonNull GenumAdapterVh holder, int position) {
        Genum genum = genumList.get(position);

        holder.tvTitleRussian.setText(genum.getTitleGenumRussian());
        holder.tvTitleLatin.setText(genum.getTitleGenumLatin());

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                holder.rvSubItem.getContext(), LinearLayoutManager.VERTICAL,
                false
        );

        // Asks the nested layout manager to prefetch as many rows as the genus has weeds.
        layoutManager.setInitialPrefetchItemCount(genum.getWeedList().size());

        // A new layout manager and WeedAdapter are created on each bind, so a recycled holder
        // shows only the genus now bound to it.
        WeedAdapter subItemAdapter = new WeedAdapter(genum.getWeedList(), selectedWeed);

        holder.rvSubItem.setLayoutManager(layoutManager);
        holder.rvSubItem.setAdapter(subItemAdapter);
        holder.rvSubItem.setRecycledViewPool(viewPool);

        boolean isExpandable = genumList.get(position).isExpanded();

        holder.expandableView.setVisibility(isExpandable ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return genumList.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // As android.widget.Filter arranges, performFiltering runs on a worker thread and
                // publishResults on the main thread. An empty query returns the full list object
                // itself.
                if (constraint == null || constraint.length() == 0) {
                    //no constraint given, just return all the data. (no search)
                    results.count = genumListFull.size();
                    results.values = genumListFull;
                }else{//do the search
                    // Matching is a case-insensitive substring test on either title, lowered with
                    // the default locale. For example, "ama" matches a Latin title "Amaranthus".
                    String searchStr = constraint.toString().toLowerCase();
                    List<Genum> resultsData = new ArrayList<>();
                    for(Genum s : genumListFull){
                        if(s.getTitleGenumRussian().toLowerCase().contains(searchStr)
                                || s.getTitleGenumLatin().toLowerCase().contains(searchStr)){
                            resultsData.add(s);
                        }
                    }
                    results.count = resultsData.size();
                    results.values = resultsData;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                genumList = (List<Genum>) results.values;    // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }
        };
    }

    public class GenumAdapterVh extends RecyclerView.ViewHolder {
        TextView tvTitleRussian, tvTitleLatin;
        private RecyclerView rvSubItem;
        private ConstraintLayout expandableView;

        public GenumAdapterVh(View itemView) {
            super(itemView);
            tvTitleRussian = itemView.findViewById(R.id.item_title_genum_russian);
            tvTitleLatin = itemView.findViewById(R.id.item_title_genum_latin);
            rvSubItem = itemView.findViewById(R.id.item_genum_recyclerview);
            expandableView = itemView.findViewById(R.id.item_genum_expandableView);

            CardView cardView = itemView.findViewById(R.id.item_genum_parent_cardview);
            cardView.setOnClickListener(v -> {
                // A row tapped before the list is laid out again has no position yet.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Genum genum = genumList.get(getAdapterPosition());
                genum.setExpanded(!genum.isExpanded());
                // Rebinding just this row makes onBindViewHolder apply the new visibility.
                notifyItemChanged(getAdapterPosition());
            });
        }
    }
}
