package com.brabevik.ireader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

    /**
     * Tracks the current page in scroll mode and treats a second stop at a chapter edge as a
     * chapter change.
     */
    class PageScrollListener extends RecyclerView.OnScrollListener {

        private int lastPosition;
        final MangaReader reader;

        PageScrollListener(MangaReader reader) {
            this.reader = reader;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (reader.scrollLayoutManager != null && reader.scrollMode) {
                reader.atTop = reader.atBottom = false;
                lastPosition = reader.scrollLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Fall back to a partly visible item when no item fits fully on screen, as with
                // tall pages.
                if (lastPosition == -1) lastPosition = reader.scrollLayoutManager.findFirstVisibleItemPosition();

                if (lastPosition == -1) {
                    // When nothing is visible, the old position is kept but the page callback
                    // still fires.
                    lastPosition = reader.currentScrollPosition;
                    reader.onScrollPageChanged(reader.currentScrollPosition);

                } else if (lastPosition != reader.currentScrollPosition) {
                    reader.currentScrollPosition = lastPosition;


                    reader.onScrollPageChanged(reader.currentScrollPosition);
                }


            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (!reader.scrollMode) return;

            final boolean wasAtTop = reader.atTop;
            final boolean wasAtBottom = reader.atBottom;

            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://0

                    reader.atTop = reader.isAtTop();
                    if (reader.atTop) {
                        // A second stop at the same edge moves to the adjacent chapter
                        if (wasAtTop) {
                            reader.prepareChapterChange();
                            reader.showPreviousChapter();
                        } else {
                            reader.onChapterEdgeReached(false);

                        }
                    } else {
                        reader.atBottom = reader.isAtBottom();
                        if (reader.atBottom) {
                            // The first stop at the bottom only reports the edge; stopping there
                            // again loads the next chapter.
                            if (wasAtBottom) {
                                reader.showNextChapter(true);
                            } else {
                                reader.onChapterEdgeReached(false);

                            }

                        }


                    }
                    break;
                default:
                    // Any drag or fling hides the toolbar and nav widgets if they are visible.
                    if (reader.getSupportActionBar().isShowing() || reader.navButton.isShown()) {
                        reader.showHideReaderWidget(false);
                    }

                    break;
            }

        }
    }
