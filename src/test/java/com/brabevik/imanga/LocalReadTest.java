/*
 * Robolectric tests for the local folder list shown by LocalReadFragment in EntranceAC. Folders
 * are added through the bundled file picker activity, whose result EntranceAC hands on; the list
 * lives in the static RecentFolders list and is saved to files/localComics.dat. setUp resets that
 * static list and the file, writes Comics/Vol 1 and Comics/Vol 2 on external storage with three
 * page files each, and shows the fragment. The tests then add folders, open a row through the
 * picker into MangaReader and page it by key, and remove a folder, checking what comes back from
 * the file.
 */
package com.brabevik.imanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.amaze.filemanager.activities.MainActivity;
import com.brabevik.download.FileStorage;
import com.brabevik.download.FolderHistory;
import com.brabevik.download.RecentFolders;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Local folders: add through the folder picker, open, remove. */
@RunWith(RobolectricTestRunner.class)
public class LocalReadTest {
    ActivityController<EntranceAC> controller;
    EntranceAC main;
    LocalReadFragment fragment;
    File comics;

    @Before
    public void setUp() throws Exception {
        // The folder list is a private static in RecentFolders, so it is reset by reflection.
        setFolders(new ArrayList<FolderHistory>());
        // Deleting the saved file keeps an earlier test's folders from being read back.
        new File(FileStorage.getLocalComicsPath(RuntimeEnvironment.getApplication())).delete();
        comics = new File(Environment.getExternalStorageDirectory(), "Comics");
        for (String folder : new String[]{"Vol 1", "Vol 2"}) {
            // Pages are written out of name order, so a cover of 001.png shows the list sorts by
            // name rather than by write order.
            for (String page : new String[]{"002.png", "001.png", "010.png"}) {
                File f = new File(comics, folder + "/" + page);
                f.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(f);
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
                out.close();
            }
        }
        controller = Robolectric.buildActivity(EntranceAC.class).setup();
        main = controller.get();
        fragment = new LocalReadFragment();
        main.showFragment(fragment);
        idle(400);
    }

    static void setFolders(ArrayList<FolderHistory> list) throws Exception {
        Field f = RecentFolders.class.getDeclaredField("folders");
        f.setAccessible(true);
        // The target is null because the field is static.
        f.set(null, list);
    }

    /** As after a restart: the list is read back from files/localComics.dat (written on another thread). */
    static List<FolderHistory> reloaded(int expected) throws Exception {
        // Emptying the static list each try makes RecentFolders read the file again; up to 400
        // tries 50 ms apart give the write about 20 seconds. The last read is returned either way
        // and the caller checks it.
        for (int i = 0; i < 400; i++) {
            setFolders(new ArrayList<FolderHistory>());
            if (RecentFolders.getFolders().size() == expected) break;
            Thread.sleep(50);
        }
        return RecentFolders.getFolders();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** "+" opens the picker; the picker walks into the folder and returns it; EntranceAC hands the result on. */
    void addThroughPicker(String folder) {
        // A menu item carrying only the add title, standing for the toolbar "+".
        MenuItem add = new RoboMenuItem(0);
        add.setTitle(main.getString(R.string.add));
        fragment.onOptionsItemSelected(add);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker gets the Comics folder as its start path so the test can pick one of its
        // subfolders.
        Intent start = new Intent(request.intent).putExtra("path", comics.getPath());
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ListView list = findList(picker);
        // Folders appear in the picker with a trailing slash, e.g. "Vol 1/".
        list.performItemClick(null, indexOf(list, folder + "/"), 0);
        ((android.view.ViewGroup) list.getParent()).getChildAt(0).performClick(); // OK
        // The picker must have finished with its result set.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to EntranceAC as the system would.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.pause().resume(); // back from the picker
        idle(400);
    }

    static ListView findList(Activity a) {
        // The picker's list is the second child of its root view, so this depends on that layout.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(1);
    }

    static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches the adapter's item exactly and fails when nothing is listed under that text.
            if (text.equals(list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError(text + " not listed");
    }

    List<String> shownNames() {
        List<String> names = new ArrayList<String>();
        // Reads only the rows that exist as child views.
        for (int i = 0; i < fragment.listView.getChildCount(); i++) {
            names.add(((TextView) fragment.listView.getChildAt(i).findViewById(R.id.localReadItemName)).getText().toString());
        }
        return names;
    }

    @Test
    public void addingTwoFoldersListsThemWithTheirCoversAndStoresThem() throws Exception {
        addThroughPicker("Vol 1");
        addThroughPicker("Vol 2");
        addThroughPicker("Vol 1"); // a folder already listed is not added twice
        assertEquals(2, RecentFolders.getFolders().size());
        // The first folder's cover is 001.png, the first page by name.
        assertEquals(new File(comics, "Vol 1/001.png").getPath(), RecentFolders.getFolders().get(0).getCoverPath());
        assertEquals(List.of("Vol 1", "Vol 2"), shownNames());
        // After a reload from the file, Vol 2 is still second with its full path.
        assertEquals(new File(comics, "Vol 2").getPath(), reloaded(2).get(1).getFolderPath());
    }

    @Test
    public void aRowOpensThePickerOnThatFolderWhoseFirstPageStartsTheReaderThatPagesToTheNextFile() {
        addThroughPicker("Vol 2");
        // Tapping a row opens the picker for a result on that folder's path.
        fragment.listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(new File(comics, "Vol 2").getPath(), request.intent.getStringExtra("path"));
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, request.intent).setup().get();
        ListView list = findList(picker);
        // Picking a page from the picker starts the reader on that file.
        list.performItemClick(null, indexOf(list, "001.png"), 0);
        Intent reader = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.brabevik.ireader.MangaReader", reader.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(comics, "Vol 2/001.png")), reader.getData());
        MangaReader mr = Robolectric.buildActivity(MangaReader.class, reader).setup().get();
        idle(400);
        TextView status = (TextView) mr.findViewById(R.id.statusTV);
        // The status line names the folder, two spaces, then the page file.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Vol 2  001.png"));
        // Volume down pages to the next file by name; 002.png follows 001.png.
        mr.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle(400);
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Vol 2  002.png"));
    }

    @Test
    public void removingASelectedFolderLeavesTheOtherAfterARestart() throws Exception {
        addThroughPicker("Vol 1");
        addThroughPicker("Vol 2");
        // A long press turns on selection mode; the tap on row 0 selects Vol 1.
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, 0, 0);
        assertTrue(fragment.selectionMode);
        fragment.listView.performItemClick(fragment.listView.getChildAt(0), 0, 0);
        MenuBuilder menu = (MenuBuilder) fragment.actionMode.getMenu();
        menu.performItemAction(menu.getItem(1), 0); // delete
        // Two seconds of looper time let the removal and its save run.
        idle(2000);
        assertEquals(List.of("Vol 2"), shownNames());
        // Only Vol 2 must come back from the file.
        List<FolderHistory> left = reloaded(1);
        assertEquals(1, left.size());
        assertEquals(new File(comics, "Vol 2").getPath(), left.get(0).getFolderPath());
    }
}
