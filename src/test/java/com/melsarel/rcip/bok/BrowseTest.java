package com.melsarel.rcip.bok;

import android.widget.ListView;

import com.melsarel.rcip.bok.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BrowseTest extends AppTestCase {

    @Test
    public void launcherOpensHomeListOfCategories() throws Exception {
        MainActivity main = launch();
        assertEquals("Recipe Book", MainActivity.toolbar.getTitle());
        ListView list = main.findViewById(R.id.lvHindi);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Breakfast", row(list, 0));
    }
}
