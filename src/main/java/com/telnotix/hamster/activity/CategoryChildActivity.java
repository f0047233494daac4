/*
 * Lists the names of a category's children in an XListView with pull refresh and load-more turned
 * off. The category arrives as a JSON string and is parsed by Brand.parse. A tapped child is
 * either written back into the same kind of extra to go one level deeper, or turned into a
 * GoodsFilter for GoodsListActivity.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.GoodsFilter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The children of a category (extra "category", as JSON). A child with children of its own opens
 * this screen again; a leaf opens its goods list.
 */
public class CategoryChildActivity extends Activity {
    Brand category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        try {
            category = Brand.parse(new JSONObject(getIntent().getStringExtra("category")));
        } catch (JSONException e) {
            // A malformed extra falls back to an empty Brand with no name and no children, so the
            // list stays empty.
            category = Brand.parse(null);
        }
        ((TextView) findViewById(R.id.list_title)).setText(category.getName());

        // Names follow the order of getChildren, so a row index maps straight to a child index.
        ArrayList<String> names = new ArrayList<String>();
        for (Brand child : category.getChildren()) {
            names.add(child.getName());
        }
        final XListView listView = (XListView) findViewById(R.id.list_view);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header view: with one header, the first child is at
                // position 1 and index 0.
                openChild(category.getChildren().get(position - listView.getHeaderViewsCount()));
            }
        });
    }

    void openChild(Brand child) {
        try {
            Intent intent;
            // A leaf is any child whose children list is empty.
            if (child.getChildren().size() > 0) {
                intent = new Intent(this, CategoryChildActivity.class);
                intent.putExtra("category", child.toJson().toString());
            } else {
                intent = new Intent(this, GoodsListActivity.class);
                GoodsFilter filter = new GoodsFilter();
                filter.setCategoryId(String.valueOf(child.getId()));
                intent.putExtra("filter", filter.toJson().toString());
                intent.putExtra("search_content", child.getName());
            }
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
