/*
 * Builds the note-input dialog. An EditText with a hint, a length filter and an optional preset
 * value goes into a DialogUtils dialog with cancel and OK buttons, which InputDialogButtonListener
 * handles. ShowKeyboardRunnable requests the keyboard 100 ms after setup, and
 * InputDialogDismissListener hides it after dismissal. The built dialog is returned to the caller.
 */
package com.evsaza.bestface.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.LengthLimitFilter;

public class InputDialogHelper {

    public interface InputDialogListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, String input);
    }

    public static Dialog createInputDialog(Activity activity, View view,
                                           String title, String default_value, InputDialogListener listener) {
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.view_dialog_input_text, null);
        EditText textEdit = (EditText) dialogView
                .findViewById(R.id.inputText);
        textEdit.setHint(activity.getString(R.string.please_input_mark));
        // Input is limited through LengthLimitFilter with a limit of 20; how the length is counted
        // is decided by that class.
        textEdit.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
        if (!TextUtils.isEmpty(default_value)) {
            textEdit.setText(default_value);
            // Places the cursor after the preset text; any exception from setSelection is
            // swallowed so the dialog is still built.
            try {
                textEdit.setSelection(default_value.length());
            } catch (Exception e) {
            }
        }

        DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(activity).setTitle(
                activity.getString(R.string.set_mark)).setContentView(dialogView)
                .setLeftText(activity.getString(R.string.btn_cancel))
                .setRightText(activity.getString(R.string.btn_ok))
                .setListener(
                        new InputDialogButtonListener(listener,
                                textEdit));
        // Posted on the edit text, so the keyboard request runs 100 ms later rather than during
        // construction.
        textEdit.postDelayed(new ShowKeyboardRunnable(activity, textEdit),
                100);
        Dialog dialog = builder.build();
        // The passed view is used only to post the delayed keyboard hide after dismissal.
        dialog.setOnDismissListener(new InputDialogDismissListener(view,
                activity));
        return dialog;
    }
}
