// Stand-in for OkGo's com.lzy.okgo.cookie.store.DBCookieStore: cookies kept in memory and in a
// SQLite table, so they outlive the process until they expire.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieStore {
    private static final String TABLE = "cookie";
    private final SQLiteOpenHelper helper;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public DBCookieStore(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "okgo_cookie.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (cookie_key TEXT PRIMARY KEY, url TEXT, cookie TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"url", "cookie"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            HttpUrl url = HttpUrl.parse(cursor.getString(0));
            Cookie cookie = url == null ? null : Cookie.parse(url, cursor.getString(1));
            if (cookie != null) {
                cookies.put(key(cookie), cookie);
            }
        }
        cursor.close();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Cookie cookie : list) {
            String key = key(cookie);
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                db.delete(TABLE, "cookie_key = ?", new String[]{key});
            } else {
                cookies.put(key, cookie);
                ContentValues values = new ContentValues();
                values.put("cookie_key", key);
                values.put("url", url.toString());
                values.put("cookie", cookie.toString());
                db.replace(TABLE, null, values);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.values()) {
            // Expired cookies are only skipped here and stay in memory and in the table, while
            // OkGo's store removes them as it loads.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
