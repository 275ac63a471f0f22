/*
 * Clears clickLocked, which ItemLongClickListener sets on a long press and then posts this task to
 * undo 800 ms later.
 */
package com.brabevik.imanga;

class ResetLongPressTask implements Runnable {
    final ItemLongClickListener listener;

    ResetLongPressTask(ItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.fragment.clickLocked = false;
    }
}
