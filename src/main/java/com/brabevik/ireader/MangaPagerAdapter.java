/*
 * Pager adapter that builds a ManhuaGestureImageRL for each page of a chapter from a PageRefList.
 * In double-page mode each reference yields two positions. When the reader reads right-to-left,
 * positions are mirrored before the page is looked up. setPrimaryItem tracks the current page and
 * view, resets the pager's image view and notifies the PageChangeCallback. No adapter state is
 * saved.
 */
package com.brabevik.ireader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.brabevik.data.PageRefList;

public class MangaPagerAdapter extends PagerAdapterWeighted {
    protected final Context context;
    protected final Activity activity;
    
    /**
     * -1 means no page is selected yet, so the first setPrimaryItem for a real position goes
     * through.
     */
    protected int currentPosition = -1;
    PageRefList pageProvider;
    String chapterName;
    int chapterIndex=0;
    public boolean doublePage=false;
    ManhuaGestureImageRL currentView;
    public VerticalManhuaPager pager;
    
    protected PageChangeCallback listener;

    public MangaPagerAdapter(Context context, Activity activity, PageRefList pageProvider, String chapterName, boolean doublePage, int chapterIndex, VerticalManhuaPager pager) {
        this.pageProvider = pageProvider;
        this.context = context;
        this.chapterName = chapterName;
        this.doublePage = doublePage;
        this.chapterIndex = chapterIndex;
        this.activity = activity;
        this.pager=pager;
    }
    
    @Override
    public void startUpdate(ViewGroup container) {
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls setPrimaryItem repeatedly for the same page; returning early limits the
        // reset and callback to real changes.
        if(currentPosition==position) {
        	return;
        }
        VerticalManhuaPager pager=(VerticalManhuaPager) container;
        if(pager.imageView!=null) {
	        if (Configuration.ORIENTATION_LANDSCAPE==context.getResources().getConfiguration().orientation) {
	        	//横屏
	            if (currentPosition == (position-1)) {
	            	pager.imageView.resetPosition(true);
	            }else {
	            	pager.imageView.resetPosition(false);
	            }
	        }else {
	        	pager.imageView.resetPosition(false);
	        }
        }
        
        currentPosition = position;
        // The container replaces the stored pager, and its imageView is then pointed at the new
        // page's image view.
        this.pager=pager;
        currentView=(ManhuaGestureImageRL) object;
        
        if (currentView != null) {
            if (pager != null) {
            	pager.imageView=currentView.getImageView();
            }
        }
        if (listener != null) {
            listener.onPageSelected(currentPosition);
        }
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ManhuaGestureImageRL view=new ManhuaGestureImageRL(context, activity);
        int realPos=position;
        if(MangaReader.isToLeft==true) {
        	// Right-to-left mirrors the index: with 10 positions, position 0 shows page 9.
        	realPos=getCount()-position-1;
        }
        
        int refIndex=realPos;
        if(doublePage) {
        	// Each reference backs two pages: page 5 uses reference 2.
        	refIndex=realPos/2;
        }
        view.loadPage(chapterIndex, realPos, chapterName, pageProvider.getUrl(refIndex), pageProvider.getRef(refIndex), doublePage, false);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTag("page"+realPos);
        // Added at index 0, so a new page is drawn beneath the existing children.
        container.addView(view, 0);
        if(pager!=null) {
		    // The pager receives the adapter position, not the mirrored realPos.
		    pager.setObjectForPosition(view, position);
        }
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	container.removeView((View) object);
    	if(object!=null && object instanceof ManhuaGestureImageRL) {
    		ManhuaGestureImageRL view=(ManhuaGestureImageRL) object;
    		// The page's image view is released after the page is removed from the container.
    		if(view.imageView!=null) {
    			view.imageView.release();
    		}
    	}
    }
    
    @Override
    public void finishUpdate(ViewGroup container) {
    }
    
    @Override
    public int getCount() {
    	if(doublePage) {
    		// Example: 12 references give 24 positions.
    		return pageProvider.size()*2;
    	}else {
    		return pageProvider.size();
    	}
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    
    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is kept when the pager saves.
        return null;
    }
    
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    
    public int getCurrentPosition() {
        return currentPosition;
    }
    
    public void setListener(PageChangeCallback listener) {
        this.listener = listener;
    }
}
