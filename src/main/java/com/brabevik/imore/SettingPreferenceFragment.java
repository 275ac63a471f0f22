/*
 * A plain preference screen built in onCreate from the setting_preference XML resource, with no
 * listeners or further logic.
 */
package com.brabevik.imore;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.brabevik.imanganew.R;

public class SettingPreferenceFragment extends PreferenceFragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_preference);
	}

}
