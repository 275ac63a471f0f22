/*
 * Shows a stored page image in a page holder's subsampling view. It forms the file name from the
 * chapter name and page index, then resolves the full path from the static site and manga names.
 * The subsampling view is then shown in place of the photo view.
 */
package com.brabevik.ireader;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.brabevik.download.FileStorage;
import com.davemorrissey.labs.subscaleview.ImageSource;

import java.io.File;

class MangaImageLoadRunnable implements Runnable {
    final PageAdapter.PageViewHolder pageHolder;
    final FrameLayout.LayoutParams params;
    final int index;
    final MangaReader reader;
    
    MangaImageLoadRunnable(MangaReader reader, int index, PageAdapter.PageViewHolder pageHolder, FrameLayout.LayoutParams params){
    	this.reader=reader;
    	this.index=index;
    	this.pageHolder = pageHolder;
    	this.params = params;
    }

	@Override
	public void run() {
		String fileName = FileStorage.getImageFileName(reader.ch_name, String.valueOf(index));
		String fileFullName = FileStorage.getComicFilePath(MangaReader.websites, MangaReader.mangaName,
 fileName, reader);
		// Layout params go on before the image is set, and the photo view is hidden only after the
		// subsampling view is made visible.
		pageHolder.subsamplingView.setLayoutParams(params);
		pageHolder.subsamplingView.setImage(ImageSource.uri(Uri.fromFile(new File(fileFullName))));
		pageHolder.subsamplingView.setVisibility(View.VISIBLE);
		pageHolder.photoView.setVisibility(View.GONE);
	}
	
}
