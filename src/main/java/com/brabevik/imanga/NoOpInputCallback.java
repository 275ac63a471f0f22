package com.brabevik.imanga;

// no operation
class NoOpInputCallback implements com.afollestad.materialdialogs.h.d_2 {
    final ManhuaDetailAC activity;

    NoOpInputCallback(ManhuaDetailAC activity) {
        this.activity = activity;
    }

    /**
     * Empty body: the entered text is not handled here.
     */
    @Override
    public void onInput(com.afollestad.materialdialogs.h materialDialog, CharSequence charSequence) {

    }
}
