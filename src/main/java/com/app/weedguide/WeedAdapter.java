/*
 * Binds a list of Weed objects to weed_item cards in a RecyclerView. Each card shows the combined
 * Russian and Latin title and reports a tap through the SelectedWeed callback given to the
 * constructor. The list is stored as passed, so the item count follows its current size.
 */
package com.app.weedguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class WeedAdapter extends RecyclerView.Adapter<WeedAdapter.WeedVH> {

    /**
     * Implemented by the screen that owns the list; it receives the Weed whose card was tapped.
     */
    public interface SelectedWeed {
        void selectedWeed(Weed weed);
    }

    private List<Weed> itemWeedList;
    private SelectedWeed selectedWeed;

    WeedAdapter(List<Weed> itemWeedList, SelectedWeed selectedWeed) {
        this.itemWeedList = itemWeedList;
        this.selectedWeed = selectedWeed;
    }

    @Override
    public WeedVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.weed_item, parent, false);
        return new WeedVH(view);
    }

    @Override
    public void onBindViewHolder(WeedVH holder, int position) {
        Weed weed = itemWeedList.get(position);
        // Both titles go into the Russian title view, with the Russian title first and the Latin
        // one in brackets.
        String title = (weed.getTitleWeedRussian() + " " + "(" + weed.getTitleWeedLatin() + ")");

        holder.tvSubItemTitleRussian.setText(title);
        // The listener is set on every bind, so a recycled card always reports the weed at its
        // current position.
        holder.cardView.setOnClickListener(v -> selectedWeed.selectedWeed(weed));
    }

    @Override
    public int getItemCount() {
        return itemWeedList.size();
    }

    class WeedVH extends RecyclerView.ViewHolder {

        TextView tvSubItemTitleRussian;
        TextView textSubItemTitleLatin;
        CardView cardView;

        WeedVH(View itemView) {
            super(itemView);
            tvSubItemTitleRussian = itemView.findViewById(R.id.directory_title_russian);
            textSubItemTitleLatin = itemView.findViewById(R.id.directory_title_latin);
            cardView = itemView.findViewById(R.id.item_weed_cardview);
        }
    }
}
