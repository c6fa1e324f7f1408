/*
 * Shows one recipe from the static RecipeListFragment.arrayRecipes, picked by the position passed
 * to the constructor, and lets the user share it or toggle its favourite status. onCreateView
 * wires the views in init and may show a full-screen ad through ShowFull. It then checks the
 * recipe id against the favourite list from DbHelper to set isFavourite and the icon. onClick
 * dispatches to shareRecipe or favoriteUnfavorite, and the latter writes the new status to the
 * database and flips isFavourite and the icon together. Every lookup depends on arrayRecipes still
 * holding the list the position was taken from, and on static state in MainActivity and
 * SplashActivity.
 */
package com.melsarel.rcip.bok.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.rcip.bok.Data.DataListView;
import com.melsarel.rcip.bok.Data.DbHelper;
import com.melsarel.rcip.bok.R;
import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.activity.SplashActivity;
import com.melsarel.rcip.bok.utils.Utils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DetailFragment extends Fragment implements View.OnClickListener {

    Context ctx;
    private ImageView ibtnShare, ibtnFavorite;
    /**
     * Starts false and is set true in onCreateView only if the recipe id matches a favourite;
     * favoriteUnfavorite then keeps it in step with each status it writes.
     */
    private Boolean isFavourite = false;
    TextView tvMethod, tvBanavaniRit;
    /**
     * Index into RecipeListFragment.arrayRecipes; an instance built with the empty constructor
     * keeps the default 0.
     */
    int currPosition;

    public DetailFragment() {
    }

    public DetailFragment(int position) {
        currPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_fragment, container, false);
        ctx = getActivity();

        init(view);
        ShowFull();

        DbHelper dbHelper = new DbHelper(ctx);
        ArrayList<DataListView> favoriteIdList = dbHelper.getFavoriteRecipe();

        // Ids are compared ignoring case, and the loop stops at the first match. With an empty
        // favourite list the loop never runs and isFavourite stays false.
        for (int i = 0; i < favoriteIdList.size(); i++) {
            String id = RecipeListFragment.arrayRecipes.get(currPosition).id;
            if (id.equalsIgnoreCase(favoriteIdList.get(i).id)) {
                isFavourite=true;
                break;
            }
        }
        // The icon is the inverse of the state: ic_unfav when the recipe is a favourite, ic_fav
        // when it is not. favoriteUnfavorite uses the same pairing after a tap.
        if (isFavourite) {
            ibtnFavorite.setImageResource(R.mipmap.ic_unfav);
        } else {
            ibtnFavorite.setImageResource(R.mipmap.ic_fav);
        }

        // Both text views use the shared typeface held in SplashActivity.custom_font.
        tvMethod.setTypeface(SplashActivity.custom_font);
        tvBanavaniRit.setTypeface(SplashActivity.custom_font);
        // tvMethod receives the item field and tvBanavaniRit receives the method field of the same
        // recipe.
        tvMethod.setText(RecipeListFragment.arrayRecipes.get(currPosition).item);
        tvBanavaniRit.setText(RecipeListFragment.arrayRecipes.get(currPosition).method);

        return view;
    }

    private void init(View view) {

        tvMethod = (TextView) view.findViewById(R.id.tvMethod);
        tvBanavaniRit = (TextView) view.findViewById(R.id.tvBanavaniRit);

        ibtnShare = (ImageView) view.findViewById(R.id.ivShare);
        ibtnFavorite = (ImageView) view.findViewById(R.id.ivFavorite);
        LinearLayout llytAddView = (LinearLayout) view.findViewById(R.id.llytAddView);

        // Hides MainActivity's counter item, clears bannerTimerChecker and cancels the countdown
        // timer if one exists. RecipeListFragment takes the same steps when its view is built.
        MainActivity.counter.setVisible(false);
        MainActivity.bannerTimerChecker = false;
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }
        if (Utils.isOnline(getActivity())) {
            llytAddView.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, llytAddView, getActivity());
        } else {
            llytAddView.setVisibility(View.GONE);
        }


        ibtnShare.setOnClickListener(this);
        ibtnFavorite.setOnClickListener(this);
    }

    private void ShowFull() {
        // Each list tap increments count before this fragment is created. For example, if a list
        // screen leaves count at 1, a tap makes it 2, so an ad is shown and count goes back to 0.
        // A tap from 0 gives 1, and count is set to 1 with no ad.
        if (MainActivity.count == 2) {
            Utils.ShowFullAds(ctx);
            MainActivity.count = 0;
        } else {
            MainActivity.count = 1;
        }
    }


    @Override
    public void onClick(View v) {
        if (v == ibtnShare) {
            shareRecipe();
        } else if (v == ibtnFavorite) {
            // The current isFavourite is passed in, so the branch taken follows the state from
            // before the tap.
            favoriteUnfavorite(isFavourite);
        }
    }

    private void favoriteUnfavorite(Boolean isFavouriteCheck) {
        DbHelper dbHelper = new DbHelper(ctx);
        ArrayList<DataListView> favoriteIdList = dbHelper.getFavoriteRecipe();
            // When removing, status "0" is written only if the id is found in the freshly read
            // favourite list; isFavourite and the icon are reset either way.
            if (isFavouriteCheck) {
                for (int i = 0; i < favoriteIdList.size(); i++) {
                    String id = RecipeListFragment.arrayRecipes.get(currPosition).id;
                    if (id.equalsIgnoreCase(favoriteIdList.get(i).id)) {
                        dbHelper.favouriteStatusUpdate("0", id);
                        break;
                    }
                }
                isFavourite = false;
                ibtnFavorite.setImageResource(R.mipmap.ic_fav);
            }else{
                // Adding writes status "1" for the recipe id without consulting the favourite list
                // first.
                dbHelper.favouriteStatusUpdate("1", RecipeListFragment.arrayRecipes.get(currPosition).id);
                isFavourite = true;
                ibtnFavorite.setImageResource(R.mipmap.ic_unfav);
            }


    }


    private void shareRecipe() {


        // The shared text is the name, item and method separated by blank lines, followed by a
        // store link built from the package name.
        String ShareDetail = RecipeListFragment.arrayRecipes.get(currPosition).name + "\n\n" +
                RecipeListFragment.arrayRecipes.get(currPosition).item + "\n\n" +
                RecipeListFragment.arrayRecipes.get(currPosition).method;

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail +
                    "\n\n" + "App Link:- " + "https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
            // A chooser lets the user pick the receiving app. An ActivityNotFoundException is
            // caught and ignored, which leaves the screen unchanged.
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException e) {
        }


    }

}
