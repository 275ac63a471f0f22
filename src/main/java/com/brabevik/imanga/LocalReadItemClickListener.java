/*
 * Handles taps in the local folder list. In selection mode it flips the row's checkbox and adds
 * the position to, or removes it from, the fragment's selection. Otherwise it opens the file
 * browser at the tapped folder's path for a result.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.amaze.filemanager.activities.MainActivity;
import com.brabevik.download.RecentFolders;
import com.brabevik.imanganew.R;
import com.safedk.android.utils.Logger;

class LocalReadItemClickListener implements AdapterView.OnItemClickListener {
    final LocalReadFragment fragment;

    LocalReadItemClickListener(LocalReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
        // Clears list choices and redraws before either branch runs.
        fragment.listView.clearChoices();
        fragment.adapter.notifyDataSetChanged();
        if (fragment.selectionMode) {
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.localReadCheckbox);
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                fragment.selectedPositions.add(position);
            } else {
                // Integer.valueOf makes this remove by value: with [5, 2] selected, tapping row 2
                // leaves [5], whereas remove(2) would treat 2 as an index.
                fragment.selectedPositions.remove(Integer.valueOf(position));
            }
        } else {
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            intent.putExtra("path", RecentFolders.getFolders().get(position).getFolderPath());
            // Uses the fragment's request code so its onActivityResult accepts the result.
            safeStartActivityForResult(fragment.getActivity(), intent, fragment.requestCode);
        }
    }

    /**
     * Starts the activity through the given host activity and does nothing for a null intent.
     */
    public static void safeStartActivityForResult(FragmentActivity fragmentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivityForResult(intent, i);
    }
}
