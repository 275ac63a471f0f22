/*
 * Opens the detail screen for a related-manga row tapped in RelatedMangasAC. It passes the comic's
 * link, name, cover and website under the same extra keys the other detail launches use.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brabevik.greendao.Comic;
import com.brabevik.imanganew.R;

class RelatedMangaClickListener implements AdapterView.OnItemClickListener {
    final RelatedMangasAC activity;

    RelatedMangaClickListener(RelatedMangasAC relatedMangasAC) {
        this.activity = relatedMangasAC;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent aIntent = new Intent();
        aIntent.setClass(this.activity, ManhuaDetailAC.class);
        // The tapped position is used directly as an index into the activity's results list.
        Comic comic = this.activity.results.get(position);
        aIntent.putExtra("mJLink", comic.getMJLink());
        aIntent.putExtra("name", comic.getName());
        aIntent.putExtra("cover", comic.getCover());
        aIntent.putExtra("websites", comic.website);
        this.activity.startActivity(aIntent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }
}
