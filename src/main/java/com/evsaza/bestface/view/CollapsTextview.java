/*
 * Shows a text block with an expand/collapse button whose behavior depends on how many lines the
 * text would take at screen width. setContent measures the text and picks one of three layouts:
 * short text is shown whole; medium text gets a toggle button that switches between collapsedLines
 * and foldThreshold lines; long text is cut to ellipsizedLines, with the button hidden and a
 * content click handler attached instead. onClick flips the expanded state and reports it to the
 * OnCollapseListener passed to setContent.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.device.DeviceInfo;

public class CollapsTextview extends LinearLayout implements View.OnClickListener {

    private static final String TAG = CollapsTextview.class.getSimpleName();
    private String text;
    private int textColor;
    private float textSize;
    private String expandText;
    private String collapseText;
    private int buttonColor;
    private float buttonTextSize;
    private Drawable buttonBackground;
    /**
     * Lines shown while collapsed (default 6); it is also the line count the text must exceed for
     * the toggle button to appear.
     */
    private int collapsedLines;
    /**
     * Line count above which the text is not expanded in place (default 10); it is also the max
     * lines when expanded.
     */
    private int foldThreshold;
    /**
     * Max lines for text longer than foldThreshold (default 1).
     */
    private int ellipsizedLines;
    private TextView contentView;
    private TextView expandButton;
    private Drawable contentBackground;

    private final float defaultTextSize = getResources().getDimensionPixelSize(
            R.dimen.common_font_sw320dp_of_12);
    private final float defaultPaddingTop = getResources().getDimensionPixelSize(
            R.dimen.common_sw320dp_of_3);
    private float buttonPaddingTop;

    private View.OnClickListener contentClickListener = new CollapseClickListener(this);
    private View.OnLongClickListener contentLongClickListener = new CollapseLongClickListener(this);

    private boolean expanded;
    OnCollapseListener listener;

    public CollapsTextview(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index, so these numbers must follow the attribute order of the
        // CollapsTextview styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsTextview);
        text = a.getString(0);
        textColor = a.getColor(1, getResources().getColor(R.color.black));
        textSize = a.getDimension(2, defaultTextSize);
        expandText = a.getString(5);
        collapseText = a.getString(6);
        buttonColor = a.getColor(7, getResources().getColor(R.color.black));
        buttonTextSize = a.getDimension(8, defaultTextSize);
        buttonBackground = a.getDrawable(9);
        collapsedLines = a.getInt(10, 6);
        foldThreshold = a.getInt(11, 10);
        ellipsizedLines = a.getInt(12, 1);
        contentBackground = a.getDrawable(13);
        buttonPaddingTop = a.getDimension(4, defaultPaddingTop);

        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only this constructor inflates the layout and finds contentView and expandButton, which
        // setContent and onClick use, so the view is expected to be created through it, as from
        // XML.
        inflater.inflate(R.layout.view_collaps_text, this);
        contentView = (TextView) findViewById(R.id.content);
        expandButton = (TextView) findViewById(R.id.btn);

        contentView.setText(text);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setBackgroundResource(R.drawable.selector_item_hover);

        expandButton.setText(expandText);
        expandButton.setTextColor(buttonColor);
        expandButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        expandButton.setPadding(0, (int) buttonPaddingTop, 0, 0);
        expandButton.setBackgroundDrawable(buttonBackground);
        expandButton.setOnClickListener(this);

    }

    public CollapsTextview(Context context) {
        super(context);
    }

    public CollapsTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures how many lines the text takes at the available screen width.
    private int countLines(String text) {

        int lineCount = 0;

        // The width is the screen width minus a fixed margin dimension, not the measured width of
        // this view. The throwaway TextView is measured with at most that width and unbounded
        // height, and its line count is returned.
        int width = DeviceInfo.getScreenWidth(getContext())
                - getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_30);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int height = MeasureSpec.UNSPECIFIED;
        textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        lineCount = textView.getLineCount();

        return lineCount;
    }

    /**
     * Does nothing if the text argument is null.
     */
    public void setContent(CharSequence text, boolean defaultExpanded, OnCollapseListener listener) {

        if (text != null) {
            this.text = text.toString();
            this.expanded = defaultExpanded;
            this.listener = listener;
            contentView.setText(this.text);
            int lineCount = countLines(this.text);

            // Clears any content click listener left by an earlier call, because only the
            // long-text case sets one again.
            contentView.setOnClickListener(null);
            // Example with defaults: 12 lines is over 10, so one line shows and the button is
            // hidden; 8 lines shows the button, with 6 lines collapsed or up to 10 expanded; 5
            // lines shows whole with no button. Links are added only in the last two cases.
            if (lineCount > foldThreshold) {
                expandButton.setVisibility(View.GONE);
                contentView.setMaxLines(ellipsizedLines);
                contentView.setBackgroundDrawable(contentBackground);
                contentView.setOnClickListener(contentClickListener);
            } else if (lineCount > collapsedLines) {
                contentView.setBackgroundResource(R.drawable.selector_item_hover);
                expandButton.setVisibility(View.VISIBLE);

                if (!defaultExpanded) {
                    expandButton.setText(expandText);
                    contentView.setMaxLines(collapsedLines);
                } else {
                    expandButton.setText(collapseText);
                    contentView.setMaxLines(foldThreshold);
                }
                AppUtils.addLinks(contentView);
            } else {
                contentView.setMaxLines(collapsedLines);
                contentView.setBackgroundResource(R.drawable.selector_item_hover);
                expandButton.setVisibility(View.GONE);
                AppUtils.addLinks(contentView);
            }

            contentView.setOnLongClickListener(contentLongClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Only expandButton is registered with this listener. The new state picks the button text
        // and the line limit in the same way as the medium-text branch of setContent.
        expanded = !expanded;

        if (!expanded) {
            expandButton.setText(expandText);
            contentView.setMaxLines(collapsedLines);
        } else {
            expandButton.setText(collapseText);
            contentView.setMaxLines(foldThreshold);
        }

        // listener is whatever setContent last stored and may be null.
        if (listener != null) {
            listener.onToggle(this, expanded);
        }
    }

    public interface OnCollapseListener {
        void onToggle(View view, boolean expanded);

        void onContentClick(View view);

        void onContentLongClick(View view);
    }

}
