/*
 * Same row layout and recycling as CategoryAdapter, except each row shows the recipe's name
 * instead of its category.
 */
package com.melsarel.rcip.bok.Adapter;

import android.content.Context;

import com.melsarel.rcip.bok.Data.DataListView;

import java.util.ArrayList;

/**
 * One row per recipe, showing its name.
 */
public class RecipeListAdapter extends CategoryAdapter {

    public RecipeListAdapter(Context ctx, ArrayList<DataListView> list) {
        super(ctx, list);
    }

    @Override
    protected String rowText(DataListView row) {
        return row.name;
    }
}
