/*
 * In scroll mode, keeps the reader's page index in step with the list and turns chapters at its
 * edges. onScrolled tracks the first fully visible item, or else the first partly visible one, and
 * refreshes the page UI when it changes. onScrollStateChanged hides the controls once scrolling
 * starts; a stop at the first or last item calls toggleToolbar(false), and a second stop there in
 * a row goes past the edge.
 */
package com.brabevik.ireader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

    class PageScrollListener extends RecyclerView.OnScrollListener {

        private int lastPosition;
        private boolean atTop, atBottom;
        final MangaReader reader;

        PageScrollListener(MangaReader reader) {
            this.reader = reader;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (reader.layoutManager != null && reader.scrollMode) {
                // Any real movement clears the edge flags, so a chapter turn needs a second
                // gesture at the edge that does not move the list.
                atTop = atBottom = false;
                lastPosition = reader.layoutManager.findFirstCompletelyVisibleItemPosition();
                // -1 means no item is fully visible, as with a page taller than the screen.
                if (lastPosition == -1) lastPosition = reader.layoutManager.findFirstVisibleItemPosition();

                // With nothing visible, the index stays the same and the UI is refreshed with it.
                if (lastPosition == -1) {
                    lastPosition = reader.currentIndex;
                    reader.updatePageUI(reader.currentIndex);

                } else if (lastPosition != reader.currentIndex) {
                    reader.currentIndex = lastPosition;


                    reader.updatePageUI(reader.currentIndex);
                }


            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (!reader.scrollMode) return;

            final boolean wasAtTop = atTop;
            final boolean wasAtBottom = atBottom;

            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:

                    atTop = reader.isAtFirstItem();
                    if (atTop) {
                        // A second stop at the same edge moves to the adjacent chapter
                        if (wasAtTop) {
                            // Page -1 is one before the first; the bottom edge likewise passes
                            // pageCount(), one past the last index.
                            reader.goToPage(-1);
                        } else {
                            reader.toggleToolbar(false);

                        }
                    } else {
                        atBottom = reader.isAtLastItem();
                        if (atBottom) {
                            if (wasAtBottom) {
                                reader.goToPage(reader.pageCount());
                            } else {
                                reader.toggleToolbar(false);

                            }

                        }


                    }
                    break;
                default:
                    // Any drag or settle hides the toolbar and buttons if either is showing.
                    if (reader.getSupportActionBar().isShowing() || reader.preBtn.isShown()) {
                        reader.hideControls(false);
                    }

                    break;
            }

        }
    }
