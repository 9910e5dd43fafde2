package com.raltenia.orange.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

public class PopupUtils {

    /**
     * Shows a dialog with the title, the message and one button that closes it; the button's text
     * is the given one, or the system's OK when it is empty. Once closed, the page has the focus again.
     */
    public static Dialog showSystemAlertMessagePopup(Activity activity, String title, String message,
                                                     String buttonText, final WebView webView) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? activity.getString(android.R.string.ok) : buttonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        webView.requestFocus();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
