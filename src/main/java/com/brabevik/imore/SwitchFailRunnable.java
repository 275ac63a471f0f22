/*
 * Run on the UI thread after a failed switch, it shows the switch_fail toast and calls
 * notifyDataSetChanged on the activity's adapter so the rows are rebound.
 */
package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class SwitchFailRunnable implements Runnable {
	final ManhuaSSManagerAC activity;

	SwitchFailRunnable(ManhuaSSManagerAC a) {
		this.activity = a;
	}

	@Override
	public void run() {
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getResources().getString(
						R.string.switch_fail), Toast.LENGTH_SHORT).show();
		activity.adapter.notifyDataSetChanged();

	}

}
