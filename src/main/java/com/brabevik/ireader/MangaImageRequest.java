/*
 * Download callback for one page image. A success increments the reader's downloaded and loaded
 * counters and advances the progress bar. It then places the bitmap: in scroll mode through
 * showBitmap or splitBitmap, in pager mode on the matching page view or views. Finally it
 * schedules a delayed save, may switch the reader to two-page layout based on the page's shape,
 * and calls checkAllLoaded. An error or a null body instead reloads the page or pair.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.brabevik.imanganew.R;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

class MangaImageRequest extends BitmapCallback {
	final int index;
	final String url;
	final String path;
	final MangaReader reader;
	final int imageCount;

	/**
	 * maxWidth, maxHeight, decodeConfig and scaleType configure the BitmapCallback decode;
	 * imageCount is only passed on to checkAllLoaded.
	 */
	MangaImageRequest(MangaReader reader, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType, int index, String path, String url, int imageCount){
		super(maxWidth, maxHeight, decodeConfig, scaleType);
		this.reader=reader;
		this.index=index;
		this.path = path;
		this.url = url;
		this.imageCount=imageCount;
	}

	@Override
	public void onSuccess(Response<Bitmap> response) {
		/**
		 * 漫画图片下载完成
		 */
		Bitmap bmp = response.body();
		//显示下载进度
		reader.downloadedCount++;
		reader.loadedCount++;
		if (reader.onlineLoadProgress != null) {
			reader.onlineLoadProgress.bringToFront();
			reader.onlineLoadProgress.setProgress(reader.downloadedCount);
			// When downloadedCount reaches the page count, the bar switches to the done drawable and
			// hides after 500 ms.
			if (reader.imageList != null && reader.downloadedCount == reader.imageList.size()) {
				//完成
				reader.onlineLoadProgress.setProgressDrawable(reader.getResources().getDrawable(R.drawable.pg_done));
				// new Handler() binds to the calling thread's looper, so this callback must run on
				// a looper thread.
				new Handler().postDelayed(new ProgressHideRunnable(this), 500);
			}
		}

		// A null bitmap goes to the same failure handlers as onError, after it has already counted
		// toward progress.
		if (bmp == null) {
			if (MangaReader.twoPageMode) {
				reader.reloadPair(index);
			} else {
				reader.reloadPage(index);
			}
			reader.checkAllLoaded(imageCount);
			return;
		}

		if (reader.scrollMode) {
			if (MangaReader.twoPageMode) {
				reader.splitBitmap(bmp, index);
			} else {
				reader.showBitmap(bmp, index);
			}
		} else {
    		//更新图片
    		if (MangaReader.twoPageMode) {
		    	ManhuaGestureImageRL iv;
		    	ManhuaGestureImageRL iv2;
    			// In two-page mode one image feeds two adjacent pages: image 3 goes to pages 6 and
    			// 7.
    			iv=reader.findPageView(index*2);
    			if (iv!=null){
    				iv.setBitmap(bmp, path);
    			}
    			iv2=reader.findPageView(index*2+1);
    			if (iv2!=null){
    				iv2.setBitmap(bmp, path);
    			}
    		} else if(reader.isCurrentPage(index)) {
				reader.pageAdapter.currentView.setBitmap(bmp, path);
			}else {
    			ManhuaGestureImageRL iv=reader.findPageView(index);
    			if (iv!=null){
    				iv.setBitmap(bmp, path);
    			}
    		}
		}

		//延迟保存图片到本地
		new Handler().postDelayed(new ImageSaveRunnable(this, bmp), 100);

		// The shape check runs only for Chinese content, on pages up to checkPageLimit, with no
		// forced cut and under 150 pages.
		if (reader.isChinese && index <= MangaReader.checkPageLimit && !reader.pageCutForced && reader.imageList.size() < 150) {
			if (reader.shouldSwitchTwoPage(bmp.getWidth() > bmp.getHeight(), reader.imageList.size()) && !reader.scrollMode) {
				reader.setupPagerMode(reader.shouldCutPage(reader.imageList), false);
			}
		}
		reader.checkAllLoaded(imageCount);
	}

	@Override
	public void downloadProgress(Progress progress) {
		long current = progress.currentSize;
		long total = progress.totalSize;
		int position = index;
		if (MangaReader.twoPageMode) {
			// Two-page mode reports on the image's first page: index 4 maps to page 8.
			position = index * 2;
		}
		if (reader.scrollMode) {
			reader.setDownloadProgress((float) current / (float) total, position);
		} else {
			// Example: 300 of 1200 bytes gives 0.25, sent as 25 percent.
			int i = (int) ((float) current / (float) total * 100);
			ManhuaGestureImageRL iv = reader.findPageView(position);
			if (iv != null) {
				iv.sendMessage(i);
			}
		}
	}

	@Override
	public void onError(Response<Bitmap> response) {
		//加载失败
		if (MangaReader.twoPageMode) {
			reader.reloadPair(index);
		} else {
			reader.reloadPage(index);
		}
		// Only errors increment failedCount; a null body is counted as downloaded instead.
		reader.failedCount++;
		reader.checkAllLoaded(imageCount);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
