/*
 * Shows one manga page. It stacks a SubsamplingScaleImageView for tall images, a GestureImageView
 * for ordinary bitmaps, a retry button, error text and short-lived progress views. loadPage
 * records the page and then does one of three things: it shows a local or cached file, asks about
 * mobile data, or starts a download. displayImage either tiles a tall file or decodes it in the
 * background, and the decoded result returns through setBitmap. setBitmap stores pageBitmap,
 * cropped to one half in split mode, and sends message -1 to handler. Decoding and downloading run
 * on two different MangaReader executors.
 */
package com.brabevik.ireader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.download.FileStorage;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanganew.R;
import com.brabevik.c.NetworkUtil;
import com.brabevik.c.ThemeUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ManhuaGestureImageRL extends RelativeLayout {
    static float defaultScale = 1.2f;

    public GestureImageView imageView;
    protected HoloCircularProgressBar progressCircle;
    protected View progressContainer;
    ImageButton retryButton;
    protected Context context;
    TextView errorText;
    protected ProgressBar progressBar;

    /**
     * pageIndex is the page as shown; in split mode the file holding it is numbered pageIndex / 2.
     */
    int chapterIndex, pageIndex;
    String chapterName, url, referer;
    Bitmap pageBitmap;
    private TextView pageIdLabel;
    SubsamplingScaleImageView tiledImageView;

    boolean splitEnabled = false;
    /**
     * Set by loadPage and read by setBitmap, which crops with cropHalf(!leftHalf, ...).
     */
    boolean leftHalf = true;


    /**
     * Given to the retry button so that errorText can be placed with RelativeLayout.BELOW it.
     */
    final int viewId = 10001;

    Handler handler = new ImageHandler(this);

    protected Activity activity;

    /**
     * Only this constructor sets activity. Views built from attributes keep it null, so loadPage
     * returns before showing the mobile-data dialog.
     */
    public ManhuaGestureImageRL(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        initViews();
    }

    public ManhuaGestureImageRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GestureImageView getImageView() {
        return imageView;
    }

    /**
     * The order of the addView calls sets the stacking from bottom to top: tiled view, gesture
     * image, retry button, error text. Progress views are added later, so they sit above all of
     * them.
     */
    protected void initViews() {
        tiledImageView = new SubsamplingScaleImageView(context);
        tiledImageView.setVisibility(GONE);
        addView(tiledImageView);

        imageView = new GestureImageView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        tiledImageView.setLayoutParams(lp);

        // Example: with blackBackground false and imageTintColor 0, bgColor is 0, so the white
        // resource is used. Color.BLACK is non-zero, so it is kept.
        int bgColor = (MangaReader.blackBackground ? Color.BLACK : MangaReader.imageTintColor);
        bgColor = bgColor == 0 ? getResources().getColor(R.color.white) : bgColor;

        imageView.setBackgroundColor(bgColor);
        this.setBackgroundColor(bgColor);

        // The tint multiplies the image pixels, so a tint of 0 is skipped rather than applied.
        if (MangaReader.imageTintColor != 0)
            imageView.setColorFilter(MangaReader.imageTintColor, PorterDuff.Mode.MULTIPLY);

        // These tuning values are static, so the page view built last sets them for every reader
        // of those fields. An orientation that is neither landscape nor portrait leaves the scale
        // type and tuning unchanged.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.polites.android.GestureImageTuning.minScaleRatio = 0.88f;
            com.polites.android.GestureImageTuning.edgeTolerance = 0.028f;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            com.polites.android.GestureImageTuning.minScaleRatio = 0.95f;
            com.polites.android.GestureImageTuning.edgeTolerance = 0.02f;
        }

        addView(imageView);

        retryButton = new ImageButton(context);
        // 128 dp becomes pixels at the screen density; at density 2.0 the button is 256 px square.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, w);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        retryButton.setLayoutParams(layoutParams);
        retryButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        retryButton.setId(viewId);
        retryButton.setOnClickListener(new RetryClickListener(this));
        retryButton.setBackgroundResource(R.color.transparent);

        addView(retryButton);

        errorText = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, viewId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        errorText.setText(R.string.image_dl_error);
        errorText.setTextSize(16);
        errorText.setLayoutParams(params);
        addView(errorText);

        // INVISIBLE rather than GONE keeps the retry button in the layout, so the BELOW rule of
        // errorText still resolves.
        errorText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
    }

    public void loadPage(int chapterIndex, int pageIndex, String chapterName,
                         String url, String referer, boolean splitEnabled, boolean forceReload) {
        this.splitEnabled = splitEnabled;
        this.chapterIndex = chapterIndex;
        int index = pageIndex;

        this.pageIndex = pageIndex;
        this.chapterName = chapterName;
        this.url = url;
        this.referer = referer;
        if (splitEnabled) {
            // two pages share one image: each half is shown as its own page
            index = pageIndex / 2;
            // Example: pageIndex 5 reads file 2 with leftHalf false. With the switchLRAfterCut
            // preference off, leftHalf becomes true.
            leftHalf = (pageIndex % 2 == 0);
            if (!isSwitchLRAfterCut()) {
                leftHalf = !leftHalf;
            }
        }

        // In local mode url is used directly as a file path; no cache path is built.
        if (MangaReader.isLocal) {
            showLoading(true);
            displayImage(url);
            return;
        }

        // The name comes from index, not pageIndex, so both halves of a split image map to the
        // same file.
        final String filename = FileStorage.getImageFileName(chapterName, String.valueOf(index));
        final String path = FileStorage.getComicFilePath(MangaReader.websites, MangaReader.mangaName, filename, context);

        File file = new File(path);

        if (file.exists() && !forceReload) {
            showLoading(true);
            displayImage(path);
        } else {
            // A new circle is added only when none exists, so repeated loads do not stack circles.
            // removeLoadingViews clears progressCircle to allow the next one.
            if (progressCircle == null)
                showLoading(false);

            if (!isReadInMobileAllowed() && NetworkUtil.isMobileConnected(context)) {
                //user does not allow read in mobile network, shows dialog asking user to modify network setting.
                if (activity == null || activity.isFinishing())
                    return;

                // The dialog callback receives the order url, path, referer.
                showMobileDataDialog(new String[]{url, path, referer});
            } else {
                // With low disk space the chapter preload is off, so the page downloads itself; otherwise
                // only an explicit forceReload downloads here.
                if (MangaReader.lowDiskSpace) {
                    downloadInBackground(url, path, referer);
                } else if (forceReload) {
                    downloadInBackground(url, path, referer);
                }
            }
        }
    }

    /**
     * Each part is checked for null, so views that were never created are skipped. progressCircle
     * is cleared here, but the progressBar reference is kept.
     */
    void removeLoadingViews() {
        //remove both of two progress view if necessary
        if (progressContainer != null) {
            progressContainer.setVisibility(GONE);
            if (progressCircle != null) {
                progressCircle.setVisibility(GONE);
            }
            removeView(progressContainer);
            progressCircle = null;
        }

        if (progressBar != null) {
            progressBar.setVisibility(GONE);
            removeView(progressBar);
        }
    }

    /**
     * Hides the gesture view and shows the file through the subsampling view. It starts from a
     * state with scale 0 centred on (0, 0) and a minimum of CENTER_CROP.
     */
    void showTiledImage(String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        tiledImageView.setImage(ImageSource.uri(uri), new ImageViewState(0, new PointF(0, 0), 0));
        tiledImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        tiledImageView.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        removeLoadingViews();
    }

    /**
     * The height from MangaReader.decodeBounds picks the path. A 1200 x 4000 file is tiled, while
     * an 800 x 1200 file is decoded into a bitmap.
     */
    void displayImage(String filePath) {
        BitmapFactory.Options options = MangaReader.decodeBounds(filePath);


        // very tall images are shown tiled
        if (options.outHeight > 3000)
            showTiledImage(filePath);
        else
            decodeInBackground(filePath);
    }

    /**
     * A square bitmap is not landscape, because the test uses a strict greater-than.
     */
    boolean isLandscape(
Bitmap bitmap) {
        return bitmap.getWidth() > bitmap.getHeight();
    }

    /**
     * Decoding uses the shared executor, and downloads use the secondary one.
     */
    private void decodeInBackground(String path) {
        MangaReader.getSharedExecutor().execute(new DecodeRunnable(this, path));
    }


    /**
     * In split mode the other half of the page may already have saved the shared file. In that
     * case the file is displayed and no request is made.
     */
    final void downloadImage(String url, String savePath, String referer) {
        if (splitEnabled) {
            File file = new File(savePath);
            if (file.exists()) {
                displayImage(savePath);
                return;
            }
        }

        // The referer reaches the downloader as a Referer header through extraForDownloader.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Referer", referer);
        // The image is cached on disk only, decoded as RGB_565 and scaled exactly to the target
        // size from EntranceAC.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).extraForDownloader(map)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

        ImageLoadListener listener = new ImageLoadListener(this, savePath);

        ImageLoader.getInstance().loadImage(url, EntranceAC.getTargetSize(), options, listener, new ImageProgressListener(this));
    }

    /**
     * Runs an ImageDownloadTask on MangaReader's secondary executor with the same save path, url
     * and referer.
     */
    private void downloadInBackground(String url, String savePath, String referer) {
        MangaReader.getSecondaryExecutor().execute(new ImageDownloadTask(this, savePath, url, referer));
    }

    /**
     * Sends the same -1 message that setBitmap sends after storing a bitmap.
     */
    public void sendHideMessage() {
        handler.sendEmptyMessage(-1);
    }

    public void setBitmap(Bitmap bitmap, String path) {

        // Because cropHalf receives !leftHalf, leftHalf true keeps the right half. Example: page 4
        // from a 1600 x 1200 image becomes its right 800 x 1200 half.
        if (bitmap != null && this.splitEnabled && isLandscape(bitmap)) {
            this.pageBitmap = cropHalf(!leftHalf, bitmap);

        } else {

            // Bitmaps taller than 3000 px are not stored. LoadImageRunnable runs 120 ms later on a
            // Handler bound to the calling thread's Looper, and no -1 message is sent. Split-mode
            // bitmaps that are not landscape also reach this check.
            if (bitmap.getHeight() > 3000) {
                new Handler().postDelayed(new LoadImageRunnable(this, path), 120);
                return;
            }

            this.pageBitmap = bitmap;
        }

        // Sent only after pageBitmap has been assigned.
        handler.sendEmptyMessage(-1);
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * true adds a centred indeterminate spinner; false inflates the circular progress view.
     */
    void showLoading(boolean indeterminate) {
        if (indeterminate) {
            progressBar = new ProgressBar(context, null,
                    android.R.attr.progressBarStyle);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            progressBar.setLayoutParams(params);
            progressBar.setIndeterminate(true);
            addView(progressBar);
        } else {
            inflateProgressCircle();
            addView(progressContainer);
        }
    }

    /**
     * The view is inflated with no parent, so its centring layout params are set here by hand.
     */
    void inflateProgressCircle() {
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressContainer = li.inflate(R.layout.holo_circle_progressbar, null);
        progressCircle = (HoloCircularProgressBar) progressContainer.findViewById(R.id.holocpbar);

        pageIdLabel = (TextView) progressContainer.findViewById(R.id.pageIdText);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        progressContainer.setLayoutParams(params);

        progressCircle.setProgress(0f);
        // The addition runs before the string concatenation, so pageIndex 0 shows as "1".
        pageIdLabel.setText(pageIndex + 1 + "");
    }

    boolean isSwitchLRAfterCut() {
        // Defaults to true when the preference was never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("switchLRAfterCut", true);
    }

    boolean isReadInMobileAllowed() {
        // Defaults to true, so mobile reading is allowed until the preference is turned off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("allowReadInMobile", true);
    }

    private void showMobileDataDialog(final String[] extra) {

        // The positive button passes {url, path, referer} to MobileReadConfirmCallback. Touching
        // outside dismisses the dialog.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                .theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .title(R.string.modify_setting_to_continue_read)
                .positiveText(getResources().getString(R.string.confirm)).negativeText(getResources().getString(R.string.cancel))
                .onPositive(new MobileReadConfirmCallback(this, extra))
                .canceledOnTouchOutside(true)
                .show();
    }

    /**
     * Returns false for a null or recycled bitmap, for a null or empty path, or when the file
     * cannot be opened. Otherwise it returns the result of the JPEG compress at quality 70.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filepath) {

        if (bitmap == null || filepath == null || filepath.length() == 0 || bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream fileOutput;
        try {
            fileOutput = new FileOutputStream(filepath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        boolean result = false;

        // An IllegalStateException from compress is ignored and leaves result false.
        try {
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutput);
        } catch (IllegalStateException e) {

        }
        // The stream is flushed and closed whatever compress returned. An IOException at this
        // point is only logged and does not change result.
        try {
            fileOutput.flush();
            fileOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The subsampling view's source for a width by height page file at a position: in split mode
     * only the half that cropHalf takes for that position.
     */
    static ImageSource pageSource(File file, int position, int width, int height) {
        // The check reads the static MangaReader.twoPageMode, not this view's splitEnabled.
        ImageSource source = ImageSource.uri(Uri.fromFile(file));
        if (!MangaReader.twoPageMode) {
            return source;
        }
        // Odd positions take the left half, even positions the right. For 1600 x 1200, position 3
        // gives (0, 0, 800, 1200) and position 2 gives (800, 0, 1600, 1200).
        return source.region(position % 2 != 0 ? new Rect(0, 0, width / 2, height) : new Rect(width / 2, 0, width, height));
    }

    public static Bitmap cropHalf(boolean leftHalf, Bitmap bitmap) {

        // Integer halving drops the odd pixel. A 1001 px width gives cw 500, so the right half
        // (500 to 1001) is squeezed into 500 px.
        int cw = bitmap.getWidth() / 2;
        int ch = bitmap.getHeight();
        // The output is always RGB_565, whatever the source bitmap's config.
        Bitmap croppedBm = Bitmap.createBitmap(cw, ch, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(croppedBm);
        if (leftHalf) {
            Rect src = new Rect(0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
            Rect draw = new Rect(0, 0, cw, ch);
            canvas.drawBitmap(bitmap, src, draw, null);
        } else {
            Rect src = new Rect(bitmap.getWidth() / 2, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect draw = new Rect(0, 0, cw, ch);
            canvas.drawBitmap(bitmap, src, draw, null);
        }
        return croppedBm;
    }
}
