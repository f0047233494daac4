package com.telnotix.hamster.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An endless pager over a few views: page n shows view n modulo their count, and no views means no
 * pages.
 */
public class CirculatoryPagerAdapter extends PagerAdapter {
    /**
     * Read on every call; after changing it, call notifyDataSetChanged.
     */
    public ArrayList<View> views;
    /** The page each view was last placed for. */
    private final HashMap<View, Integer> placed = new HashMap<View, Integer>();

    public CirculatoryPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // MAX_VALUE pages make the pager endless. An empty list gives 0 pages, so the modulo below
        // never divides by zero.
        return views.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, page 7 shows view 1.
        View view = views.get(position % views.size());
        // A view serves every page of its residue, so it may still sit in the pager for another one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // Records the newest page for this view so destroyItem can tell a stale request.
        placed.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view already placed for a newer page stays.
        if (Integer.valueOf(position).equals(placed.get(object))) {
            container.removeView((View) object);
        }
    }
}
