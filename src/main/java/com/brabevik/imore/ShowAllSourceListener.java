/*
 * Long-press handler on a source row's expand button. It saves "showAllSource" as true and shows a
 * short fixed toast.
 */
package com.brabevik.imore;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

class ShowAllSourceListener implements View.OnLongClickListener {
    final SourceListAdapter adapter;

    ShowAllSourceListener(SourceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        PreferenceManager.getDefaultSharedPreferences(adapter.activity).edit().putBoolean("showAllSource", true).commit();
        Toast.makeText(adapter.activity,
                        "强制关闭，重启应用，即可显示所有源",
                Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
