/*
 * When the dialog button is pressed, builds a report subject from the manga name, site, chapter
 * name and 1-based page number, and passes it with the reader to FeedbackHelper.sendReport.
 */
package com.brabevik.ireader;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.imanga.FeedbackHelper;
import com.brabevik.imanganew.R;

class ReportDialogListener implements MaterialDialog.SingleButtonCallback {
    final MangaReader reader;

    ReportDialogListener(MangaReader reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The subject's placeholder gets text such as Name(site)_chapter_3 for the third page.
        String subject = String.format(reader.getResources().getString(R.string.report_manga_subject),
                MangaReader.mangaName + "(" + MangaReader.websites + ")_" + reader.ch_name + "_" + (reader.currentIndexValue() + 1));
        FeedbackHelper.sendReport(subject, reader, reader);
    }
}
