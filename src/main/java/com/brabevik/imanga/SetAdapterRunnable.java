/*
 * Installs the favorites grid's wrapped adapter, attaches the drag-and-drop manager to the grid,
 * then schedules the initial scroll.
 */
package com.brabevik.imanga;

class SetAdapterRunnable implements Runnable {
    final FavoriteFragment page;

    SetAdapterRunnable(FavoriteFragment p) {
        page = p;
    }

    @Override
    public void run() {
        page.recyclerView.setAdapter(page.wrappedAdapter);

        page.dragDropManager.attachRecyclerView(page.recyclerView);

        page.scheduleInitialScroll();
    }
}
