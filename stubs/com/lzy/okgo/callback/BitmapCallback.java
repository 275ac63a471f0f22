// Stand-in for OkGo 3's callback.BitmapCallback: decodes the body into a Bitmap no larger than the
// given size (fitted, or covering it for CENTER_CROP) in the given Bitmap.Config.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import okhttp3.Response;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config decodeConfig;
    private final ImageView.ScaleType scaleType;

    public BitmapCallback(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeConfig = decodeConfig;
        this.scaleType = scaleType;
    }

    @Override
    public Bitmap convertResponse(Response response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyBody(response, out);
        byte[] data = out.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = decodeConfig;
        // A zero or negative bound on either side skips scaling here. OkGo's converter, taken from
        // Volley's image request, decodes at full size only when both bounds are zero. When only
        // one bound is set, it scales by that bound and keeps the aspect ratio.
        if (width <= 0 || height <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        boolean cover = scaleType == ImageView.ScaleType.CENTER_CROP;
        float ratioW = (float) maxWidth / width;
        float ratioH = (float) maxHeight / height;
        float ratio = Math.min(1f, cover ? Math.max(ratioW, ratioH) : Math.min(ratioW, ratioH));
        int targetW = Math.max(1, Math.round(width * ratio));
        int targetH = Math.max(1, Math.round(height * ratio));

        int sample = 1;
        while (width / (sample * 2) >= targetW && height / (sample * 2) >= targetH) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null && (bitmap.getWidth() > targetW || bitmap.getHeight() > targetH)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
