/*
 * Applies a choice from the education menu. The label shows items[index], and educationName takes
 * the entry at the same index of educationLevels, so both lists must line up. The stored code is
 * one-based, so index 0 stores 1.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

class EducationPickListener implements MenuDialogUtils.IndexSelectListener {
    private final EditEduExperpriseFragment fragment;
    private final String[] items;

    EducationPickListener(EditEduExperpriseFragment fragment, String[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        fragment.setEducationLayout.setSecTitleText(items[index]);
        fragment.educationName = fragment.educationLevels.get(index);
        fragment.education = index + 1;
    }
}
