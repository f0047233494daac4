/*
 * Shows the goods of one filter in an XListView and reloads or pages them through
 * GoodsListManager. The adapter is given the manager's own goodsItems list, so the manager fills
 * that list and any message to the handler just redraws it. Refresh and load-more from the list
 * reuse the same filter and handler as the first load.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.component.request.GoodsListManager;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.HotGoodsAdapter;
import com.telnotix.hamster.model.GoodsFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of a filter (extra "filter", as JSON), titled with extra "search_content"; pull down
 * reloads, the footer loads the next page.
 */
public class GoodsListActivity extends Activity implements XListView.XListViewListener {
    GoodsListManager goodsListManager;
    GoodsFilter filter;
    HotGoodsAdapter goodsAdapter;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        ((TextView) findViewById(R.id.list_title)).setText(getIntent().getStringExtra("search_content"));
        try {
            filter = GoodsFilter.fromJson(new JSONObject(getIntent().getStringExtra("filter")));
        } catch (JSONException e) {
            // An unreadable filter extra falls back to a new GoodsFilter with its default fields.
            filter = new GoodsFilter();
        }

        goodsListManager = new GoodsListManager(this);
        goodsAdapter = new HotGoodsAdapter(this);
        goodsAdapter.setGoodsList(goodsListManager.goodsItems);
        XListView listView = (XListView) findViewById(R.id.list_view);
        // The callbacks below ignore id 0, since this screen has one list.
        listView.setXListViewListener(this, 0);
        listView.setAdapter(goodsAdapter);

        // Created in onCreate, so it runs on the main thread; every message, whatever its content,
        // triggers notifyDataSetChanged.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                goodsAdapter.notifyDataSetChanged();
            }
        };
        goodsListManager.loadGoodsList(filter, handler, true);
    }

    @Override
    public void onRefresh(int id) {
        goodsListManager.loadGoodsList(filter, handler, false);
    }

    @Override
    public void onLoadMore(int id) {
        goodsListManager.loadMoreGoods(filter, handler);
    }
}
