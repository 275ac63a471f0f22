package com.brabevik.imanga;

import static com.brabevik.imanga.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevik.download.FavoriteManager;
import com.brabevik.download.HistoryManager;
import com.brabevik.imanganew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Favourites (main.md jobs 4-10): the grid in EntranceAC, filled from detail pages, against the local content server. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    String base;

    @Before
    public void setUp() {
        base = TestApp.startServer().getBaseUrl();
        ManhuaDetailAC.currentManga = null;
        ManhuaDetailAC.favoriteItem = null;
        ManhuaDetailAC.readHistory = null;
        FavoriteManager.getItems().clear();
        HistoryManager.getHistories().clear();
        FavoriteFragment.isResumed = false;
    }

    /** Opens the manga's detail page and taps its favourite button, as the user does. */
    void favourite(String site, String m, String name, String cover) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ManhuaDetailAC.class)
                .putExtra("mJLink", base + "/" + site + "/" + m + "/detail.gz").putExtra("name", name)
                .putExtra("cover", base + "/img/" + cover + ".png").putExtra("websites", site);
        ActivityController<ManhuaDetailAC> c = Robolectric.buildActivity(ManhuaDetailAC.class, i).setup();
        assertTrue(settle(() -> ManhuaDetailAC.currentManga != null && !ManhuaDetailAC.currentManga.isEmpty()));
        c.get().favoriteButton.performClick();
        c.get().finish();
        c.pause().stop().destroy();
    }

    static FavoriteFragment showGrid(EntranceAC ac) {
        FavoriteFragment f = new FavoriteFragment();
        ac.showFragment(f);
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    static View card(FavoriteFragment f, int n) {
        RecyclerView rv = f.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesFromDetailPagesShowInTheGridAndOpenTheirDetail() {
        EntranceAC ac = StartTest.launch();
        favourite("mangahere", "m1", "Iron Garden", "cover_red");
        favourite("mangahere", "m2", "Quiet Harbour", "cover_green");
        FavoriteFragment f = showGrid(ac);
        assertEquals(2, f.recyclerView.getAdapter().getItemCount());
        View first = card(f, 0);
        assertEquals("Iron Garden", text(first, R.id.favNameTextview));
        assertEquals("Ch 3", text(first, R.id.favLatestTextview));
        assertEquals("Quiet Harbour", text(card(f, 1), R.id.favNameTextview));
        first.performClick();
        Intent i = shadowOf(ac).getNextStartedActivity();
        assertEquals(ManhuaDetailAC.class.getName(), i.getComponent().getClassName());
        assertEquals(base + "/img/cover_red.png", i.getStringExtra("cover"));
        assertEquals("Ch 3", i.getStringExtra("latest"));
        assertTrue(i.getBooleanExtra("isContinueRead", false));
    }
}
