/*
 * Lists plain strings for a selection dialog through the project's BaseAdapter; each row inflates
 * item_dialog_select and shows the string at its position in the tv_title TextView.
 */
package com.em.eminsurance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.em.eminsurance.R;
import com.em.eminsurance.base.BaseAdapter;
import com.em.eminsurance.base.BaseHolder;

import java.util.List;

public class SelectDialogAdapter extends BaseAdapter<String> {


    public SelectDialogAdapter(List<String> lists, Context context) {
        super(lists, context);
    }

    @Override
    public BaseHolder initHolder() {
        return new MyHolder(mContext, mList);
    }

    private class MyHolder extends BaseHolder<String> {

        TextView tvTitle;

        public MyHolder(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getInflateView(Context context) {
            View view = View.inflate(context, R.layout.item_dialog_select, null);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            return view;
        }

        @Override
        public void bindData(int position) {
            // Relies on getInflateView having found tvTitle first; the string from the list is
            // passed straight to setText.
            tvTitle.setText(mLists.get(position));
        }
    }


}
