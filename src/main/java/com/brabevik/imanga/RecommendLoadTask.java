/*
 * Runs the fragment's catalog load when the delayed post from onCreateView comes due.
 */
package com.brabevik.imanga;

class RecommendLoadTask implements Runnable {
    final RecommendFragment fragment;

    RecommendLoadTask(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    public void run() {
        this.fragment.loadMangaList();
    }
}
