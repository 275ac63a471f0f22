/*
 * When run, makes the fragment's adapter redraw, skipping the call while the adapter is still
 * null.
 */
package com.brabevik.imanga;

class NotifyDataChangedTask implements Runnable {
    final FavoriteFragment holder;

    NotifyDataChangedTask(FavoriteFragment holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.adapter != null) {
            holder.adapter.notifyDataSetChanged();
        }
    }
}
