/*
 * Bottom-anchored dialog with a month wheel and a year wheel for a card validity date.
 * setInitialDate must run before the dialog is first shown, because onCreate builds both lists
 * from initialMonth and initialYear and derives the starting positions yearIndex and monthIndex
 * from them. The two listener classes write those same package-visible fields as the wheels turn,
 * and the year listener swaps the month list when one of the last two years is picked. Done hands
 * monthIndex and yearIndex + 1970 to OnValidityDoneListener, and Cancel dismisses.
 */
package com.evsaza.bestface.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weidongjian.meitu.wheelview.view.LoopView;
import com.weidongjian.meitu.wheelview.view.LoopListener;
import com.evsaza.bestface.R;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class BankCardValidityDialog extends Dialog implements View.OnClickListener {
    LoopView monthView;
    LoopView yearView;
    LoopListener monthListener = new BankCardValidityMonthListener(this);
    LoopListener yearListener = new BankCardValidityYearListener(this);
    /**
     * Holds one label per year from 1970 through the current year, then a final open-ended entry,
     * so index i always stands for year 1970 + i.
     */
    ArrayList<String> yearList;

    int currentYear;
    int currentMonth;
    private OnValidityDoneListener validityListener;
    /**
     * Zero-based position on the month wheel, updated by the month listener and by whichever
     * month-list builder finds initialMonth.
     */
    int monthIndex;
    /**
     * Offset from 1970 on the year wheel; the open-ended entry has index currentYear + 1 - 1970.
     */
    int yearIndex;
    private int initialMonth;
    private int initialYear;
    public BankCardValidityDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank_card_validity);

        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = getContext().getResources()
                .getDimensionPixelSize(R.dimen.dp_750_520);
        layoutParams.gravity = Gravity.BOTTOM;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        currentMonth = (calendar.get(Calendar.MONTH) + 1);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.bank_card_validity_cancel).setOnClickListener(this);
        findViewById(R.id.bank_card_validity_done).setOnClickListener(this);

        monthView = ((LoopView) findViewById(R.id.bank_card_validity_month));
        yearView = ((LoopView) findViewById(R.id.bank_card_validity_year));
        int screenWidth = DeviceInfo.getScreenWidth(getContext());
        // One params object of half the screen width is shared by both wheels, so they split the
        // row evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                screenWidth / 2,
                LinearLayout.LayoutParams.MATCH_PARENT);
        monthView.setLayoutParams(layoutParams);
        yearView.setLayoutParams(layoutParams);
        // Built before the month list because it sets yearIndex, which decides which month list is
        // used.
        yearList = buildYearList();
        monthView.setListener(this.monthListener);
        // The last two year entries are the current year and the open-ended one
        if (yearIndex >= yearList.size()- 2) {
            monthView.setArrayList(buildMonthListForYear(initialYear));
        } else {
            monthView.setArrayList(buildMonthList());
        }
        // monthIndex was set as a side effect of the builder call above when initialMonth was in
        // its list; otherwise it keeps its previous value.
        monthView.setPosition(monthIndex);
        monthView.setTextSize(22.0F);
        yearView.setListener(this.yearListener);
        yearView.setArrayList(yearList);
        yearView.setPosition(yearIndex);

        yearView.setTextSize(22.0F);
        monthView.setItemdHeight("2017年");
        yearView.setItemdHeight("2017年");
    }

    public void setInitialDate(int initialMonth, int initialYear) {
        this.initialMonth = initialMonth;
        this.initialYear = initialYear;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bank_card_validity_done) {
            if (validityListener != null) {
                // month is the wheel position, so the first entry arrives as 0, and the open-ended
                // entry yields currentYear + 1; the listener gets the dialog because Done does not
                // dismiss it.
                validityListener.onDone(this, this.monthIndex, this.yearIndex + 1970);
            }
        } else if (v.getId() == R.id.bank_card_validity_cancel) {
            dismiss();
        }

    }
    /**
     * Makes all twelve zero-padded labels (3 becomes "03" plus the suffix) and points monthIndex
     * at initialMonth when it is 1 to 12.
     */
    final ArrayList<String> buildMonthList() {
        int i = 1;
        ArrayList<String> months = new ArrayList<String>();
        for (i = 1; i <= 12; i++) {
            String label = "" + (i < 10 ? "0" + i : i) + "月";
            months.add(label);
            if(this.initialMonth == i){
                monthIndex = (i - 1);
            }
        }
        return months;
    }

    /**
     * An initialYear after the current year puts yearIndex on the open-ended entry; one before
     * 1970 or never set leaves yearIndex unchanged, which is 0 on first build.
     */
    private ArrayList<String> buildYearList() {
        int i = 1970;
        ArrayList<String> years = new ArrayList<String>();
        for (i = 1970; i <= currentYear + 1; i++) {
            if(i==currentYear+1){
                years.add("至今");
            }else{
                years.add("" + i + "年");
            }
            if(initialYear == i){
                yearIndex = (i - 1970);
            }
            if(initialYear>currentYear){
                yearIndex = (currentYear + 1 - 1970);
            }
        }
        return years;
    }

    /**
     * A later year gives one blank entry, the current year only months up to currentMonth, and an
     * earlier year an empty list; monthIndex moves only if initialMonth is among the months
     * listed.
     */
    public ArrayList<String> buildMonthListForYear(int year) {
        ArrayList<String> months = new ArrayList<String>();
        if (year > this.currentYear) {
            months.add("   ");
        } else if (year == this.currentYear) {
            for (int i = 1; i <= this.currentMonth; i++) {
                String label = "" + (i < 10 ? "0" + i : i) + "月";
                months.add(label);
                if (initialMonth == i) {
                    monthIndex = i - 1;
                }
            }
        }

        return months;
    }

    public void setValidityListener(OnValidityDoneListener listener) {
        this.validityListener = listener;
    }

    public static interface OnValidityDoneListener {
        void onDone(Dialog dialog, int month, int year);
    }
}
