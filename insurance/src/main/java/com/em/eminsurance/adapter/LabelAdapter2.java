/*
 * Adapts a list of Labelbean items to a RecyclerView, one TextView per item from item_label_2
 * showing the bean's content. A tap on the text reports the item's position to the
 * OnItemClickListener given at construction, and the bean's isClick flag picks between a selected
 * style and a normal style. The adapter never changes isClick itself, so the caller has to update
 * the beans and notify the adapter for the highlight to move.
 */
package com.em.eminsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.em.eminsurance.R;
import com.em.eminsurance.bean.Labelbean;

import java.util.List;

public class LabelAdapter2 extends RecyclerView.Adapter<LabelAdapter2.ViewHolder> {

    private List<Labelbean> mLists;
    private Context context;
    private LabelAdapter2.OnItemClickListener onItemClickListener;



    public LabelAdapter2(List<Labelbean> mLists, Context context, OnItemClickListener onItemClickListener) {
        this.mLists = mLists;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Labelbean model = mLists.get(position);

        holder.tvContent.setText(model.getContent());

        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position bound at this call; the listener is called without a null
                // check, so it must be supplied non-null.
                onItemClickListener.onClick(position);
            }
        });

        // Both branches set colour and background because holders are reused; without the else
        // branch a recycled row would keep the selected look.
        if (model.isClick()) {
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvContent.setBackground(context.getResources().getDrawable(R.drawable.bg_wine_label_l));
        } else {
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.colorTabS));
            holder.tvContent.setBackground(context.getResources().getDrawable(R.drawable.bg_wine_label_n));
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
