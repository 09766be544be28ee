/*
 * Orders education records for UserCard.sortEducations. Start dates are compared first, and end
 * dates are compared when two starts share a year and month.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.Date;

class EducationComparator implements Comparator
{

    final UserCard owner;

    EducationComparator(UserCard owner)
    {
        this.owner = owner;
    }

    /**
     * This is a raw Comparator, so both arguments are cast to EducationRecord, and any other
     * element type in the list throws ClassCastException during the sort.
     */
    @Override
    public int compare(Object left, Object right)
    {
        return compareEducation((EducationRecord) left, (EducationRecord) right);
    }

    // Later dates sort first; a start of "9999" sorts last.
    public int compareEducation(EducationRecord left, EducationRecord right)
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
            // The "9999" test runs only after both start dates are known to be non-null, so a null
            // start still sorts ahead of a "9999" one.
            String leftStartTimeStr = left.getStartTimeStr();
            if (!TextUtils.isEmpty(leftStartTimeStr) && leftStartTimeStr.equals("9999")) {
                // Two "9999" starts tie. Otherwise the record with "9999" goes after the other
                // one.
                return "9999".equals(right.getStartTimeStr()) ? 0 : 1;
            }
            else {
                String rightStartTimeStr = right.getStartTimeStr();
                if (!TextUtils.isEmpty(rightStartTimeStr) && rightStartTimeStr.equals("9999")) {
                    return -1;
                }

                // When the start year and month match, the later end sorts first. A null end sorts
                // first. Equal ends compare as equal.
                if (leftStartTime.getYear() == rightStartTime.getYear()
                    && leftStartTime.getMonth() == rightStartTime.getMonth()) {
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
                            // Equal end dates give 0, so neither record moves. If the left record
                            // ends earlier, the result is 1.
                            return leftEndTime.equals(rightEndTime) ? 0 : 1;
                        }

                    }
                }
                else {
                    // This branch runs only when the year or the month differs, so it never
                    // returns 0. Example: left starting 2021-01 and right starting 2019-03 gives
                    // -1, so the 2021 record comes first. Swapping the two gives 1.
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
