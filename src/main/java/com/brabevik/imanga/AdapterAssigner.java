/*
 * Runnable that sets the host's grid view adapter, reading both the grid view and the adapter from
 * the host only when it runs.
 */
package com.brabevik.imanga;

class AdapterAssigner implements Runnable {
    final CatDetailAC host;

    AdapterAssigner(CatDetailAC host) {this.host = host;}

    @Override
    public void run() {
        host.gridView.setAdapter(host.adapter);
    }
}
