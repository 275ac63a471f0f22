/*
 * Wraps the fragment's list adapter in a dismiss-animating adapter, attaches that wrapper to the
 * list view, and only then shows the first-use tip.
 */
package com.brabevik.imanga;

/**
 * Animation adapter setup
 */
class AnimationAdapterSetup implements Runnable {
    final LocalReadFragment fragment;

    AnimationAdapterSetup(LocalReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissAdapter = new com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter(fragment.adapter,
                fragment.new ItemDismissListener());
        // The wrapper is given its list view before it becomes that view's adapter.
        fragment.dismissAdapter.setAbsListView(fragment.listView);
        fragment.listView.setAdapter(fragment.dismissAdapter);
        fragment.showFirstUseTip();
    }
}
