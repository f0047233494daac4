/*
 * Adapts a list of Goods to cells that show the name, the price and an image that ImageHelper
 * loads from the goods' img. setGoodsList replaces the list by reference, and subclasses reach it
 * through the protected field.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.hamster.model.Goods;
import com.telnotix.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods cells: image, name and price.
 */
public class HotGoodsAdapter extends BaseAdapter {
    protected final Context context;
    /**
     * Starts empty, so the adapter reports zero items before any list is set.
     */
    protected List<? extends Goods> goodsList = new ArrayList<Goods>();

    public HotGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setGoodsList(List<? extends Goods> goodsList) {
        // The list is not copied; the caller may keep filling it and call notifyDataSetChanged to
        // show the new items.
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return goodsList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.goods_cell, parent, false);
        Goods goods = goodsList.get(position);
        ((TextView) cell.findViewById(R.id.goods_name)).setText(goods.name);
        ((TextView) cell.findViewById(R.id.goods_price)).setText(goods.price);
        // Called on every bind, recycled cells included, with the current goods' img.
        ImageHelper.getInstance(context).displayImage((ImageView) cell.findViewById(R.id.goods_image), goods.img);
        return cell;
    }
}
