/*
 * Shows a one-time guide highlight over the cover of the second row of the download list, provided
 * the list has at least two child views.
 */
package com.brabevik.imanga;

import android.view.View;

import com.brabevik.imanganew.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

class GuideShowcaseRunnable implements Runnable
{
	final DownloadFragment fragment;

	GuideShowcaseRunnable(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// Child index 1 needs at least two children; with zero or one row nothing happens and the
		// guide stays unmarked.
		if (fragment.downloadList.getChildCount() > 1)
		{
			// The guide is marked shown before the lookup, so it still counts as shown if the
			// lookup or the build throws.
			EntranceAC.dlGuideShown = true;
			EntranceAC.markGuideShown(fragment.getActivity()
											  .getApplicationContext(),"dlGuide");
			try
			{
				View v = fragment.downloadList.getChildAt(1)
											  .findViewById(R.id.dlMangaCover);
				// A row without the cover view gets no showcase.
				if (v != null)
				{
					ViewTarget target = new ViewTarget(v);
					new ShowcaseView.Builder(fragment.getActivity(),true).setTarget(target)
																						.setContentText(fragment.getResources()
																								   .getString(R.string.g_dl_shown))
																						.setStyle(R.style.CustomShowcaseTheme4)
																						.build();
				}
			}
			catch (Exception e)
			{
				return;
			}
		}
	}
}
