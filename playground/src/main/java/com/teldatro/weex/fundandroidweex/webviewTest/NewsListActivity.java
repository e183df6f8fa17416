/*
 * Lists news articles in a RecyclerView and asks WebViewManager to preload before the list is
 * shown. onCreate preloads first, then fills newsList with hard-coded article URLs, and only then
 * builds the adapter around that same list. NewsAdapter and WebViewManager hold the rest of the
 * flow, such as opening an article.
 */
package com.teldatro.weex.fundandroidweex.webviewTest;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teldatro.weex.fundandroidweex.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends AppCompatActivity {
    /**
     * The adapter is given this same list object, so it is filled in loadNewsData before
     * setupRecyclerView hands it over and is not changed afterwards.
     */
    private List<NewsItem> newsList = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        // Runs before any row exists, with a count of 5; what gets preloaded for that count is
        // decided inside WebViewManager.
        WebViewManager.getInstance().preload(this, 5);
        // The data must be loaded before the adapter is created, so the RecyclerView's first
        // layout already sees all 22 items without any change notification.
        loadNewsData();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rv_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the activity as its context together with the list, which it renders in
        // list order.
        NewsAdapter newsAdapter = new NewsAdapter(this, newsList);
        recyclerView.setAdapter(newsAdapter);
    }

    private void loadNewsData() {
        // Twenty-two fixed items are built here, each holding only an article URL.
        NewsItem itemOne = new NewsItem("http://articles.example/a/201906051143152720.html");
        NewsItem itemTwo = new NewsItem("http://articles.example/a/201906051143170665.html");
        NewsItem itemThree = new NewsItem("http://articles.example/a/201906051143184157.html");
        NewsItem itemFour = new NewsItem("http://articles.example/a/201906051143256565.html");
        NewsItem itemFive = new NewsItem("http://articles.example/a/201906051143255858.html");
        NewsItem itemSix = new NewsItem("http://articles.example/a/201906051143256241.html");
        NewsItem itemSeven = new NewsItem("http://articles.example/a/201906051143253689.html");
        NewsItem itemEight = new NewsItem("http://articles.example/a/201906051143254466.html");
        NewsItem itemNine = new NewsItem("http://articles.example/a/201906051143237193.html");
        NewsItem itemTen = new NewsItem("http://articles.example/a/201906051143236918.html");
        NewsItem itemEleven = new NewsItem("http://articles.example/a/201906051143236384.html");
        NewsItem itemTwelve = new NewsItem("http://articles.example/a/201906051143233380.html");
        NewsItem itemThirteen = new NewsItem("http://articles.example/a/201906051143231630.html");
        // This item uses the same URL as the thirteenth, so two rows point at one article.
        NewsItem itemFourteen = new NewsItem("http://articles.example/a/201906051143231630.html");
        NewsItem itemFifteen = new NewsItem("http://articles.example/a/201906051143224544.html");
        NewsItem itemSixteen = new NewsItem("http://articles.example/a/201906051143221197.html");
        NewsItem itemSeventeen = new NewsItem("http://articles.example/a/201906051143202395.html");
        NewsItem itemEighteen = new NewsItem("http://articles.example/a/201906051142764495.html");
        NewsItem itemNinetive = new NewsItem("http://articles.example/a/201906051142877828.html");
        NewsItem itemTwenty = new NewsItem("http://articles.example/a/201906051143231173.html");
        NewsItem itemTwentyOne = new NewsItem("http://articles.example/a/201906051142859256.html");
        NewsItem itemTwentyTwo = new NewsItem("http://articles.example/a/201906051143134223.html");

        // The order of these adds fixes the row order on screen, from the first item at the top to
        // the twenty-second at the bottom.
        newsList.add(itemOne);
        newsList.add(itemTwo);
        newsList.add(itemThree);
        newsList.add(itemFour);
        newsList.add(itemFive);
        newsList.add(itemSix);
        newsList.add(itemSeven);
        newsList.add(itemEight);
        newsList.add(itemNine);
        newsList.add(itemTen);
        newsList.add(itemEleven);
        newsList.add(itemTwelve);
        newsList.add(itemThirteen);
        newsList.add(itemFourteen);
        newsList.add(itemFifteen);
        newsList.add(itemSixteen);
        newsList.add(itemSeventeen);
        newsList.add(itemEighteen);
        newsList.add(itemNinetive);
        newsList.add(itemTwenty);
        newsList.add(itemTwentyOne);
        newsList.add(itemTwentyTwo);
    }
}
