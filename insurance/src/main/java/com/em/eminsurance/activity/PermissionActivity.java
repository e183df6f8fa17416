/*
 * Shows, for each permission in the fixed table that the app's manifest also requests, its title,
 * its use and whether it is granted. onResume rebuilds the shared list in place and tells the
 * adapter. Tapping any row opens the app's system settings page. Returning from that page fires
 * onResume again, so the shown grants match any change made there.
 */
package com.em.eminsurance.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.em.eminsurance.R;
import com.em.eminsurance.adapter.PermissionAdapter;
import com.em.eminsurance.bean.PermissionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限设置: lists the permissions the app declares with whether each is granted; a row opens the
 * system settings of the app, and the list is read again on return.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * permission, title, what the app uses it for
     */
    private static final String[][] PERMISSIONS = {
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限", "用于从本地上传图片"},
            {Manifest.permission.ACCESS_FINE_LOCATION, "位置权限", "根据地理定位位置，开展相应城市保险投保业务"},
            {Manifest.permission.READ_CONTACTS, "通讯录权限", "用于读取通讯录联系人"},
            {Manifest.permission.READ_PHONE_STATE, "电话权限", "用于获取设备识别码，保障业务安全风控"},
    };

    /**
     * The adapter is handed this same list instance, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<PermissionBean> list = new ArrayList<>();
    private PermissionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ((TextView) findViewById(R.id.tv_bar_center)).setText("权限设置");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.listview);
        adapter = new PermissionAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same app-details page, whichever permission was tapped.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
            }
        });
    }

    /**
     * Runs after onCreate and again each time the user comes back from the settings page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starts empty, so if the package lookup fails or requests no permissions, no rows are
        // shown.
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared = Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        list.clear();
        // Rows keep the table's order. A permission the manifest does not request is left out and
        // not shown as off.
        for (String[] p : PERMISSIONS) {
            if (!declared.contains(p[0])) {
                continue;
            }
            boolean granted = ContextCompat.checkSelfPermission(this, p[0]) == PackageManager.PERMISSION_GRANTED;
            list.add(new PermissionBean(p[1], p[2], granted ? "已开启" : "未开启"));
        }
        adapter.notifyDataSetChanged();
    }
}
