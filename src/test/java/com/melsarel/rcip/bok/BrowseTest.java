/*
 * Tests of browsing: the home list of categories, a category's recipes, and the recipe detail in
 * the custom font. They also cover the favourite toggle as stored by DbHelper, the favourites
 * list, sharing, the drawer items and back navigation. The last tests show how Home, screen-off,
 * recreation and a new process affect the countdown and the screen shown. Tests that need no ads
 * open MainActivity directly through main(); those that watch the countdown or the font go through
 * launch(), which runs the splash first.
 */
package com.melsarel.rcip.bok;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.rcip.bok.Data.DbHelper;
import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.activity.SplashActivity;
import com.melsarel.rcip.bok.fragment.AboutUsFragment;
import com.melsarel.rcip.bok.fragment.CategoryFragment;
import com.melsarel.rcip.bok.fragment.RecipeListFragment;
import com.melsarel.rcip.bok.utils.Preferences;
import com.melsarel.rcip.bok.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestCase {

    @Test
    public void launcherOpensHomeListOfCategories() throws Exception {
        MainActivity main = launch();
        // toolbar is a static field of MainActivity; the home screen is titled "Recipe Book".
        assertEquals("Recipe Book", MainActivity.toolbar.getTitle());
        ListView list = main.findViewById(R.id.lvHindi);
        // The four categories in the order the home list shows them.
        assertEquals(Arrays.asList("Breakfast", "Main Course", "Sweets", "Snacks"),
                Arrays.asList(row(list, 0), row(list, 1), row(list, 2), row(list, 3)));
    }

    @Test
    public void categoryOpensItsRecipeList() {
        MainActivity main = main();
        // Position 1 is "Main Course", which titles the toolbar and lists three recipes.
        click(main.findViewById(R.id.lvHindi), 1);
        assertEquals("Main Course", MainActivity.toolbar.getTitle());
        ListView recipes = main.findViewById(R.id.lvHindiShayari);
        assertEquals(3, recipes.getAdapter().getCount());
        assertEquals("Dal Tadka", row(recipes, 0));
    }

    @Test
    public void recipeOpensDetailInCustomFont() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.lvHindi), 2);
        // Category 2 is "Sweets", and its recipe at position 1 is "Kheer".
        click(main.findViewById(R.id.lvHindiShayari), 1);
        assertEquals("Kheer", MainActivity.toolbar.getTitle());
        TextView items = main.findViewById(R.id.tvMethod);
        TextView method = main.findViewById(R.id.tvBanavaniRit);
        // tvMethod holds the ingredient list and tvBanavaniRit the cooking steps.
        assertTrue(items.getText().toString().startsWith("Rice 1/4 cup"));
        assertTrue(method.getText().toString().startsWith("Simmer the washed rice"));
        assertNotNull(SplashActivity.custom_font);
        // The same Typeface instance, so the detail uses what the splash loaded and not a new
        // load.
        assertEquals(SplashActivity.custom_font, method.getTypeface());
    }

    /**
     * Poha is the first recipe of the first category; the favourite test shows its id is "1".
     */
    private static MainActivity openPoha() {
        MainActivity main = main();
        click(main.findViewById(R.id.lvHindi), 0);
        click(main.findViewById(R.id.lvHindiShayari), 0);
        return main;
    }

    private static int icon(ImageView view) {
        // The shadow records which resource the drawable came from, so the icon state is compared
        // by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteButtonFlipsDatabaseAndIcon() {
        MainActivity main = openPoha();
        ImageView favourite = main.findViewById(R.id.ivFavorite);
        // ic_fav shows while the recipe is not a favourite. A click switches it to ic_unfav and
        // stores recipe "1" as a favourite.
        assertEquals(R.mipmap.ic_fav, icon(favourite));
        favourite.performClick();
        assertEquals(R.mipmap.ic_unfav, icon(favourite));
        assertEquals("1", new DbHelper(app).getFavoriteRecipe().get(0).id);
        favourite.performClick();
        assertEquals(R.mipmap.ic_fav, icon(favourite));
        // A second click removes the favourite, leaving the favourites empty again.
        assertTrue(new DbHelper(app).getFavoriteRecipe().isEmpty());
    }

    @Test
    public void favouriteListShowsFavouritesOrNoData() {
        MainActivity main = main();
        select(main, R.id.nav_Favourite);
        // With no favourites, tvNodata is shown.
        assertTrue(main.findViewById(R.id.tvNodata).isShown());
        new DbHelper(app).favouriteStatusUpdate("1", "7");
        // The list is built when the drawer item is selected, so it is selected again after the
        // database change.
        select(main, R.id.nav_Favourite);
        assertEquals("Favourite", MainActivity.toolbar.getTitle());
        ListView categories = main.findViewById(R.id.lvHindi);
        // The favourites show one category holding only Kheer.
        assertEquals(1, categories.getAdapter().getCount());
        click(categories, 0);
        ListView recipes = main.findViewById(R.id.lvHindiShayari);
        assertEquals(1, recipes.getAdapter().getCount());
        assertEquals("Kheer", row(recipes, 0));
    }

    @Test
    public void shareButtonSendsRecipeAndStoreLink() {
        MainActivity main = openPoha();
        main.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its text joins the name, the
        // ingredients, the steps and the store link with blank lines.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Poha\n\nFlattened rice 2 cups"));
        assertTrue(text.contains("\n\nRinse the poha"));
        assertTrue(text.endsWith("\n\nApp Link:- https://play.google.com/store/apps/details?id=com.melsarel.rcip.bok"));
    }

    @Test
    public void drawerItems() {
        MainActivity main = main();
        select(main, R.id.nav_Aboutus);
        assertTrue(MainActivity.currentFragment instanceof AboutUsFragment);
        assertEquals("About us", MainActivity.toolbar.getTitle());
        select(main, R.id.nav_share);
        // Sharing from the drawer sends the store link alone.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.melsarel.rcip.bok", share.getStringExtra(Intent.EXTRA_TEXT));
        select(main, R.id.nav_Rateus);
        // Rate us tries the market link first.
        assertEquals("market://details?id=com.melsarel.rcip.bok", shadowOf(main).getNextStartedActivity().getDataString());
        select(main, R.id.nav_Moreapp);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        select(main, R.id.nav_Home);
        assertTrue(MainActivity.currentFragment instanceof CategoryFragment);
        assertEquals("Recipe Book", MainActivity.toolbar.getTitle());
    }

    @Test
    public void rateUsFallsBackToWebWithoutStore() {
        MainActivity main = main();
        // checkActivities(true) makes a start fail when no activity handles the intent. Only an
        // https viewer is registered, so the market link cannot resolve and the web link is opened
        // instead.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        select(main, R.id.nav_Rateus);
        assertEquals("https://play.google.com/store/apps/details?id=com.melsarel.rcip.bok",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesDetailToListToHomeThenCloses() {
        MainActivity main = openPoha();
        // Back goes from the detail to the recipe list, which still holds the category's recipes,
        // then to home, and from home it finishes.
        main.onBackPressed();
        idle();
        assertTrue(MainActivity.currentFragment instanceof RecipeListFragment);
        assertEquals("Poha", row(main.findViewById(R.id.lvHindiShayari), 0));
        main.onBackPressed();
        idle();
        assertTrue(MainActivity.currentFragment instanceof CategoryFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeKeyStopsCountdown() throws Exception {
        launch();
        assertTrue(MainActivity.counter.isVisible());
        // The broadcast HomeWatcher listens for. "homekey" hides the counter and ends the
        // impression run.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertFalse(MainActivity.counter.isVisible());
        assertFalse(Utils.isImpressionRun);
        // Past the time the countdown would have needed, and still no credit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(backend.credits.isEmpty());
    }

    @Test
    public void screenOffStopsCountdownAndScreenOnLetsItStartAgain() throws Exception {
        MainActivity main = launch();
        assertTrue(Utils.isImpressionRun);
        // With the screen non-interactive while stopping, onStop ends the run and hides the
        // counter.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        controller.pause().stop();
        assertFalse(Utils.isImpressionRun);
        assertFalse(MainActivity.counter.isVisible());
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        controller.restart().resume();
        // Opening a category loads a banner again; since the stop cleared the checks, a new
        // countdown starts.
        click(main.findViewById(R.id.lvHindi), 0);
        assertTrue(MainActivity.counter.isVisible());
    }

    @Test
    public void turningThePhoneOrANewProcessShowsHome() {
        MainActivity main = main();
        // Recreating, as on rotation, shows the home list again.
        controller.recreate();
        idle();
        main = controller.get();
        assertEquals("Breakfast", row(main.findViewById(R.id.lvHindi), 0));
        click(main.findViewById(R.id.lvHindi), 2);
        click(main.findViewById(R.id.lvHindiShayari), 1);
        Bundle saved = new Bundle();
        // The state is saved on the Kheer detail screen before the activity is destroyed.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // A new process starts without the static recipe list and menu item.
        RecipeListFragment.arrayRecipes = null;
        MainActivity.counter = null;
        // Restored from that state in a new process, the app still shows home, titled "Recipe
        // Book", with the categories rebuilt.
        main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        idle();
        assertEquals("Recipe Book", MainActivity.toolbar.getTitle());
        assertEquals("Sweets", row(main.findViewById(R.id.lvHindi), 2));
    }

    @Test
    public void preferencesKeepListsAndSeconds() throws Exception {
        // Lists round-trip through Preferences; an unset banner list reads as empty, and the
        // language defaults to Utils.english.
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), Preferences.getFullScreenKeyList());
        assertTrue(Preferences.getBannerKeyList().isEmpty());
        assertEquals(Utils.english, Preferences.getLanguage());
        Preferences.setImpressionSecond(45);
        // Seconds are stored as given and read back as milliseconds: 45 reads 45000.
        assertEquals(45000, Preferences.getImpressionSecond());
    }
}
