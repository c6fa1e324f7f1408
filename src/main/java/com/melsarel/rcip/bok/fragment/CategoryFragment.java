/*
 * Shows a list of recipe categories read from the database, filtered by the isFavourite value
 * given at construction, and opens a RecipeListFragment for the tapped category. onCreateView
 * inflates the layout and calls setAdapter, and onResume calls setAdapter again, so the query and
 * the adapter are rebuilt each time the fragment resumes. setAdapter stores the query result in
 * arrayCategory, which both the click handler and NodataFoundCheck read. Navigation goes through
 * static members of MainActivity: the new fragment is stored in currentFragment and shown with the
 * category name as its title, and the back flag and the counter are updated.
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
import android.widget.TextView;

import com.melsarel.rcip.bok.Adapter.CategoryAdapter;
import com.melsarel.rcip.bok.Data.DataListView;
import com.melsarel.rcip.bok.Data.DbHelper;
import com.melsarel.rcip.bok.R;
import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.utils.Utils;

import java.util.ArrayList;

/**
 * The extra constructor passes state through a field rather than arguments, so lint is suppressed.
 * An instance rebuilt through the empty constructor has a null isFavourite.
 */
@SuppressLint("ValidFragment")
public class CategoryFragment extends Fragment {

    ListView lvCategory;
    Context ctx;
    DbHelper db;
    ArrayList<DataListView> arrayCategory;
    TextView tvNodata;
    /**
     * Passed unchanged to getAllCategory and to each RecipeListFragment this screen opens.
     */
    private String isFavourite;

    public CategoryFragment() {
    }

    public CategoryFragment(String isFavouriteMainList) {
        isFavourite = isFavouriteMainList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        ctx = getActivity();

        lvCategory = (ListView) view.findViewById(R.id.lvHindi);
        tvNodata = (TextView) view.findViewById(R.id.tvNodata);

        setAdapter();
        LinearLayout banner1 = (LinearLayout) view.findViewById(R.id.banner1);
        // The banner container is shown and an ad is loaded only when Utils.isOnline reports a
        // connection; otherwise the container is set to GONE so it takes no space.
        if (Utils.isOnline(getActivity())) {
            banner1.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, banner1, getActivity());
        } else {
            banner1.setVisibility(View.GONE);
        }


        return view;
    }

    private void setAdapter() {

        // A new DbHelper is created on every call, because setAdapter runs from both onCreateView
        // and onResume.
        db = new DbHelper(ctx);
        arrayCategory = db.getAllCategory(isFavourite);

        lvCategory.setAdapter(new CategoryAdapter(ctx, arrayCategory));
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes arrayCategory, the same list given to the adapter, so the
                // tapped row and the category name passed on match.
                MainActivity.currentFragment = new RecipeListFragment(isFavourite, arrayCategory.get(position).category);
                MainActivity.makeFragmentVisibleNew(MainActivity.currentFragment, arrayCategory.get(position).category);
                MainActivity.isBackFlag = true;
                // RecipeListFragment and DetailFragment read count to decide when to show a
                // full-screen ad.
                MainActivity.count++;
            }
        });
        NodataFoundCheck();
    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapter();
    }


    private void NodataFoundCheck() {
        // An empty result hides the list and shows the no-data text; any other size does the
        // reverse, so exactly one of the two views is visible.
        if (arrayCategory.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            lvCategory.setVisibility(View.GONE);
        } else {
            tvNodata.setVisibility(View.GONE);
            lvCategory.setVisibility(View.VISIBLE);
        }
    }

}
