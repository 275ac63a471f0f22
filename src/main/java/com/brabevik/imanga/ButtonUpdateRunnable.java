/*
 * Refreshes the detail activity's continue button by passing that same button back into
 * updateContinueButton.
 */
package com.brabevik.imanga;

class ButtonUpdateRunnable implements Runnable {
    final ManhuaDetailAC activity;

    ButtonUpdateRunnable(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void run() {
        activity.updateContinueButton(activity.continueButton);
    }
}
