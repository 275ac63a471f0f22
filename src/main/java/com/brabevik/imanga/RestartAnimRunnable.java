package com.brabevik.imanga;

/**
 * Runs after FadeInListener's delay and replays the shared fade-out on the favourited label, which
 * drives FadeOutListener's second pass.
 */
class RestartAnimRunnable implements Runnable {
    final FadeInListener parent;

    RestartAnimRunnable(FadeInListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.holder.favoritedLayout.startAnimation(this.parent.fadeOut);
    }
}
