/*
 * Shows the pro offer as an alert dialog built from string resources. The buy button passes the
 * fragment's current activity to ProPurchase.buyPro and shows a short toast when that returns
 * false. The cancel button only closes the dialog.
 */
package com.brabevik.iviews;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brabevik.billing.ProPurchase;
import com.brabevik.imanganew.R;

/**
 * Explains the pro (ad-free) version, which also unlocks the locked sources, and starts its
 * purchase.
 */
public class ProVersionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.pro_title)
                .setMessage(R.string.pro_msg)
                .setPositiveButton(R.string.pro_buy, (dialog, which) -> {
                    if (!ProPurchase.buyPro(getActivity())) {
                        Toast.makeText(getActivity(), R.string.pro_not_purchased, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
