/*
 * RecyclerView adapter listing NewsItem urls as plain text rows; a tap starts NewsDetailActivity
 * carrying the row's url. The context given to the constructor is used both to inflate the rows
 * and to start the activity.
 */
package com.teldatro.weex.fundandroidweex.webviewTest;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row per news url; a tap opens NewsDetailActivity with the url in extra "111".
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private Context context;
    private List<NewsItem> items;

    public NewsAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // url is final, so the click opens the url bound at this position.
        final String url = items.get(position).getUrl();
        holder.text.setText(url);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra("111", url));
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
            // The inflated simple_list_item_1 root is a TextView, so this cast holds.
            text = (TextView) itemView;
        }
    }
}
