package com.brabevik.imanga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brabevik.imanganew.R;

/**
 * Reports a broken manga or page: a mail to the feedback address with the report as its subject.
 */
public class FeedbackHelper {

    public static void sendReport(String subject, Activity activity, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }
}
