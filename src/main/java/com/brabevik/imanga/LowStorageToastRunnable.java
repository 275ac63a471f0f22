/*
 * Shows a short toast warning that the storage disk is almost full, built on SharedApplication's
 * static context.
 */
package com.brabevik.imanga;

import android.widget.Toast;

class LowStorageToastRunnable implements Runnable
{

	final SharedApplication application;

	LowStorageToastRunnable(SharedApplication application)
	{
		this.application = application;
	}

	@Override
	public void run()
	{
		Toast.makeText(SharedApplication.appContext,"It seems your storage disk is almost full.",
				Toast.LENGTH_SHORT).show();

	}

}
