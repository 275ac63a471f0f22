/*
 * Saves the download screen's checkbox state to default shared preferences under
 * dlDeleteImagesAswell each time it changes.
 */
package com.brabevik.imanga;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class DeleteImagesCheckListener implements CompoundButton.OnCheckedChangeListener
{

	final DownloadFragment fragment;

	DeleteImagesCheckListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	{
		// commit writes synchronously, so the value is stored by the time the callback returns.
		PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
						 .edit()
						 .putBoolean("dlDeleteImagesAswell",isChecked)
						 .commit();
	}

}
