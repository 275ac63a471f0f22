/*
 * Drives the reader's buttons, popups, dialogs and menu items under Robolectric and checks their
 * effect on the window, the shared preferences, the page view and the intents the reader starts.
 * Each test begins on a reader already showing the first page of "Ch 1", set up with ReaderTest's
 * helpers: detail() fetches the manga detail, chapter() builds the intent and settle() waits.
 * Several tests destroy the controller and build a second reader on the same intent, to check that
 * a choice outlives the first activity through preferences or static fields. A static tint left by
 * one test is reset before the next.
 */
package com.brabevik.ireader;

import static com.brabevik.ireader.ReaderTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The reader's controls, on chapter 1 of the local content server's first manga. */
@RunWith(RobolectricTestRunner.class)
public class ReaderControlsTest {

    /**
     * Controller of the reader built in setup; tests that simulate a restart pause, stop and
     * destroy the activity through it before building another.
     */
    ActivityController<MangaReader> controller;
    MangaReader r;

    /**
     * Index 2 maps to chapter file c1.gz and the name "Ch 1", since chapter() uses 3 minus the
     * index. The detail must be fetched first, because the reader is opened as the detail page
     * would open it.
     */
    @Before
    public void openChapterOne() {
        ReaderTest.detail();
        controller = Robolectric.buildActivity(MangaReader.class, ReaderTest.chapter(2)).setup();
        r = controller.get();
        // the shown page's file, which crop and save read, is written on another thread
        File page = new File(FileStorage.getComicFilePath("mangahere", "Iron Garden", FileStorage.getImageFileName("Ch 1", "0"), r));
        // settle gives up after about 30 seconds and returns false, so the setup fails rather than
        // hanging when the page never loads or its file is never written.
        assertTrue(settle(() -> ReaderTest.shown(r) && page.length() > 0));
    }

    @After
    public void close() {
        // imageTintColor is static and so lives on in the test JVM; zero leaves the next test with
        // no tint.
        MangaReader.imageTintColor = 0;
    }

    /**
     * Builds a menu item with id 0 and only the localised title of the given string, so the tests
     * that call this exercise the reader's title-based handling of options items.
     */
    void menu(int title) {
        r.onOptionsItemSelected(new RoboMenuItem(0).setTitle(r.getString(title)));
    }

    @Test
    public void theBrightnessBarSetsTheWindowAndTheLevelSurvivesARestart() {
        r.findViewById(R.id.brightnessAdjustBtn).performClick();
        SeekBar bar = r.popupW.getContentView().findViewById(R.id.iBrightnessSeekBar);
        // setProgress alone does not apply the level; it is applied when touch tracking stops,
        // here called directly. A progress of 30 gives a window brightness of 0.3, as the next
        // assertion expects.
        bar.setProgress(30);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.3f, r.getWindow().getAttributes().screenBrightness, 0.001f);

        // The second reader must read the 0.3 level back from storage, since its window starts
        // fresh.
        controller.pause().stop().destroy();
        MangaReader again = Robolectric.buildActivity(MangaReader.class, ReaderTest.chapter(2)).setup().get();
        assertEquals(0.3f, again.getWindow().getAttributes().screenBrightness, 0.001f);

