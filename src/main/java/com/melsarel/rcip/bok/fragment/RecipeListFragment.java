/*
 * Lists the recipes of one category, loaded through DbHelper.getAllRecipe with the category name
 * and favourite filter given at construction, and opens a DetailFragment for the tapped row. The
 * loaded list is kept in the static arrayRecipes, which DetailFragment reads by position, so it
 * must not be replaced while a detail screen built from it is showing. categoryName and isFav are
 * also static, so constructing a new instance changes them for every instance. onCreateView runs
 * the full-screen ad check, wires the views and banner, then loads the list.
 */
package com.melsarel.rcip.bok.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsarel.rcip.bok.Adapter.RecipeListAdapter;
import com.melsarel.rcip.bok.Data.DataListView;
import com.melsarel.rcip.bok.Data.DbHelper;
import com.melsarel.rcip.bok.R;
import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.utils.Utils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class RecipeListFragment extends Fragment {

    Context ctx;
    ListView lvHindiShayari;
    DbHelper db;
    public static ArrayList<DataListView> arrayRecipes;
    public static String categoryName = "";
    public static String isFav = "";


    public RecipeListFragment() {

    }


    /**
     * Writes the static fields, so an instance rebuilt through the empty constructor uses the
     * values last set, or the initial defaults.
     */
    public RecipeListFragment(String isFavo, String toolbarTitle) {

        isFav = isFavo;
        categoryName = toolbarTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recipe_list_fragment, container, false);
        ctx = getActivity();

        // Same rule as DetailFragment.ShowFull: at 2 a full-screen ad is shown and count is reset
        // to 0; any other value sets count to 1.
        if (MainActivity.count == 2) {
            Utils.ShowFullAds(ctx);
            MainActivity.count = 0;
        } else {
            MainActivity.count = 1;
        }

        findViewById(view);
        setAdapter();
        return view;
    }


    private void findViewById(View view) {
        lvHindiShayari = (ListView) view.findViewById(R.id.lvHindiShayari);
        LinearLayout banner1 = (LinearLayout) view.findViewById(R.id.banner1);

        // Stops MainActivity's banner countdown and hides its counter item before the banner for
        // this screen is loaded.
        MainActivity.counter.setVisible(false);
        MainActivity.bannerTimerChecker = false;
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }
        if (Utils.isOnline(getActivity())) {
            banner1.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, banner1, getActivity());
        } else {
            banner1.setVisibility(View.GONE);
        }


    }


    private void setAdapter() {

        db = new DbHelper(ctx);

        // Replaces the shared static list each time the view is created.
        arrayRecipes = db.getAllRecipe(categoryName, isFav);

        lvHindiShayari.setAdapter(new RecipeListAdapter(ctx, arrayRecipes));

        lvHindiShayari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the position is passed; DetailFragment looks the recipe up in arrayRecipes
                // at that index.
                MainActivity.currentFragment = new DetailFragment(position);
                MainActivity.makeFragmentVisibleNew(MainActivity.currentFragment, arrayRecipes.get(position).name);
                MainActivity.isBackFlag = true;
                MainActivity.count++;
                // Also sets MainActivity.checkerFragmentBack to 1, which the category click
                // handler does not do.
                MainActivity.checkerFragmentBack = 1;
            }
        });

    }


}
