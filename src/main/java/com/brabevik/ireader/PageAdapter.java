/*
 * Feeds chapter pages to the reader's RecyclerView, and each bind goes through loadPage. loadPage
 * colours the placeholder, then shows a saved page file, a local file path, or an image-loader
 * load with Referer and User-Agent headers. Images 3000 px or taller go to the subsampling view,
 * shorter ones to the PhotoView, and in two-page mode each page takes two positions, each showing
 * one half. Loads report progress through PageDownloadProgressListener and finish in
 * PageImageLoadListener, which posts PageBitmapTask on this adapter's handler to size the views
 * and move the downloaded cache file to the page's saved-file path.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevik.data.PageRefList;
import com.brabevik.download.FileStorage;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PageAdapter extends RecyclerView.Adapter {
    /**
     * Page list giving each page's URL and referer; when it is null the list is empty.
     */
    PageRefList pageSource;
    Context context;
    String chapterName;
    /**
     * Index 0 is used as the width for scaling pages and index 1 as the placeholder height.
     */
    int[] screenSize;
    /**
     * Receives single taps from each PhotoView.
     */
    PageListener listener;
    /**
     * Bound to the looper of the thread that creates the adapter; PageImageLoadListener posts
     * PageBitmapTask here so the view changes run on that thread.
     */
    Handler handler = new Handler();

    public PageAdapter(PageRefList pageSource, String chapterName, Context context, PageListener listener) {
        this.pageSource = pageSource;
        this.context = context;
        this.chapterName = chapterName;
        this.screenSize = AdRemoval.getScreenSize(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (pageSource != null) {
            // Two-page mode gives each page two positions, one per half: 12 pages give 24 items,
            // and loadPage maps position 7 back to page 3.
            if (MangaReader.twoPageMode) return pageSource.size() * 2;
            else return pageSource.size();
        } else return 0;
    }

    /**
     * Rebinding every item after reading the new screen size recomputes each page's height from
     * the new width.
     */
    public void refreshScreenSize() {
        screenSize = AdRemoval.getScreenSize(context);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createPageHolder(viewGroup, i);
    }

    /**
     * Every position gets the same layout, whatever the view type.
     */
    public PageViewHolder createPageHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_itemview, viewGroup, false);
        return new PageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindPage((PageViewHolder) holder, i);
    }

    /**
     * A normal bind prefers the saved page file; loadPage with reload true goes back to the page
     * URL instead.
     */
    public void bindPage(PageViewHolder holder, int i) {
        loadPage(holder, i, false);
    }

    /**
     * The PhotoView keeps the finger from the list, so its single tap goes to the reader here, as
     * the pager's does, and its double tap zooms only while the double-tap zoom switch
     * (PhotoViewSettings.doubleTapZoom) is on. It gets a new attacher on each attach, so this is set on each attach.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        PhotoView photoView = ((PageViewHolder) holder).photoView;
        photoView.setOnDoubleTapListener(new DefaultOnDoubleTapListener((PhotoViewAttacher) photoView.getIPhotoViewImplementation()) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Returning true replaces the attacher's own single-tap handling with the
                // reader's.
                listener.onSingleTap(event);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Returning false leaves the tap unhandled while zoom is off; the flag is read at
                // tap time.
                return uk.co.senab.photoview.PhotoViewSettings.doubleTapZoom && super.onDoubleTap(event);
            }
        });
    }


    /**
     * Binds position i: it colours the placeholder, resolves the page file and request headers,
     * then either shows a saved or local file directly or hands the URI to the image loader.
     * reload true skips the saved file and loads from the page URL.
     */
    void loadPage(final PageViewHolder holder, int i, boolean reload) {
        // The shown number is the 1-based position, so in two-page mode each half gets its own
        // number.
        holder.pageIdText.setText(i + 1 + "");
        String uri = null;

        // A black background wins; otherwise the tint colour is used, and 0 (no tint) falls back
        // to the white resource.
        int color = MangaReader.blackBackground ? Color.BLACK : MangaReader.imageTintColor;
        if (color == 0) {
            color = context.getResources().getColor(R.color.white);
        }

        holder.pageLayout.setBackgroundColor(color);

        // The tint multiplies the page's colours; 0 means no tint, so a filter left on a recycled
        // holder is cleared.
        if (MangaReader.imageTintColor != 0) {
            holder.photoView.setColorFilter(MangaReader.imageTintColor, PorterDuff.Mode.MULTIPLY);
        } else {
            holder.photoView.clearColorFilter();
        }

        // Two positions share one page in two-page mode: positions 4 and 5 both load page 2.
        int pageId = MangaReader.twoPageMode ? i / 2 : i;
        String fileName = FileStorage.getImageFileName(chapterName, String.valueOf(pageId));

        DisplayImageOptions options = null;
        // The Referer header is added only when the page has one; the User-Agent is added in every
        // case.
        String refererURL = pageSource.getRef(pageId);
        Map header = new HashMap();
        if (refererURL != null && refererURL.length() > 0) {
            header.put("Referer", refererURL);
        }
        header.put("User-Agent", SharedApplication.getUserAgent());
        // The saved copy of this page; PageBitmapTask renames the downloaded cache file to this
        // path.
        String filePath = FileStorage.getComicFilePath(MangaReader.websites, MangaReader.mangaName, fileName, context);


        // The loader caches on disk but not in memory and does not scale the image; RGB_565 uses 2
        // bytes per pixel instead of 4, and the headers go to the downloader as extras.
        options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(false).imageScaleType(ImageScaleType.NONE)
                    .extraForDownloader(header).build();

        uri = pageSource.getUrl(pageId);
        // Keeps the page URL after uri is switched to a file path below.
        final String finalUrl = uri;
        ViewGroup.LayoutParams layoutParams;
        PageDownloadProgressListener progressListener = null;
        File comic = new File(filePath);
        // With a saved file the placeholder is hidden and only the image bounds are read; tall
        // images are set up here, and shorter ones continue below with uri as the file path.
        if (comic.exists() && !reload) {
            uri = filePath;
            holder.pageLayout.setVisibility(View.GONE);
            BitmapFactory.Options imgOptions = MangaReader.decodeBounds(filePath);

            // 3000 px is the same threshold PageBitmapTask uses to choose between the two views.
            if (imgOptions.outHeight >= 3000) {
                // In split mode the view shows only this position's half, as PageBitmapTask does.
                holder.subsamplingView.setImage(ManhuaGestureImageRL.pageSource(comic, i, imgOptions.outWidth, imgOptions.outHeight));
                holder.subsamplingView.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);

                // Height keeps the aspect ratio at full screen width: 1080 wide with a 4000x800
                // image gives 5400 (a half is half as wide). A zero outWidth would throw here.
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        screenSize[0] * imgOptions.outHeight / (MangaReader.twoPageMode ? imgOptions.outWidth / 2 : imgOptions.outWidth));
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                holder.subsamplingView.setLayoutParams(layoutParams);
                // The subsampling view is given the file, so the image loader is not started.
                return;
            }


        } else {
            // No saved file, or a reload: shows a screen-high placeholder with zero progress and
            // clears any image left on a recycled holder.
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, screenSize[1]);
            holder.pageLayout.setLayoutParams(layoutParams);
            holder.pageLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(0f);
            holder.photoView.setImageBitmap(null);
            progressListener = new PageDownloadProgressListener(this, holder);
            uri = null;
        }
        // With no saved file, loading goes on only for a reload or in local mode; otherwise uri
        // stays null and the method returns with the placeholder showing.
        if (reload || MangaReader.isLocal) {
            uri = finalUrl;
        }
        if (uri == null) return;
        // In local mode uri is a file path, and its bounds size the view; a 1000x1500 image at
        // width 1080 gives 1620, doubled to 3240 in two-page mode because each half is half as
        // wide.
        if (MangaReader.isLocal) {
            holder.pageLayout.setVisibility(View.GONE);
            BitmapFactory.Options imgOptions = MangaReader.decodeBounds(uri);
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    screenSize[0] * imgOptions.outHeight * (MangaReader.twoPageMode ? 2 : 1) / imgOptions.outWidth);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;

            // In split mode each position shows only its half, as in the saved-page branch above.
            if (imgOptions.outHeight >= 3000) {
                holder.subsamplingView.setImage(ManhuaGestureImageRL.pageSource(new File(uri), i, imgOptions.outWidth, imgOptions.outHeight));
                holder.subsamplingView.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.subsamplingView.setLayoutParams(layoutParams);
            } else {
                holder.photoView.setLayoutParams(layoutParams);
                // In two-page mode the whole file is decoded so cropHalf can give odd and even
                // positions opposite halves; a failed decode falls back to showing the whole file
                // by URI.
                Bitmap page = MangaReader.twoPageMode ? BitmapFactory.decodeFile(uri) : null;
                if (page != null)
                    holder.photoView.setImageBitmap(ManhuaGestureImageRL.cropHalf(i % 2 != 0, page));
                else
                    holder.photoView.setImageURI(Uri.fromFile(new File(uri)));
                holder.photoView.setVisibility(View.VISIBLE);
                holder.subsamplingView.setVisibility(View.GONE);
            }

            return;
        }
        // What remains is a saved page under 3000 px or a reload of a network page;
        // PageImageLoadListener gets this position and the saved-file path.
        ImageLoader.getInstance().loadImage(uri, EntranceAC.getTargetSize()
, options, new PageImageLoadListener(this, holder, finalUrl, i, comic), progressListener);

    }

    /**
     * Views of one page item: the PhotoView for shorter images, the subsampling view for tall
     * ones, a placeholder layout, the page number and the download progress ring.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        TextView pageIdText;
        PhotoView photoView;
        SubsamplingScaleImageView subsamplingView;
        HoloCircularProgressBar progressBar;
        View pageLayout;


        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.recycleImageView);
            subsamplingView = itemView.findViewById(R.id.subSamplingImageView);
            // Pan, zoom and quick scale are off, so this view only shows its image at the size the
            // adapter sets.
            subsamplingView.setPanEnabled(false);
            subsamplingView.setZoomEnabled(false);
            subsamplingView.setQuickScaleEnabled(false);
            progressBar = itemView.findViewById(R.id.recycleHoloProgressbar);
            pageIdText = itemView.findViewById(R.id.recyclePageIdTextView);
            pageLayout = itemView.findViewById(R.id.pLayout);
        }
    }




}
