/*
 * Rebuilds the detail screen's chapter placeholders and detail, then hands the new list to the
 * adapter; it does nothing before the adapter exists.
 */
package com.brabevik.imanga;

class RefreshAdapterRunnable implements Runnable {
    final ManhuaDetailAC activity;

    RefreshAdapterRunnable(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            // now refresh ui
            activity.buildPlaceholders();
            activity.refreshDetail();
            activity.adapter.setNewInstance(activity.placeholders);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
