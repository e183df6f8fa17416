/*
 * Lists the sample entries in a vertical RecyclerView and runs an action when one is tapped.
 * buildItems fills the row list, ItemAdapter displays it, and this fragment is the adapter's click
 * listener. onItemClick switches on the id it receives. Ids 0, 1, 2, 3 and 10 have cases and match
 * third arguments given in buildItems. Ids 4, 5, 6 and 9 also appear there but have no case, so
 * those taps do nothing here.
 */
package com.teldatro.weex.fundandroidweex.sample;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.sample.bean.SampleItem;
import com.teldatro.weex.fundandroidweex.sample.adapter.ItemAdapter;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.module.helper.ScanCodeHelper;
import com.teldatro.weex.lib.view.activity.SecretDoorActivity;

import java.util.ArrayList;

// 常用界面
public class UsualFragment extends Fragment implements ItemAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    /**
     * buildItems appends to this field rather than to a new list, and each call adds twelve rows.
     */
    private ArrayList<SampleItem> items = new ArrayList<>();
    private ItemAdapter adapter;

    public static UsualFragment newInstance() {
        return new UsualFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usual, container, false);
        bindViews(view);
        setupRecyclerView();
        return view;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the built rows and this fragment as its click listener, which ties
        // taps to onItemClick.
        adapter = new ItemAdapter(buildItems(), this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(int itemId) {
        // Each case ends in break, so exactly one action runs per id, and any id without a case is
        // ignored.
        switch (itemId) {
            case 0: {
                // 小程序助手
                FundPlayground.startWxActivity(getContext(), "weex/YOUR_TEST_PAGE_ID");
            }
            break;
            case 1: {
                // PlayGround
                FundPlayground.startWxActivity(getContext(), "weex/YOUR_MINI_PROGRAM_ID");
            }
            break;
            case 2: {
                // 扫一扫
                ScanCodeHelper
                        .getInstance().scanCode(getActivity(), "", null);
            }
            break;
            case 3: {
                // 通过URL地址跳转
                FundPlayground.startWxActivity(getContext(), "weex/YOUR_MINI_PROGRAM_ID");
            }
            break;
            case 10: {
                // 暗门
                startActivity(new Intent(getActivity(), SecretDoorActivity.class));
            }
            break;
        }
    }

    public ArrayList<SampleItem> buildItems() {
        // Entries whose first argument is true are given -1, an id that has no case in
        // onItemClick.
        items.add(new SampleItem(true, "测试页面", -1));
        items.add(new SampleItem(false, "PlayGround", 1));
        items.add(new SampleItem(false, "小程序助手", 0));
        items.add(new SampleItem(false, "扫一扫", 2));
        items.add(new SampleItem(false, "暗门", 10));
        items.add(new SampleItem(true, "跳转到小程序", -1));
        items.add(new SampleItem(false, "通过URL地址跳转", 3));
        items.add(new SampleItem(false, "通过键－值对跳转", 4));
        items.add(new SampleItem(false, "先实例化页面，再跳转", 5));
        items.add(new SampleItem(false, "先跳转，再实例化", 6));
        items.add(new SampleItem(true, "原生的场景", -1));
        // Id 9 has no case in onItemClick.
        items.add(new SampleItem(false, " 与原生页面混搭在一个tab中", 9));
        return items;
    }
}
