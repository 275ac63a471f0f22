/*
 * Shows the database build status from the createDBStatus extra as a Crouton on the search screen:
 * -1 as an alert, 0 as a blue message that stays until cancelled, and 1 as a confirmation.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabevik.imanganew.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

class SearchDbCreateStatusReceiver extends BroadcastReceiver
{

	final SearchAc searchActivity;

	SearchDbCreateStatusReceiver(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void onReceive(Context context,Intent intent)
	{
		// A missing extra reads as 0, which shows the begin message.
		int status = intent.getIntExtra("createDBStatus",0);
		// Clearing first removes a begin message of infinite duration when the result status
		// arrives.
		Crouton.cancelAllCroutons();

		// Any value other than -1, 0 or 1 only clears the messages.
		switch (status)
		{
			case -1:
				Crouton.makeText(searchActivity,
						searchActivity.getResources()
									  .getString(R.string.creat_db_fail),
						Style.ALERT)
				   .show();
				break;
			case 0:
				Style style = new Style.Builder().setBackgroundColorValue(Style.holoBlueLight)
							 .build();
				Configuration config = new Configuration.Builder().setDuration(Configuration.DURATION_INFINITE)
									 .build();
				Crouton.makeText(searchActivity,
						searchActivity.getResources()
									  .getString(R.string.creat_db_begin),style)
				   .setConfiguration(config)
				   .show();
				break;
			case 1:
				Crouton.makeText(searchActivity,
						searchActivity.getResources()
									  .getString(R.string.creat_db_done),
						Style.CONFIRM)
				   .show();
				break;
		}

	}

}
