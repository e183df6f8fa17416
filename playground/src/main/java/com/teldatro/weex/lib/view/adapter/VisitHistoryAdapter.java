/*
 * Binds the visit history kept by PageDurationManager to list rows, newest visit first. The
 * constructor fetches the list once and sorts it by enter timestamp. Each row shows the app name,
 * app id, an environment label with the version, the visit date and the enter-to-leave time span.
 * Tapping a row opens VisitHistoryPathActivity with that visit. The view holder is an inner class,
 * so it shares the adapter's context and formatters.
 */
package com.teldatro.weex.lib.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.visitHistory.VisitHistoryBean;
import com.teldatro.weex.lib.manager.PageDurationManager;
import com.teldatro.weex.lib.util.EnvTypeUtils;
import com.teldatro.weex.lib.view.activity.VisitHistoryPathActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VisitHistoryAdapter extends RecyclerView.Adapter<VisitHistoryAdapter.VisitHistoryViewHolder> {
    private Context mContext;
    private List<VisitHistoryBean> mVisitHistoryList;
    /**
     * The formatters use the default locale and time zone and are shared by every row of this
     * adapter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public VisitHistoryAdapter(Context context) {
        mContext = context;
        // The list is fetched only here, so visits recorded while this screen is open do not show
        // up until it is recreated.
        mVisitHistoryList = PageDurationManager.getInstance().getVisitHistoryList();
        // Collections.sort reorders the list object that was returned. The comparator swaps its
        // arguments so that larger timestamps come first: for enter times 100 and 200 it returns
        // Long.compare(200, 100) = 1, which places the 200 visit ahead.
        Collections.sort(mVisitHistoryList, new Comparator<VisitHistoryBean>() {
            @Override
            public int compare(VisitHistoryBean visitHistoryBean, VisitHistoryBean t1) {
                //由大到小排列
                return Long.compare(t1.getEnterTimestamp(), visitHistoryBean.getEnterTimestamp());
            }
        });
    }

    @Override
    public VisitHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mp_item_visit_history, parent, false);
        return new VisitHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitHistoryViewHolder holder, int position) {
        // Positions index the sorted list, so row 0 is the most recent visit.
        holder.bindData(mVisitHistoryList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on it.
        return mVisitHistoryList == null ? 0 : mVisitHistoryList.size();
    }

    /**
     * A timestamp of 0 becomes an empty string rather than a formatted time; for example, enter
     * 10:15:30 with leave 0 renders "10:15:30~".
     */
    private String getTimeStr(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        return timeFormat.format(new Date(timestamp));
    }

    public class VisitHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameView;
        private TextView mVersionView;
        private TextView mDateView;
        private TextView mTimePeriodView;
        private TextView mAppIdView;

        public VisitHistoryViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.visit_history_name);
            mVersionView = itemView.findViewById(R.id.visit_history_version);
            mDateView = itemView.findViewById(R.id.visit_history_date);
            mTimePeriodView = itemView.findViewById(R.id.visit_history_time_period);
            mAppIdView = itemView.findViewById(R.id.visit_history_app_id);
        }

        /**
         * A null bean returns before anything is set, so the row keeps whatever text and click
         * listener it had from its previous binding.
         */
        public void bindData(final VisitHistoryBean bean) {
            if (bean == null) {
                return;
            }
            // The listener is replaced on every bind so that it captures the bean now shown in
            // this recycled row; the bean is final so the anonymous class can capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path screen starts only when the context is an Activity; with any other
                    // context the tap does nothing.
                    if (mContext instanceof Activity) {
                        Intent intent = new Intent(mContext, VisitHistoryPathActivity.class);
                        intent.putExtra(VisitHistoryPathActivity.KEY_VISIT_HISTORY, bean);
                        mContext.startActivity(intent);
                    }
                }
            });
            mNameView.setText(bean.getAppName());
            mAppIdView.setText(bean.getAppId());
            String envType;
            // The dev check runs first, then the trial check, and any other env type, including
            // unknown values, falls through to the third label.
            if (EnvTypeUtils.isDev(bean.getEnvType())) {
                envType = "\u5f00\u53d1\u7248";
            } else if (EnvTypeUtils.isTrial(bean.getEnvType())) {
                envType = "\u4f53\u9a8c\u7248";
            } else {
                envType = "\u7ebf\u4e0a\u7248";
            }
            // The label and the version are joined by two spaces.
            String version = envType + "  " + bean.getVersion();
            mVersionView.setText(version);

            //显示访问日期
            Date date = new Date(bean.getEnterTimestamp());
            // The date comes from the enter timestamp only, so a visit that runs past midnight is
            // listed under the day it began.
            mDateView.setText(dateFormat.format(date));
            mTimePeriodView.setText(getTimeStr(bean.getEnterTimestamp()) + "~"
                    + getTimeStr(bean.getLeaveTimestamp()));
        }
    }
}
