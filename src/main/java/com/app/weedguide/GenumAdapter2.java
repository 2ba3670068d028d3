/*
 * Shows genera as a flat list of single-line cards titled "Russian (Latin)" and passes the tapped
 * Genum to the SelectedGenum callback given by the caller. Only titles are read, so Genum objects
 * without a weed list work here.
 */
package com.app.weedguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GenumAdapter2 extends RecyclerView.Adapter<GenumAdapter2.Genum2VH> {
    private List<Genum> itemGenumList;
    private SelectedGenum selectedGenum;

    GenumAdapter2(List<Genum> itemGenumList, SelectedGenum selectedGenum) {
        this.itemGenumList = itemGenumList;
        this.selectedGenum = selectedGenum;
    }

    @NonNull
    @Override
    public Genum2VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weed_item, parent, false);
        return new Genum2VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Genum2VH holder, int position) {
        final Genum itemGenum = itemGenumList.get(position);
        // Both names go into the Russian title view, so a genus with titles A and B reads "A (B)".
        String title = itemGenum.getTitleGenumRussian() + " (" + itemGenum.getTitleGenumLatin() + ")";
        holder.tvSubItemTitleRussian.setText(title);
        // The listener is replaced on every bind, so a recycled card reports the genus now at its
        // position.
        holder.cardView.setOnClickListener(view -> selectedGenum.selectedGenum(itemGenum));
    }

    @Override
    public int getItemCount() {
        return itemGenumList.size();
    }

    class Genum2VH extends RecyclerView.ViewHolder {
        TextView tvSubItemTitleRussian;
        TextView textSubItemTitleLatin;
        CardView cardView;

        Genum2VH(View v) {
            super(v);
            tvSubItemTitleRussian = v.findViewById(R.id.directory_title_russian);
            textSubItemTitleLatin = v.findViewById(R.id.directory_title_latin);
            cardView = v.findViewById(R.id.item_weed_cardview);
        }
    }

    /**
     * Receives the Genum whose card was tapped.
     */
    public interface SelectedGenum {
        void selectedGenum(Genum itemGenum);
    }
}
