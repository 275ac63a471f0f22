/*
 * Produces a thumbnail bitmap for one page and posts it to the reader's UI thread through
 * BitmapApplyRunnable. If no file exists at filePath, it samples the source image to a size that
 * shrinks as the page count grows. Otherwise it decodes filePath whole in RGB_565.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

class BitmapLoadRunnable implements Runnable {
    final String filePath;
    final String sourcePath;
    final ImageView imageView;
    final Integer tag;
    final MangaReader reader;
    
    BitmapLoadRunnable(MangaReader reader, String filePath, String sourcePath, ImageView imageView, Integer tag){
    	this.reader=reader;
    	this.filePath = filePath;
    	this.sourcePath = sourcePath;
    	this.imageView = imageView;
    	this.tag = tag;
    }

	@Override
	public void run() {
	    Bitmap bitmap;
	    if (!(new File(filePath).exists())) {
	        // 缩略图尺寸随数量减小
	        int thumbSize = 300;
	        int imageCount = reader.imageList.size()
;
	        // Example: 80 pages gives 200, 120 pages gives 150, and 50 or fewer keep 300.
	        if (imageCount <= 100 && imageCount > 50) {
	            thumbSize = 200;
	        } else if(imageCount > 100) {
	            thumbSize = 150;
	        }
	        bitmap = MangaReader.decodeSampledBitmap(sourcePath, thumbSize, thumbSize);
	    } else {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // RGB_565 takes two bytes per pixel instead of four, halving the thumbnail's memory.
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        bitmap = BitmapFactory.decodeFile(filePath, options);
	    }
	    // Posted even when decoding returned null; the apply step ignores a null bitmap.
	    reader.runOnUiThread(new BitmapApplyRunnable(this, bitmap));
	}
}
