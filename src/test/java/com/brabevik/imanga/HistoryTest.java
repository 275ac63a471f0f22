/*
 * Robolectric tests for the reading history shown by HistoryFragment in EntranceAC, against the
 * local content server. Entries go in through HistoryManager.addOrUpdate as the reader would
 * record them; the tests check the list order and row texts, that a tap reopens the detail page
 * which then starts MangaReader at the saved chapter and page, that deletions reach the history
 * file, and that the list comes back from that file after a restart. setUp clears the static
 * history state so each test starts empty.
 */
package com.brabevik.imanga;

import static com.brabevik.imanga.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.brabevik.download.FileStorage;
import com.brabevik.download.HistoryManager;
import com.brabevik.download.ReadingEntry;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reading history in EntranceAC, against the local content server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    String base;

    @Before
    public void setUp() {
        base = TestApp.startServer().getBaseUrl();
        ManhuaDetailAC.currentManga = null;
        ManhuaDetailAC.readHistory = null;
        HistoryManager.getHistories().clear();
        // Reset with the list so every test starts from the same HistoryManager state.
        HistoryManager.cleared = false;
    }

    /** The entry the reader records when it leaves a chapter at a page. */
    void read(String name, String mangaId, String chapter, int page) {
        // Each entry is stamped with the current time, so a later call counts as more recent; the
        // chapter link the reader later gets is built from the detail link's folder.
        HistoryManager.addOrUpdate(new ReadingEntry(name, "A", base + "/img/cover_red.png", "Ch 3",
                base + "/mangahere/" + mangaId + "/detail.gz", "4", "1", true, "mangahere", chapter, 0, page, System.currentTimeMillis()));
    }

    static ListView showList(EntranceAC ac) {
        HistoryFragment f = new HistoryFragment();
        ac.showFragment(f);
        // 400 ms of looper time lets the fragment load and fill its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ListView list = f.historyList;
        // Forcing a 1080 by 4000 layout creates the row views so getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<String> stored() {
        // The titles in the history file in stored order, or null while no file can be loaded.
        Object o = FileStorage.loadObject(FileStorage.getHistoryPath(RuntimeEnvironment.getApplication()));
        List<String> t = new ArrayList<>();
        if (o != null) for (ReadingEntry e : (List<ReadingEntry>) o) t.add(e.getTitle());
        return o == null ? null : t;
    }

    @Test
    public void historyListsNewestFirstAndATapContinuesAtTheSavedPage() {
        read("Iron Garden", "m1", "Ch 2", 3);
        // Read second, so Quiet Harbour is the newer entry and takes row 0.
        read("Quiet Harbour", "m2", "Ch 1", 1);
        EntranceAC ac = StartTest.launch();
        ListView list = showList(ac);
        assertEquals(2, list.getCount());
        View row = list.getChildAt(1);
        assertEquals("Iron Garden", text(row, R.id.historyMangaName));
        // The row shows the read_to text followed by the last chapter.
        assertEquals(ac.getString(R.string.read_to) + "Ch 2", text(row, R.id.historyMangaLastRead));
        assertEquals("Quiet Harbour", text(list.getChildAt(0), R.id.historyMangaName));
        // Tapping a row opens its detail page with the request to continue reading.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(ac).getNextStartedActivity();
        assertTrue(detail.getBooleanExtra("isContinueRead", false));
        ActivityController<ManhuaDetailAC> c = Robolectric.buildActivity(ManhuaDetailAC.class, detail).setup();
        ManhuaDetailAC d = c.get();
        assertTrue(settle(() -> ManhuaDetailAC.currentManga != null && !ManhuaDetailAC.currentManga.isEmpty()));
        // The reader is only looked for after the detail window gains focus, so the focus change
        // is sent by hand.
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent reader = shadowOf(d).getNextStartedActivity();
        assertEquals(MangaReader.class.getName(), reader.getComponent().getClassName());
        assertEquals("Ch 2", reader.getStringExtra("chName"));
        // Ch 2 of m1 maps to c2.gz in the same server folder as the detail file.
        assertEquals(base + "/mangahere/m1/c2.gz", reader.getStringExtra("chJsonUrl"));
        // The reader resumes at page 3, the page given to read().
        assertEquals(3, reader.getIntExtra("pageId", -1));
    }

    static void action(HistoryFragment f, int title) {
        // Runs each action mode item whose title matches, then gives the work two seconds of
        // looper time.
        MenuBuilder menu = (MenuBuilder) f.actionMode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(f.getString(title))) menu.performItemAction(item, 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void deleteSelectedThenAllAndTheListLastsAfterARestart() {
        read("Iron Garden", "m1", "Ch 2", 3);
        read("Quiet Harbour", "m2", "Ch 1", 1);
        read("Star Courier", "m3", "Ch 1", 0);
        EntranceAC ac = StartTest.launch();
        ListView list = showList(ac);
        HistoryFragment f = (HistoryFragment) ac.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The long press on row 0 opens the action mode; the tap on row 1 picks Quiet Harbour, and
        // the result shows it is the only entry deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        action(f, R.string.delete);
        assertEquals(2, list.getCount());
        List<String> left = List.of("Star Courier", "Iron Garden");
        // Newest first, the kept entries are Star Courier then Iron Garden, and the file must show
        // the same.
        assertTrue(settle(() -> left.equals(stored())));
        HistoryManager.getHistories().clear(); // restart: the list comes back from files/hisComics.dat
        EntranceAC again = StartTest.launch();
        list = showList(again);
        assertEquals("Iron Garden", text(list.getChildAt(1), R.id.historyMangaName));
        f = (HistoryFragment) again.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Select all, then delete, leaves an empty list.
        action(f, R.string.iselect_all);
        action(f, R.string.delete);
        assertEquals(0, list.getCount());
        // An empty stored list, not null, shows the file was rewritten.
        assertTrue(settle(() -> List.of().equals(stored())));
    }
}
