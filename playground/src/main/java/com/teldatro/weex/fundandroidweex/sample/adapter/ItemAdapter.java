/*
 * RecyclerView adapter showing SampleItem titles in the platform's one-line layout; headers get a
 * light grey background and no click listener, entries get white and a click that passes the item
 * id to ItemClickListener. The list is held by reference, so changes to it show only after the
 * adapter is notified.
 */
package com.teldatro.weex.fundandroidweex.sample.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.sample.bean.SampleItem;

import java.util.ArrayList;

/**
 * Lists SampleItems; a tap on an entry reports the item's id, headers are not clickable.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int itemId);
    }

    private ArrayList<SampleItem> items;
    private ItemClickListener listener;

    public ItemAdapter(ArrayList<SampleItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SampleItem item = items.get(position);
        holder.text.setText(item.getTitle());
        // Background and listener are both set on every bind, because a recycled row may have been
        // the other kind before.
        holder.text.setBackgroundColor(item.isHeader() ? Color.LTGRAY : Color.WHITE);
        holder.text.setOnClickListener(item.isHeader() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so the click reports the item bound here, not whatever the row
                // holds later.
                listener.onItemClick(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of simple_list_item_1 is the TextView itself, so this cast holds.
            text = (TextView) itemView;
        }
    }
}
