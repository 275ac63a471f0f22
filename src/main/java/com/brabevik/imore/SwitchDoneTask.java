/*
 * UI-thread end of a source switch. It shows the switched source's name in quotes and marks its
 * position as checked, so getTitleView draws it as current. It then redraws the list and runs
 * RefreshRunnable 300 ms later.
 */
package com.brabevik.imore;

import android.os.Handler;
import android.widget.Toast;

import com.brabevik.imanganew.R;

class SwitchDoneTask implements Runnable {
    final ManhuaSSManagerAC activity;
    final String sourceName;
    final int position;

    SwitchDoneTask(ManhuaSSManagerAC activity, String sourceName, int position) {
        this.activity = activity;
        this.sourceName = sourceName;
        this.position = position;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.switch_done) + "\"" + sourceName + "\"",
                Toast.LENGTH_SHORT).show();
        activity.checkedPosition = position;
        activity.adapter.notifyDataSetChanged();
        // The no-argument Handler binds to the calling thread's looper, so this task must run on a
        // looper thread such as the UI thread.
        new Handler().postDelayed(new RefreshRunnable(this), 300);
    }
}
