/*
 * Builds an alert dialog whose whole content is the inflated inform_layout view, with no built-in
 * buttons, and keeps that view's TextView in informText.
 */
package com.dalvomex.pandakopanda;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

public class InformDialog extends DialogFragment {

    TextView informText;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customDialogView = getActivity().getLayoutInflater().inflate(R.layout.inform_layout, null);
        // informText stays null until onCreateDialog runs, so its text can be set only after the
        // dialog has been created.
        informText = (TextView) customDialogView.findViewById(R.id.inform_textview);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(customDialogView);




        return builder.create();
    }
}
