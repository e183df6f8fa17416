/*
 * Binds the pages of one visit to rows that show the page path, its parameters, the visit date and
 * the enter-to-leave time span. The list is handed in by VisitHistoryPathActivity and kept as
 * given, with no sorting, so rows follow the list's own order.
 */
package com.teldatro.weex.lib.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.visitHistory.VisitHistoryPageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VisitHistoryPathAdapter extends RecyclerView.Adapter<VisitHistoryPathAdapter.PathViewHolder> {

    private Context mContext;
    /**
     * The formatters use the default locale and time zone and are shared by every row of this
     * adapter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * This may be null, in which case getItemCount reports 0 and no row is ever bound.
     */
    private List<VisitHistoryPageBean> mDataList;

    public VisitHistoryPathAdapter(Context mContext, List<VisitHistoryPageBean> list) {
        this.mContext = mContext;
        this.mDataList = list;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mp_item_visit_history_path, parent, false);
        return new PathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PathViewHolder holder, int position) {
        // The position indexes the list directly, in the order the caller supplied.
        holder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class PathViewHolder extends RecyclerView.ViewHolder {

        private TextView mPathView;
        private TextView mParamsView;
        private TextView mDateView;
        private TextView mTimePeriodView;

        public PathViewHolder(View itemView) {
            super(itemView);
            mPathView = itemView.findViewById(R.id.visit_history_path);
            mParamsView = itemView.findViewById(R.id.visit_history_param);
            mDateView = itemView.findViewById(R.id.visit_history_date);
            mTimePeriodView = itemView.findViewById(R.id.visit_history_time_period);
        }

        /**
         * The date is taken from the enter timestamp only, so an enter time of 0 still produces a
         * formatted date even though getTimeStr blanks its time.
         */
        public void bindData(VisitHistoryPageBean bean) {
            mPathView.setText(bean.getPath());
            mParamsView.setText(bean.getParameter());

            //显示访问日期
            Date date = new Date(bean.getEnterTimestamp());
            mDateView.setText(dateFormat.format(date));
            mTimePeriodView.setText(getTimeStr(bean.getEnterTimestamp()) + "~"
                    + getTimeStr(bean.getLeaveTimestamp()));
        }

        /**
         * A zero timestamp becomes an empty string; for example, enter at 09:05:00 with leave 0
         * renders "09:05:00~".
         */
        private String getTimeStr(long timestamp) {
            if (timestamp == 0) {
                return "";
            }
            return timeFormat.format(new Date(timestamp));
        }
    }
}
