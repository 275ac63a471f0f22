/*
 * Static helpers with no shared state: locale queries, reads of the stored country code and pro
 * flag from the default preferences of SharedApplication.appContext, and folder sizing. Also gzip
 * and text stream decoding, MD5 hex digests, screen and density conversions, MediaStore
 * registration, digit-run extraction, and drawable rotation or flipping. No method needs another
 * to be called first.
 */
package com.brabevik.c;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.brabevik.imanga.SharedApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class AdRemoval {

    public static String getDisplayLanguageName() {
        Locale locale = Locale.getDefault();
        return locale.getDisplayLanguage();
    }

    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * Appends the script subtag only when the locale has one: language zh with script Hant gives
     * zh-Hant, while a locale without a script gives just zh.
     */
    public static String getLanguageTag() {
        Locale locale = Locale.getDefault();
        return locale.getScript().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getScript();
    }

    /**
     * Tests the prefix in both cases, so codes such as zh and ZH both count.
     */
    public static boolean isChineseLocale() {
        String languageCode = getLanguageCode();
        return languageCode != null && (languageCode.startsWith("zh") || languageCode.startsWith("ZH"));
    }

    /**
     * Returns an empty string when no countryCode has been stored in the default preferences.
     */
    public static String getCountryCode() {
        Context context = SharedApplication.appContext;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getString("countryCode", "");
    }

    public static boolean isProUser() {
        return isProVersionFlag();
    }


    public static boolean isProVersionFlag() {
        Context context = SharedApplication.appContext;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getBoolean("isProVersion", false);
    }

    /**
     * Sums file lengths through all subdirectories; a plain file gives its own length and a
     * missing path or a folder that cannot be listed gives 0.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        if (dir.exists()) {
            if (dir.isFile()) {
                return dir.length();
            }

            File[] fileList = dir.listFiles();
            // A folder that cannot be listed, e.g. without read permission, adds nothing.
            if (fileList == null) {
                return size;
            }
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getDirectorySize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Counts only the direct entries of a folder, each subfolder as one entry without descending
     * into it; a plain file, a missing path or a folder that cannot be listed gives 0.
     */
    public static long countDirectoryFiles(File dir) {
        int total = 0;
        if (dir.exists()) {
            if (dir.isFile()) {
                return 0;
            }

            File[] fileList = dir.listFiles();
            if (fileList != null) {
                total = fileList.length;
            }
        }
        return total;
    }

    /**
     * The bytes are read as gzip, so input that is not gzip yields an empty string after the error
     * is printed.
     */
    public static String gunzipToString(byte[] input) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(input);
        return gunzipStreamToString(inputStream);
    }

    public static String gunzipStreamToString(InputStream inputStream) {
        // A null stream gives null rather than an empty string; a failure part way through returns
        // whatever text was produced before it.
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream, 32 * 1024);

            byte[] byteData = new byte[32 * 1024];
            int bytesRead;
            while ((bytesRead = gzipInputStream.read(byteData)) != -1) {
                // The bytes are decoded together at the end with the platform default charset, so a
                // character split across two chunks stays whole.
                result.write(byteData, 0, bytesRead);
            }
            gzipInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * readLine drops line terminators and the lines are appended with nothing between them, so a
     * then newline then b comes back as ab; the stream is not closed here.
     */
    public static String readStreamAsString(InputStream input) {
        BufferedReader in = new BufferedReader(new InputStreamReader(input));
        String out = "";
        StringBuilder response = new StringBuilder();
        try {
            while ((out = in.readLine()) != null) {
                response.append(out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * Returns {width, height} in pixels; releases after HONEYCOMB_MR1 fill a Point through
     * getSize, older ones use the display's own width and height getters.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point point = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Display display = windowManager.getDefaultDisplay();
            point = new Point();
            display.getSize(point);
            return new int[]{point.x, point.y};
        } else {
            Display display = windowManager.getDefaultDisplay();
            return new int[]{display.getWidth(), display.getHeight()};
        }

    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits, or an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension and the loop pads to two digits: byte -1
                // becomes ff and byte 10 becomes a, padded to 0a.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The cast truncates toward zero: 3 dp at density 1.5 is 4.5 pixels and returns 4.
     */
    public static int dpToPixels(int dp, Context ctx) {
        Resources r = ctx.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static boolean isPreHoneycomb() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    public static void scanMediaFile(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static Uri insertImageIntoMediaStore(final Context context, String imageFileName, String imgFullPath) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, imageFileName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The bucket id is the full path's hash, so the same path always gives the same bucket.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, imgFullPath.hashCode());
        // The MIME type is recorded as JPEG whatever the file holds.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put("_data", imgFullPath);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Save to album");

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static ArrayList<Integer> extractIntegers(String name) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (name == null) return result;
        // Splits on every non-digit character, so runs of digits become tokens: Ch 12 v3.5 gives
        // 12, 3 and 5 among empty tokens.
        String[] tokens = name.split("\\D");
        if (tokens != null) {
            for (String token : tokens) {
                // Empty tokens come from adjacent non-digits and are skipped; a run too long for
                // an int throws NumberFormatException and is dropped, and the rest keep the order
                // of the text.
                if (token != null && token.length() > 0) {
                    try {
                        result.add(new Integer(token));
                    } catch (NumberFormatException e) {
                        //not number to add
                    }
                }

            }
        }
        return result;
    }

    public static Drawable rotateDrawable(
            Drawable drawable,
            Resources resources,
            float rotation) {
        // The bitmap keeps the unrotated intrinsic size, so content turned past its edges is cut
        // off; a drawable with no intrinsic size reports -1 here and bitmap creation fails.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(
                rotation,
                bitmap.getWidth() / 2,
                bitmap.getHeight() / 2
        );
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(resources, bitmap);
    }

    public static Drawable flipDrawableVertically(Drawable originalDrawable, Resources resources) {
        int w = originalDrawable.getIntrinsicWidth();
        int h = originalDrawable.getIntrinsicHeight();

        //set the bounds as it else it will not flip
        originalDrawable.setBounds(0, 0, w, h);

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmp);
        // Translating by h then scaling y by -1 maps each y to h minus y: with h of 100, the top
        // row lands at 100 and the bottom row at 0.
        c.translate(0, h);
        c.scale(1, -1);

        originalDrawable.draw(c);
        return new BitmapDrawable(resources, bmp);
    }
}
