/*
 * Feeds a ListView from a list of DataListView rows, one TextView per row inflated from list_row
 * and reused when the list hands back a recycled view. Subclasses change only which field a row
 * shows, by overriding rowText.
 */
package com.melsarel.rcip.bok.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.rcip.bok.Data.DataListView;
import com.melsarel.rcip.bok.R;

import java.util.ArrayList;

/**
 * One row per category, showing its name.
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context ctx;
    /**
     * Held by reference, so rows the caller adds later appear once the list view redraws.
     */
    private final ArrayList<DataListView> list;

    public CategoryAdapter(Context ctx, ArrayList<DataListView> list) {
        this.ctx = ctx;
        this.list = list;
    }

    protected String rowText(DataListView row) {
        return row.category;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only while no rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused unchanged; the cast requires list_row's root to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(ctx).inflate(R.layout.list_row, parent, false));
        row.setText(rowText(list.get(position)));
        return row;
    }
}
