/*
 * Turns the categories of a HomeComponent into floor rows, each a name above a grid of that
 * category's goods. It reads homeComponent.categories on every call instead of copying it, so the
 * count and the rows follow that list once notifyDataSetChanged is called.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.component.request.HomeComponent;
import com.telnotix.hamster.model.Category;

/**
 * The home's category floors: each shows its name over a grid of its goods.
 */
public class HomeListAdapter extends BaseAdapter {
    private final Context context;
    private final HomeComponent homeComponent;

    public HomeListAdapter(Context context, HomeComponent homeComponent) {
        this.context = context;
        this.homeComponent = homeComponent;
    }

    @Override
    public int getCount() {
        // Zero categories give an empty list.
        return homeComponent.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return homeComponent.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return homeComponent.categories.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View floor = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.home_floor, parent, false);
        Category category = homeComponent.categories.get(position);
        ((TextView) floor.findViewById(R.id.floor_name)).setText(category.name);
        // A fresh goods adapter is made on every bind, recycled floors included, so the grid never
        // keeps the goods of the category it showed before.
        HotGoodsAdapter goodsAdapter = new HotGoodsAdapter(context);
        goodsAdapter.setGoodsList(category.goods);
        ((GridView) floor.findViewById(R.id.floor_goods)).setAdapter(goodsAdapter);
        return floor;
    }
}
