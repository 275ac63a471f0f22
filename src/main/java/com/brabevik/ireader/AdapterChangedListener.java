/*
 * Callback interface that receives the previous and the new weighted pager adapter.
 */
package com.brabevik.ireader;

interface AdapterChangedListener {
    void onAdapterChanged(PagerAdapterWeighted oldAdapter, PagerAdapterWeighted newAdapter);
}
