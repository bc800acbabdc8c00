/*
 * Static helpers that build or show alert and progress dialogs, hide the soft keyboard and show an
 * exit prompt. Overloads that take string resource IDs resolve them with context.getString and
 * pass them to the String versions, so the behaviour sits in a few base methods. The create
 * methods return dialogs without showing them, and the showDialog variants show the dialog before
 * they return. The error, edit-text and exit dialogs use the support-library AlertDialog, and
 * showDialog uses the framework one.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Class for create dialog
 */

public class DialogFactory {

    /**
     * A neutral button with a null listener still closes the dialog, because AlertDialog buttons
     * dismiss by default.
     */
    public static Dialog createSimpleOkErrorDialog(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("OK", null)
                .create();


        return alertDialog;
    }

    public static Dialog createSimpleOkErrorDialog(Context context, @StringRes int titleResId,
                                                   @StringRes int messageResId) {
        return createSimpleOkErrorDialog(context, context.getString(titleResId), context.getString(messageResId));
    }

    /**
     * The title is fixed to "ERROR"; only the message varies.
     */
    public static Dialog createSimpleOkErrorDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setTitle("ERROR").setMessage(message)
                .setNeutralButton("OK", null)
                .create();
    }

    public static Dialog createSimpleOkErrorDialog(Context context, @StringRes int messageResId) {
        return createSimpleOkErrorDialog(context, context.getString(messageResId));
    }

    /**
     * The dialog is not cancelable, so Back and outside taps do nothing and the caller must
     * dismiss it when its work ends.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("Processing...");
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, @StringRes int messageResId) {
        return createProgressDialog(context, context.getString(messageResId));
    }

    /**
     * Base version without a title: the negative button is added only when both its label and
     * listener are non-null, so passing null for either gives a one-button dialog. It is not
     * cancelable, so the user has to press a button.
     */
    public static android.app.AlertDialog showDialog(Context context, String message, String positiveButton, String negativeButton,
                                         DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButton, positiveOnClickListener);
        if (negativeButton != null && negativeOnClickListener != null)
            builder.setNegativeButton(negativeButton, negativeOnClickListener);
        android.app.AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * Same as the base version but with a title; a null title leaves the title area out.
     */
    public static android.app.AlertDialog showDialog(Context context, String title, String message, String positiveButton, String negativeButton,
                                         DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButton, positiveOnClickListener);
        if (negativeButton != null && negativeOnClickListener != null)
            builder.setNegativeButton(negativeButton, negativeOnClickListener);
        android.app.AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * All three IDs are resolved, so this overload always asks for a negative label and cannot be
     * used for a one-button dialog.
     */
    public static android.app.AlertDialog showDialog(Context context, @StringRes int messageResId, @StringRes int positiveButtonStrId, @StringRes int negativeButtonStrId,
                                         DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener) {
        return showDialog(context, context.getString(messageResId), context.getString(positiveButtonStrId), context.getString(negativeButtonStrId),
                positiveOnClickListener, negativeOnClickListener);
    }

    /**
     * Supplies a negative listener that only dismisses, so a negative button appears whenever its
     * label is non-null.
     */
    public static android.app.AlertDialog showDialog(Context context, String message, String positiveButton, String negativeButton,
                                         DialogInterface.OnClickListener positiveOnClickListener) {
        return showDialog(context, message, positiveButton, negativeButton,
                positiveOnClickListener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public static android.app.AlertDialog showDialog(Context context, @StringRes int messageResId, @StringRes int positiveButtonStrId, @StringRes int negativeButtonStrId,
                                         DialogInterface.OnClickListener positiveOnClickListener) {
        return showDialog(context, context.getString(messageResId), context.getString(positiveButtonStrId), context.getString(negativeButtonStrId),
                positiveOnClickListener);
    }

    /**
     * Passes null for the negative button, which leaves a single button labelled with the
     * platform's localized OK string.
     */
    public static android.app.AlertDialog showDialog(Context context, String message, DialogInterface.OnClickListener positiveOnClickListener) {
        return showDialog(context, message, context.getString(android.R.string.ok), null,
                positiveOnClickListener, null);
    }

    public static android.app.AlertDialog showDialog(Context context, @StringRes int messageResId, DialogInterface.OnClickListener positiveOnClickListener) {
        return showDialog(context, context.getString(messageResId), context.getString(android.R.string.ok), null,
                positiveOnClickListener, null);
    }

    /**
     * The OK button only dismisses, so this is a plain message that the user must acknowledge.
     */
    public static android.app.AlertDialog showDialog(Context context, String message) {
        return showDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static android.app.AlertDialog showDialog(Context context, @StringRes int messageResId) {
        return showDialog(context, context.getString(messageResId));
    }

    /**
     * The resource IDs go straight to the builder, which resolves them; nothing is returned, so
     * the caller cannot dismiss this dialog in code.
     */
    static public void showDialog(Context context, @StringRes int title, @StringRes int message, DialogInterface.OnClickListener okClick) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, okClick);

        builder.setTitle(title);
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Dialog with edit text for any input. The OK listener finds the text field under
     * android.R.id.edit in the dialog.
     */
    public static void showEditTextDialog(Context context, String title, String hint,
                                          DialogInterface.OnClickListener okClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setHint(hint);
        editText.setSingleLine(true);
        // setSingleLine keeps the input on one scrolling line, and the calls that follow size the
        // box to five lines with the text at the top left.
        editText.setLines(5);

        editText.setMaxLines(5);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(editText);

        // okClick gets the dialog as its first argument, which it needs to find the field; Cancel
        // only dismisses.
        builder.setPositiveButton(android.R.string.ok, okClick);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * String version of the titled OK-only dialog; it is not cancelable and returns nothing.
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener okClick) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, okClick);

        builder.setTitle(title);
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses the window token of the focused view; when nothing has focus there is no token and the
     * method does nothing.
     */
    public final static void hideKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Any exception here, such as one from a null view, is caught and printed, so the caller never
     * learns that hiding failed.
     */
    public final static void hideKeyboard(Activity activity, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showExitDialog(Activity activity) {
        // A one-element array is used because a lambda can capture only effectively final locals;
        // the Yes handler stores "dialog_status" from its only element.
        boolean[] status = new boolean[1];
        AlertDialog.Builder alertadd = new AlertDialog.Builder(activity);
        alertadd.setPositiveButton("Yes", (dialog, which) -> {

            // The activity is finished and the home screen is launched, so the app leaves the
            // foreground instead of returning to an earlier screen.
            activity.finish();

            activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            if (status[0])
                TinyDB.getInstance(activity).putBoolean("dialog_status", true);
            else
                TinyDB.getInstance(activity).putBoolean("dialog_status", false);

        }).setNegativeButton("No", (dialog, which) -> {

        });
        alertadd.setNeutralButton("Rate Us", (dialog, which) -> {
            // Builds the store details link from this app's own package name, so it follows
            // whatever package the app is built with.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        });
        // Builder.show creates and shows the dialog in one call; it stays cancelable, and No does
        // nothing beyond the default dismiss.
        alertadd.show();
    }


}
