/*
 * Opens the crop screen for the page the reader is showing. On click it checks that pages are
 * loaded and that external storage is mounted. It then maps the pager position to a page index and
 * sends the page, the chapter name, the two-page flag and the image file path to CroperAc in the
 * intent.
 */
package com.brabevik.ireader;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;
import com.safedk.android.utils.Logger;

class CropLaunchListener implements View.OnClickListener {
    final MangaReader reader;

    CropLaunchListener(MangaReader reader) {
        this.reader = reader;
    }

    public void onClick(View v) {
        // With no page list loaded there is nothing to crop, so the click is ignored without any
        // message.
        if (this.reader.imageList == null) {
            return;
        }
        if (!FileStorage.isExternalMounted()) {
            Toast.makeText(this.reader.getApplicationContext(), R.string.insert_sd_note, Toast.LENGTH_SHORT).show();
            return;
        }
        int pageIndex = this.reader.currentIndexValue();
        if (MangaReader.isToLeft) {
            // In right-to-left mode pager positions run backwards. With 10 pages, position 0 maps
            // to page 9.
            pageIndex = this.reader.pageCount() - pageIndex - 1;
        }
        Intent intent = new Intent(this.reader, CroperAc.class);
        intent.putExtra("pageId", pageIndex);
        intent.putExtra("volName", this.reader.ch_name);
        intent.putExtra("isTwoPageVol", MangaReader.twoPageMode);
        // In two-page mode two pager slots share one image file, so the index is halved: slots 4
        // and 5 both read file 2.
        intent.putExtra("imagePath", MangaReader.isLocal ? this.reader.imagePathAt(MangaReader.twoPageMode ? pageIndex / 2 : pageIndex) : FileStorage.getComicFilePath(MangaReader.websites, MangaReader.mangaName,
 FileStorage.getImageFileName(this.reader.ch_name, String.valueOf(MangaReader.twoPageMode ? pageIndex / 2 : pageIndex)), this.reader.getApplicationContext()));
        startReaderActivity(this.reader, intent);
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startReaderActivity(MangaReader reader, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/ireader/MangaReader;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        reader.startActivity(intent);
    }
}
