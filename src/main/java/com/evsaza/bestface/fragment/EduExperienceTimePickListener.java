/*
 * Checks and stores a month and year picked for the start or end of an education entry. The
 * picker's month is compared and stored as month + 1. An invalid pick shows a toast and keeps the
 * picker open. A valid one updates the fragment's label, its text value, its year and month fields
 * and its unset flag, then dismisses the picker.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.BankCardValidityDialog;

class EduExperienceTimePickListener implements BankCardValidityDialog.OnValidityDoneListener {
    private final EditEduExperpriseFragment fragment;
    /**
     * R.id.startTimeLayout picks the start branch; any other id picks the end branch.
     */
    private final int viewId;
    private final BankCardValidityDialog picker;
    private final int currentYear;

    EduExperienceTimePickListener(EditEduExperpriseFragment fragment, int viewId, int currentYear, BankCardValidityDialog picker) {
        this.fragment = fragment;
        this.viewId = viewId;
        this.currentYear = currentYear;
        this.picker = picker;
    }

    @Override
    public void onDone(Dialog dlg, int month, int year) {
        if (viewId == R.id.startTimeLayout) {
            if (year > fragment.endYear) {
                fragment.showToastText("开始时间不能大于结束时间");
                return;
            }
            // The start must fall strictly before the end. With end year Y and month 5, picking
            // year Y and month index 4 gives 5, which is not below 5, so the pick is rejected.
            if (year == fragment.endYear && month + 1 >= fragment.endMonth) {
                fragment.showToastText("开始时间不能大于结束时间");
                return;
            }
            fragment.startTimeUnset = false;
            // A year past currentYear stands for the present (至今). Otherwise the label uses the
            // 年/月 form and the stored value the year-month form.
            fragment.startTimeLayout.setSecTitleText(year > currentYear ?
                    "至今" : year + "年" + (month + 1) + "月");
            fragment.startTime = year > currentYear ? "至今" : year + "-" + (month + 1);
            fragment.startYear = year;
            fragment.startMonth = month + 1;
        } else {
            if (year < fragment.startYear) {
                fragment.showToastText("结束时间在当前年份后面有至今选项");
                return;
            }
            // The end must fall strictly after the start, so the same year and month are rejected.
            if (year == fragment.startYear && month + 1 <= fragment.startMonth) {
                fragment.showToastText("结束时间在当前年份后面有至今选项");
                return;
            }
            fragment.endTimeUnset = false;
            fragment.endTimeLayout.setSecTitleText(year > currentYear ?
                    "至今" : year + "年" + (month + 1) + "月");
            fragment.endTime = year > currentYear ? "至今" : year + "-" + (month + 1);
            fragment.endYear = year;
            fragment.endMonth = month + 1;
        }
        picker.dismiss();
    }
}