        again.findViewById(R.id.brightnessAdjustBtn).performClick();
        again.popupW.getContentView().findViewById(R.id.useSystemBrightLL).performClick(); // the system's level instead
        // A negative screenBrightness is the window's request to follow the system level rather
        // than override it.
        assertTrue(again.getWindow().getAttributes().screenBrightness < 0);
    }

    @Test
    public void nightModeShowsTheDimmingOverlay() {
        r.findViewById(R.id.brightnessAdjustBtn).performClick();
        r.popupW.getContentView().findViewById(R.id.iBrightnessModeLL).performClick();
        // The overlay is found by colour, not by id: any visible child of readerRL with a plain
        // colour background of exactly 0x7F1A1F11 counts.
        boolean overlay = false;
        for (int i = 0; i < r.readerRL.getChildCount(); i++) {
            View v = r.readerRL.getChildAt(i);
            overlay |= v.getVisibility() == View.VISIBLE && v.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) v.getBackground()).getColor() == 0x7F1A1F11;
        }
        assertTrue(overlay);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(r).getBoolean("night_mode_enabled", false));
    }

    @Test
    public void choosingLandscapeLocksTheOrientation() {
        r.findViewById(R.id.lockOrientationBtn).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // Without a measure and layout pass the dialog's list creates no view holders, and
        // findViewHolderForAdapterPosition would return null. Position 1 is the landscape choice,
        // stored as the value 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.getRequestedOrientation());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(r).getInt("readOritationType", 0));
    }

    @Test
    public void aPickedTintColoursThePageAndWhiteClearsIt() {
        r.findViewById(R.id.reloadBtn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView swatches = find(picker.getWindow().getDecorView());
        // Position 2 picks a colour, which must set a non-zero static tint and a colour filter on
        // the shown page's image view.
        swatches.performItemClick(null, 2, 2);
        assertTrue(MangaReader.imageTintColor != 0);
        assertNotNull(r.pageAdapter.currentView.imageView.getColorFilter());

        r.findViewById(R.id.reloadBtn).performClick();
        // Position 0 is the white swatch; it clears the tint to 0, removes the filter and stores
        // 0. The default of -5 makes a missing key fail the check rather than pass as 0.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals(0, MangaReader.imageTintColor);
        assertEquals(null, r.pageAdapter.currentView.imageView.getColorFilter());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(r).getInt("imageTintColor", -5));
    }

    /**
     * Depth-first search of the view tree, returning the first GridView met in pre-order, or null
     * when the tree has none. The picker's grid has no id to look it up by, so the dialog's decor
     * view is searched.
     */
    static GridView find(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    @Test
    public void saveToAlbumCopiesThePageIntoTheSaveFolder() {
        menu(R.string.save_to_album);
        // The saved copy is named after the manga, an underscore, then the same page file name the
        // reader keeps in its cache.
        File saved = new File(FileStorage.getSaveDir(r), "Iron Garden_" + FileStorage.getImageFileName("Ch 1", "0"));
        assertTrue(saved.exists());
    }

    @Test
    public void cropWritesASmallerImage() {
        r.findViewById(R.id.cropBtn).performClick();
        Intent crop = shadowOf(r).getNextStartedActivity();
        assertEquals(CroperAc.class.getName(), crop.getComponent().getClassName());
        CroperAc croper = Robolectric.buildActivity(CroperAc.class, crop).setup().get();
        // The crop view has no size inside an unattached activity, so it is measured and laid out
        // exactly at 600 by 900 before the crop is saved.
        croper.cropImageView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        croper.cropImageView.layout(0, 0, 600, 900);
        String path = croper.saveCroppedImage();
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds only the size is read. The crop must come out non-empty and
        // below 120 × 180 = 21600 pixels in area.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        assertTrue(new File(path).length() > 0 && o.outWidth > 0 && o.outWidth * o.outHeight < 120 * 180);
    }

    @Test
    public void shareBuildsAnImageIntent() {
        menu(R.string.share);
        Intent chooser = shadowOf(r).getNextStartedActivity();
        // The started activity is a chooser; the actual send intent rides inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri carries the app's package plus ".file.provider" as its authority, not a
        // bare file path.
        assertEquals(r.getPackageName() + ".file.provider", stream.getAuthority());
    }

    @Test
    public void reportBuildsAMailWithMangaAndChapterInItsSubject() {
        menu(R.string.report);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent mail = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject must hold the manga name with its site in brackets, then the chapter name
        // and "_1".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Iron Garden(mangahere)_Ch 1_1"));
    }

    @Test
    public void theSettingsPanelSwitchesAreKeptAcrossARestart() {
        r.findViewById(R.id.readSettindBtn).performClick();
        // Each click toggles one switch; both start on, so two clicks leave black background and
        // the info bar off.
        r.settingsLL.findViewById(R.id.bgCheckTV).performClick(); // black background off
        r.settingsLL.findViewById(R.id.infoCheckTV).performClick(); // info bar off
        assertEquals(View.GONE, r.infoLL.getVisibility());
        controller.pause().stop().destroy();
        MangaReader again = Robolectric.buildActivity(MangaReader.class, ReaderTest.chapter(2)).setup().get();
        // blackBackground is a static flag, while showInfo is read by the new instance, so both
        // routes of keeping the setting are covered.
        assertTrue(!MangaReader.blackBackground && !again.showInfo);
        assertEquals(View.GONE, again.infoLL.getVisibility());
    }

    @Test
    public void onMobileDataWithReadingThereOffTheReaderAsksFirst() {
        // The first reader is destroyed so the dialog checked below can only come from the new
        // one. commit writes synchronously, so the preference is set before the reader reads it.
        controller.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(r).edit().putBoolean("allowReadInMobile", false).commit();
        MangaReader again = Robolectric.buildActivity(MangaReader.class, ReaderTest.chapter(1)).setup().get();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.modify_setting_to_continue_read), ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(r).getBoolean("allowReadInMobile", false));
    }

    @Test
    public void withTheDiskFullTheReaderSaysSoOnce() {
        controller.pause().stop().destroy();
        // The storage path reports 100000 blocks with zero free and zero available, so any
        // free-space check sees a full disk.
        org.robolectric.shadows.ShadowStatFs.registerStats(FileStorage.getStoragePath(r), 100000, 0, 0);
        Robolectric.buildActivity(MangaReader.class, ReaderTest.chapter(1)).setup();
        // lowDiskSpace is static and set off the main thread, hence the wait; the toast text is
        // then compared to the disk-full message.
        assertTrue(settle(() -> MangaReader.lowDiskSpace));
        assertEquals(r.getString(R.string.fail_disk_not_enough), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstRunGuideIsShownOnceAndRemembered() {
        // Clearing the static flag makes the reader treat the guide as unseen; focus gain is what
        // shows it, and the G_READER preference records it.
        com.brabevik.imanga.EntranceAC.readerGuide = false;
        r.onWindowFocusChanged(true);
        assertTrue(settle(() -> PreferenceManager.getDefaultSharedPreferences(r).getBoolean("G_READER", false)));
        assertTrue(com.brabevik.imanga.EntranceAC.readerGuide);
    }

    @Test
    public void theSettingsItemOpensTheSettingsScreen() {
        menu(R.string.isetting);
        assertEquals(com.brabevik.imore.Settings.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }
}
