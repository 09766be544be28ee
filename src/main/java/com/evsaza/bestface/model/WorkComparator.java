/*
 * Orders work experiences for UserCard.sortExperiences by start date. When two starts fall in the
 * same year and month, it compares end dates instead.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.Date;

class WorkComparator implements Comparator
{

    final UserCard owner;

    WorkComparator(UserCard owner)
    {
        this.owner = owner;
    }

    /**
     * Arguments are cast to WorkExperience without a check, so sorting a list with any other
     * element type throws ClassCastException.
     */
    @Override
    public int compare(Object left, Object right)
    {
        return compareExperience((WorkExperience) left, (WorkExperience) right);
    }

    // Later dates sort first; a start of "9999" sorts last.
    public int compareExperience(WorkExperience left, WorkExperience right)
    {
        Date leftStartTime = left.getStartTime();
        Date rightStartTime = right.getStartTime();
        // A null start sorts first. Two null starts compare as equal.
        if (leftStartTime == null) {
            return rightStartTime == null ? 0 : -1;
        }
        else if (rightStartTime == null) {
            return 1;
        }
        else {
            // Checked only after both start dates are known to be non-null, so a null start still
            // sorts ahead of a "9999" one.
            String leftStartTimeStr = left.getStartTimeStr();
            if (!TextUtils.isEmpty(leftStartTimeStr) && leftStartTimeStr.equals("9999")) {
                // Two "9999" starts tie. A single one places its record after the other.
                return "9999".equals(right.getStartTimeStr()) ? 0 : 1;
            }
            else {
                String rightStartTimeStr = right.getStartTimeStr();
                if (!TextUtils.isEmpty(rightStartTimeStr) && rightStartTimeStr.equals("9999")) {
                    return -1;
                }

                // When the year and month match, the later end date comes first. A null end sorts
                // first. Equal ends give 0.
                if (leftStartTime.getYear() == rightStartTime.getYear()
                    && leftStartTime.getMonth() == rightStartTime.getMonth()) {
                    // End dates set through setEndTimeStr or fromJson are never null, because
                    // parseDate turns empty or unparseable text into the current time. A null end
                    // appears only if the field was never set.
                    Date leftEndTime = left.getEndTime();
                    Date rightEndTime = right.getEndTime();
                    if (leftEndTime == null) {
                        return rightEndTime == null ? 0 : -1;
                    }
                    else if (rightEndTime == null) {
                        return 1;
                    }
                    else {
                        if (leftEndTime.after(rightEndTime)) {
                            return -1;
                        }
                        else {
                            return leftEndTime.equals(rightEndTime) ? 0 : 1;
                        }

                    }
                }
                else {
                    // The start year or month differs here, so one date is strictly later and 0
                    // cannot occur. Example: left 2018-06 and right 2020-02 gives 1, which places
                    // the 2020 record first.
                    if (leftStartTime.after(rightStartTime)) {
                        return -1;
                    }
                    else {
                        return 1;
                    }
                }
            }
        }
    }

}
