/*
 * Feeds an ExpandableListView from a list of Brand nodes: each top node is a group and its direct
 * children are its rows, and deeper levels are not shown. The list is held by reference, so
 * changes to it appear on the next redraw. Group rows and child rows share one helper that fills a
 * TextView with the node's name.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.Brand;

import java.util.List;

/**
 * The category tree: top categories as groups, their children as rows.
 */
public class CategoryAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Brand> categories;

    public CategoryAdapter(Context context, List<Brand> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no children still shows, with zero rows under it.
        return categories.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from Brand ids, and hasStableIds returns true, so each node's id must stay
        // unique and unchanged across data changes.
        return categories.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ((Brand) getChild(groupPosition, childPosition)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, categories.get(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, (Brand) getChild(groupPosition, childPosition), convertView, parent);
    }

    private View row(int layout, Brand category, View convertView, ViewGroup parent) {
        // Both platform layouts have a TextView as root, so the cast holds for a new or a recycled
        // row; only the text is reset.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        row.setText(category.getName());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
