/*
 * Gives the shared pager base its horizontal form. Each constructor switches the base to the
 * horizontal axis, and the factory hooks return horizontal-specific helpers: the interpolator, the
 * end-of-scroll runnable, the accessibility delegate, the data observer and the child comparator.
 * The public setters wrap this package's horizontal callback types in the base's callback types
 * and forward every call unchanged. Saved state is copied into this class's own SavedState, and
 * layout params are limited to this class's LayoutParams.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.core.os.ParcelableCompat;
import androidx.core.view.AccessibilityDelegateCompat;

import java.util.Comparator;

/**
 * The horizontal pager: VerticalPager set to the horizontal axis, with its own helpers.
 */
public class ViewPager extends VerticalPager {

	public ViewPager(Context context) {
		super(context);
		// The axis is switched only after the base constructor has returned, so whatever that
		// constructor set up ran with the base's default axis; false selects horizontal.
		setOrientation(false);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(false);
	}

	@Override
	Interpolator newInterpolator() {
		return new ViewPagerEaseOutInterpolator();
	}

	@Override
	Runnable newEndScrollRunnable() {
		return new ViewPagerEndScrollRunnable(this);
	}

	@Override
	AccessibilityDelegateCompat newAccessibilityDelegate() {
		return new ViewPagerAccessibilityDelegate(this);
	}

	@Override
	DataSetObserver newDataSetObserver() {
		return new ViewPagerDataObserver(this);
	}

	@Override
	Comparator newChildComparator() {
		return new ViewPagerChildComparator();
	}

	@Override
	boolean isDecorView(View child) {
		// A child counts as decor only if its class implements the ViewPagerDecor marker
		// interface; no other test is made.
		return child instanceof ViewPagerDecor;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Both checks must pass, so params of the base class or of ViewGroup alone are not
		// accepted as they are.
		return p instanceof LayoutParams && super.checkLayoutParams(p);
	}

	public void setOnPageChangeListener(final ViewPagerPageChangeListener listener) {
		// The listener is not stored itself but wrapped, and each of the three callbacks passes
		// its arguments through unchanged.
		setOnPageChangeListener(new VerticalPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		});
	}

	/**
	 * The transformer is wrapped the same way, and each page and position goes straight to it.
	 */
	public void setPageTransformer(final ViewPagerPageTransformer transformer) {
		setPageTransformer(new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				transformer.transformPage(page, position);
			}
		});
	}

	void setOnAdapterChangeListener(final ViewPagerAdapterListener listener) {
		setOnAdapterChangeListener(new AdapterChangedListener() {
			@Override
			public void onAdapterChanged(PagerAdapterWeighted oldAdapter, PagerAdapterWeighted newAdapter) {
				listener.onAdapterChanged(oldAdapter, newAdapter);
			}
		});
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// The cast assumes the base always returns its own SavedState; any other type would throw
		// ClassCastException here.
		VerticalPager.SavedState vs = (VerticalPager.SavedState) super.onSaveInstanceState();
		// The fields are copied into this class's SavedState so the parcel carries the subclass
		// type and is recreated through its CREATOR.
		SavedState ss = new SavedState(vs.getSuperState());
		ss.position = vs.position;
		ss.adapterState = vs.adapterState;
		return ss;
	}

	public static class LayoutParams extends VerticalPager.LayoutParams {
	}

	public static class SavedState extends VerticalPager.SavedState {
		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in, loader);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new ViewPagerSavedStateCreator());
	}
}
