/*
 * Robolectric tests of log-in, log-out and cloud backup, driven through the navigation drawer of
 * the entrance screen. Each test empties the static favourite and history lists, starts the
 * activity with a fresh user name, and logs out afterwards. login fills in the login screen the
 * app started and feeds its result back to the entrance activity. more picks a row from the
 * drawer's extra menu and confirms the dialog that follows. Accounts are created and read directly
 * through the Parse SDK, and the stored lists through FileStorage. Every async condition goes
 * through TestApp.settle, and its result is asserted true.
 */
package com.brabevik.imanga;

import static com.brabevik.imanga.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.CloudSync;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.download.HistoryManager;
import com.brabevik.download.ReadingEntry;
import com.brabevik.download.SavedItem;
import com.brabevik.imanganew.R;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.ui.ParseLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Account and cloud backup: log in and out, upload and restore. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static, so the counter keeps rising across the tests of one run. Together with the nano time
     * it gives each test a user name no other sign-up has used.
     */
    static int users;
    ActivityController<EntranceAC> controller;
    EntranceAC activity;
    String name;

    @Before
    public void start() {
        name = "reader" + (++users) + System.nanoTime();
        FavoriteManager.getItems().clear(); // the lists are static: start each test with none
        HistoryManager.getHistories().clear();
        controller = Robolectric.buildActivity(EntranceAC.class).setup();
        activity = controller.get();
        // The site config, the drawer fragment and its view must all exist before a test reads the
        // header or presses drawer buttons.
        assertTrue(settle(() -> SharedApplication.getSiteConfig() != null && drawer() != null && drawer().getView() != null));
    }

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    NavigationDrawerFragment drawer() {
        return (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    String header() {
        return drawer().accountName.getText().toString();
    }

    /** The login screen the app started for the given request, with name and password typed and a button pressed. */
    ParseLoginActivity login(int requestCode, String user, String password, String button) {
        // Checks that the app started the login for the expected reason: 11 from tapping the
        // header, 12 from a restore made while logged out.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        ParseLoginActivity screen = Robolectric.buildActivity(ParseLoginActivity.class, asked.intent).setup().get();
        // The form's children are taken by position: the name field at 0, the password at 1, the
        // log-in button at 2 and the sign-up button at 3.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(user);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(button.equals("Log in") ? 2 : 3).performClick();
        // A result is passed back only when the login screen finished. A refused login leaves the
        // screen open, and the entrance activity gets nothing.
        if (screen.isFinishing()) shadowOf(activity).receiveResult(asked.intent, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    /** Picks a row of the drawer's "more" list and confirms its dialog. */
    void more(int row) {
        // Two dialogs follow each other: a platform-style list from the more button, then a
        // MaterialDialog whose positive button confirms. Idling the main looper runs the work the
        // confirmation posted.
        drawer().getView().findViewById(R.id.leftMoreButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signUp(String user, String password) throws Exception {
        ParseUser account = new ParseUser();
        account.setUsername(user);
        account.setPassword(password);
        // This call blocks, and a successful sign-up leaves the new user logged in as the current
        // user, which the tests that follow rely on.
        account.signUp();
    }

    static boolean empty(String savedList) {
        Object list = FileStorage.loadObject(savedList);
        // Null when nothing has been written, so the check passes only once an empty list has
        // actually been stored.
        return list != null && ((ArrayList<?>) list).isEmpty();
    }

    static ReadingEntry history(String title) {
        return new ReadingEntry(title, "u", "Ch 3", "", "mangahere", "", "A. Writer", false, "mangahere", "Ch 1", 0, 3, 1L);
    }

    @Test
    public void logInAsANewUserShowsTheNameInTheDrawerAndLogOutClearsIt() {
        assertEquals(activity.getString(R.string.not_logged_in), header());
        drawer().accountName.performClick();
        // Request 11 is the login started by the header tap. Signing up with the fresh name must
        // put that name in the header.
        login(11, name, "secret", "Sign up");
        assertEquals(name, header());

        drawer().accountName.performClick();
        android.app.AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(name, shadowOf(account).getTitle().toString());
        shadowOf(account).getView().performClick(); // the log-out button
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ParseUser.getCurrentUser());
        assertEquals(activity.getString(R.string.not_logged_in), header());
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsMessage() throws Exception {
        signUp(name, "right");
        ParseUser.logOut();
        drawer().accountName.performClick();
        Activity screen = login(11, name, "wrong", "Log in");
        assertFalse(screen.isFinishing());
        assertEquals("Invalid username/password.", ShadowToast.getTextOfLatestToast());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void uploadThenClearThenRestoreBringsTheListsBack() throws Exception {
        signUp(name, "pw");
        FavoriteManager.add(new SavedItem("Iron Garden", "A. Writer", "", "Ch 3", "l1", "4.2", "120", false, "mangahere"));
        FavoriteManager.add(new SavedItem("Star Courier", "C. Inker", "", "Ch 3", "l3", "4.4", "300", false, "mangahere"));
        HistoryManager.addOrUpdate(history("Quiet Harbour"));
        more(9); // upload_data
        // fetch reloads the user from the server, so the check sees the uploaded file rather than
        // the local copy of the user.
        assertNotNull(ParseUser.getCurrentUser().fetch().getParseFile(CloudSync.favKey));

        FavoriteManager.clear();
        HistoryManager.getHistories().clear();
        HistoryManager.cleared = true;
        HistoryManager.persist();
        Context ctx = activity;
        // Waits until both stored files hold empty lists, so the restore below cannot be satisfied
        // by leftover local data.
        assertTrue(settle(() -> empty(FileStorage.getFavoritesPath(ctx)) && empty(FileStorage.getHistoryPath(ctx))));
        assertEquals(0, FavoriteManager.count());

        more(8); // restore_data
        // The restore runs asynchronously; the counts 2 and 1 show the uploaded favourites and
        // history came back.
        assertTrue(settle(() -> FavoriteManager.count() == 2 && HistoryManager.getHistories().size() == 1));
        ShadowChoreographer.setPaused(true); // the favourites' pre-draw listener relayouts on every frame
        FavoriteFragment favourites = new FavoriteFragment();
        activity.showFragment(favourites);
        assertTrue(settle(() -> favourites.adapter != null && favourites.adapter.getItemCount() == 2));
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS); // the favourites' first-run tip
        // Order is checked too: the restored favourites keep the order they were added in.
        assertEquals(Arrays.asList("Iron Garden", "Star Courier"),
                Arrays.asList(FavoriteManager.getItems().get(0).getTitle(), FavoriteManager.getItems().get(1).getTitle()));
        ShadowChoreographer.setPaused(false);
        HistoryFragment histories = new HistoryFragment();
        activity.showFragment(histories);
        // waitFor advances the main looper while it waits, which lets the fragment create its list
        // and adapter.
        DetailTest.waitFor(() -> histories.historyList != null && histories.historyList.getAdapter() != null);
        assertEquals(1, histories.historyList.getAdapter().getCount());
        assertEquals("Quiet Harbour", HistoryManager.getHistories().get(0).getTitle());
    }

    @Test
    public void restoreWhileLoggedOutAsksToLogInFirstThenRestores() throws Exception {
        signUp(name, "pw");
        // One favourite is put on the account directly as a JSON file, so there is server data to
        // restore without an upload from the app.
        ParseUser.getCurrentUser().put(CloudSync.favKey, new ParseFile(CloudSync.toJson(new ArrayList<>(Arrays.asList(
                new SavedItem("Paper Moon", "D. Sketch", "", "Ch 3", "l", "4.2", "80", false, "mangademo")))).getBytes()));
        ParseUser.getCurrentUser().saveInBackground();
        ParseUser.logOut();

        // Row 8 while logged out starts the login with request 12. After logging in, the restore
        // goes on and brings the favourite back.
        more(8); // restore_data
        login(12, name, "pw", "Log in");
        assertEquals(name, header());
        assertTrue(settle(() -> FavoriteManager.contains("Paper Moon", "mangademo")));
    }

    @Test
    public void leavingTheMainScreenBacksUpOnlyTheChangedLists() throws Exception {
        signUp(name, "pw");
        FavoriteManager.add(new SavedItem("River Blade", "E. Brush", "", "Ch 3", "l", "4.3", "210", false, "mangademo"));
        HistoryManager.addOrUpdate(history("River Blade"));
        // Only the favourites stay flagged as changed, so pausing must upload the favourites file
        // and leave the history file missing on the account.
        CloudSync.setHisChanged(false); // the history went up with an earlier backup
        controller.pause();
        ParseUser saved = ParseUser.getCurrentUser().fetch();
        assertNotNull(saved.getParseFile(CloudSync.favKey));
        assertNull(saved.getParseFile(CloudSync.hisKey));
        // After the upload, the stored favChanged flag is reset. The default true makes a missing
        // key fail this check.
        assertFalse(SharedApplication.prefs.getBoolean("favChanged", true));
    }
}
