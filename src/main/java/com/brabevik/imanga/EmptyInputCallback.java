package com.brabevik.imanga;

/**
 * Input callback that ignores whatever is typed.
 */
class EmptyInputCallback implements com.afollestad.materialdialogs.h.d_2 {
    final DisplayHelper page;

    EmptyInputCallback(DisplayHelper p) {
        page = p;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.h dialog, CharSequence input) {

    }
}
