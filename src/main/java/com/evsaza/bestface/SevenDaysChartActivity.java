/*
 * Declares an activity with no members of its own, so all its behavior comes from BaseActivity.
 */
package com.evsaza.bestface;

public class SevenDaysChartActivity extends BaseActivity {

}
