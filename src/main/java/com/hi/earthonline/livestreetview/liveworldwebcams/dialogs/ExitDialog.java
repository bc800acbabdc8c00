package com.hi.earthonline.livestreetview.liveworldwebcams.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Exit confirmation as a dialog fragment, made with its title.
 */
public class ExitDialog extends DialogFragment {

    public static ExitDialog newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        ExitDialog dialog = new ExitDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
