/*
 * Handles taps on history rows. In edit mode a tap toggles the row's checkbox and its position in
 * selectedPositions; otherwise it opens ManhuaDetailAC for that entry with isContinueRead set.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.brabevik.download.HistoryManager;
import com.brabevik.download.ReadingEntry;
import com.brabevik.imanganew.R;
import com.safedk.android.utils.Logger;

class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HistoryFragment fragment;

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // List choices are cleared and the rows redrawn on every tap, before either branch runs.
        fragment.historyList.clearChoices();
        fragment.historyAdapter.notifyDataSetChanged();
        if (fragment.editMode) {
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.hisCheckbox);
            checkbox.setChecked(!checkbox.isChecked());
            if (checkbox.isChecked()){
                fragment.selectedPositions.add(Integer.valueOf(i));
            }
            else{
                // Boxed with Integer.valueOf so the position is removed as a value; remove(int)
                // would remove by index instead.
                fragment.selectedPositions.remove(Integer.valueOf(i));
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), ManhuaDetailAC.class);
            // The row position indexes HistoryManager.getHistories() directly, so the rows must
            // follow that list's order.
            ReadingEntry readingentry = (ReadingEntry) HistoryManager.getHistories().get(i);
            intent.putExtra("mJLink", readingentry.getLink());
            intent.putExtra("name", readingentry.getTitle());
            intent.putExtra("cover", readingentry.getCover());
            intent.putExtra("websites", readingentry.getWebsites());
            intent.putExtra("latest", readingentry.getLatest());
            intent.putExtra("isContinueRead", true);
            safeStartActivity(fragment, intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
        }
    }

    HistoryItemClickListener(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    /**
     * Logs the call, then starts the activity from the fragment unless the intent is null.
     */
    public static void safeStartActivity(HistoryFragment historyFragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/da;->startActivity(Landroid/content/Intent;)V");
        if(intent == null){
            return;
        }
        historyFragment.startActivity(intent);
    }
}
