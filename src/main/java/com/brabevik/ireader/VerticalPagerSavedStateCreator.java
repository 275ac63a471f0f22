/*
 * Serves as the parcel creator callbacks for the vertical pager's saved state. newArray returns a
 * typed SavedState array rather than a plain Object array.
 */
package com.brabevik.ireader;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * Builds VerticalPager.SavedState from a parcel. Both overrides only delegate to the methods
 * below.
 */
class VerticalPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		return createSavedState(in, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public VerticalPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
		return new VerticalPager.SavedState(in, loader);
	}
	
	public VerticalPager.SavedState[] newSavedStateArray(int size) {
		// Because the array is typed SavedState[], callers can cast the Object[] result back
		// without error.
		return new VerticalPager.SavedState[size];
	}
}
