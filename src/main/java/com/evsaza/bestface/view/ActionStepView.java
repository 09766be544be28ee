/*
 * Draws a horizontal step indicator: one inflated item per step, each with a circle and a label,
 * in a row over a progress bar. Callers set labels with setTextList and then call updateSteps,
 * which posts drawSteps so it runs once the view has a width. drawSteps rebuilds the row on each
 * call and sets the bar's margins so it runs between the first and last circles.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

import java.util.List;

public class ActionStepView extends LinearLayout {

    private LinearLayout lineContainer;

    private LinearLayout.LayoutParams itemLayoutParams;

    private List<String> textList;

    private ProgressBar progressBar;

    /**
     * Half the circle diameter in pixels; addStepItem sizes each circle to twice this value.
     */
    private int circleSize;

    public ActionStepView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout, creates the item params and binds the child
     * views; a view built with the other two constructors has no row or bar to draw into.
     */
    public ActionStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleSize = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_11);
        LayoutInflater.from(context).inflate(R.layout.view_action_step, this);
        itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);
        bindViews();
    }

    public ActionStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        lineContainer = (LinearLayout) findViewById(R.id.line_container);
        progressBar = (ProgressBar) findViewById(R.id.infoProgressBar);
    }

    public void setTextList(List<String> list) {
        textList = list;
    }

    public void updateSteps(int step, int count) {
        final int current = step;
        final int total = count;
        // Posting defers drawing until after layout, so getWidth in drawSteps is not zero on first
        // use.
        this.post(new Runnable() {
            @Override
            public void run() {
                drawSteps(current, total);
            }
        });
    }

    /**
     * 重新绘制步骤：当前步骤之前为已完成，当前步骤高亮，之后为未完成；并更新进度条
     */
    final void drawSteps(int current, int total) {
        // Clearing first makes repeated calls replace the items rather than add to them.
        lineContainer.removeAllViews();
        for (int i = 1; i < current; i++) {
            addStepItem(total, i, 1);
        }
        addStepItem(total, current, 2);
        for (int i = current + 1; i < total + 1; i++) {
            addStepItem(total, i, 3);
        }
        RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) progressBar
                .getLayoutParams();
        // Each side margin is half of width/total: 400 px and 4 steps give 50 px, which places the
        // bar's ends at the centres of the first and last items when the items are equal in width.
        int padding = getWidth() / (total * 2);
        pLayoutParams.setMargins(padding, pLayoutParams.topMargin, padding,
                pLayoutParams.bottomMargin);
        int ga = total - 1; // 间隙
        int g = ga * 2; // 间隙 * 2
        // Progress ends half a gap past the current step: with total 4 and current 2, g is 6 and
        // progress goes from 3 to 3*100/6 = 50, midway between steps 2 and 3.
        int progress = (current - 1) * 2 + 1;
        progress = progress * 100 / g;
        progressBar.setProgress(progress);
    }

    /** current 步骤状态（1 已完成，2 当前，3 未完成）;index 步骤序号（从1开始） */
    private void addStepItem(int total, int index, int current) {
        // Inflated without a parent; the shared weighted params are applied when the item is added
        // to the row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_action_step_item, null);
        TextView textStep = (TextView) view.findViewById(R.id.text_step);
        if (current == 1) {
            textStep.setText("");
            textStep.setBackgroundResource(R.drawable.icon_step_finish);
        } else {
            textStep.setText(String.valueOf(index));
            textStep.setBackgroundResource(R.drawable.circle_step);
            GradientDrawable bgDrawable = (GradientDrawable) textStep.getBackground();
            bgDrawable.setColor(getResources().getColor(
                    current == 2 ? R.color.color_red_e42c39 : R.color.text_very_light_gray));
            bgDrawable.setSize(circleSize * 2, circleSize * 2);
        }
        TextView textStepName = (TextView) view.findViewById(R.id.text_step_name);
        // Labels are read at index-1; a null list, a list shorter than index, or an empty entry
        // shows the fallback label instead.
        if (textList == null || textList.size() < index || TextUtils.isEmpty(textList.get(index - 1))) {
            textStepName.setText("未知步骤");
        } else {
            textStepName.setText(textList.get(index - 1));
        }
        textStepName.setTextColor(getResources().getColor(
                current == 3 ? R.color.text_light_gray : R.color.text_black));
        lineContainer.addView(view, itemLayoutParams);
    }

}
