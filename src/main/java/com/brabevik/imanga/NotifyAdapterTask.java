/*
 * When run, makes the adapter of the receiver's fragment redraw its data.
 */
package com.brabevik.imanga;

class NotifyAdapterTask implements Runnable {
    final FavoriteUpdateReceiver holder;

    NotifyAdapterTask(FavoriteUpdateReceiver holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.adapter.notifyDataSetChanged();
    }
}
