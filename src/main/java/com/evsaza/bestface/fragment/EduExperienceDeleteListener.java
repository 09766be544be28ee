/*
 * Confirms a deletion from a dialog. The dialog is always dismissed, and only which == 1 asks the
 * fragment to delete the education entry.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class EduExperienceDeleteListener implements DialogUtils.ButtonClickListener {
    private final EditEduExperpriseFragment fragment;

    EduExperienceDeleteListener(EditEduExperpriseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1)
            fragment.deleteEducation();
    }
}
