/*
 * Parcel creator callbacks for the horizontal pager's saved state, producing single states and
 * typed arrays of them.
 */
package com.brabevik.ireader;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * Builds ViewPager.SavedState from a parcel. Both overrides only delegate to the methods below.
 */
class ViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		return createSavedState(in, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public ViewPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
		return new ViewPager.SavedState(in, loader);
	}
	
	public ViewPager.SavedState[] newSavedStateArray(int size) {
		// A typed SavedState[] lets the result be cast back to that type, which a plain Object[]
		// would not allow.
		return new ViewPager.SavedState[size];
	}
}
