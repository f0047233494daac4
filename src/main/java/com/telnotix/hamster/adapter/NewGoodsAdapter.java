package com.telnotix.hamster.adapter;

import android.content.Context;

import com.telnotix.hamster.model.Goods;

import java.util.List;

/**
 * The new goods strip, in the same cells as the hot goods.
 */
public class NewGoodsAdapter extends HotGoodsAdapter {
    public NewGoodsAdapter(Context context, List<? extends Goods> goodsList) {
        super(context);
        // The list is set at construction; cells look exactly like the hot goods cells.
        setGoodsList(goodsList);
    }
}
