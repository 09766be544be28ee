package com.evsaza.bestface.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evsaza.bestface.view.emoji.SelectEmojiView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入栏基类：软键盘和面板（表情、功能块）在同一位置切换。
 * <p>
 * Subclasses inflate their layout in initViews, register each panel with addPanel and bind the
 * button that opens it with bindPanelToggle. The panel container (getContainer) sits below the
 * input bar and takes the keyboard's height, so switching between the keyboard and a panel keeps
 * the content frame (getFrame) in place: its height is held fixed during the switch.
 * <p>
 * keyboardState: 0 = idle, 1 = waiting for the soft input to show, 2 = a panel is shown.
 */
public abstract class BaseKeyboardView extends LinearLayout implements View.OnClickListener {

    /** 面板和软键盘都收起或有一个显示时通知 */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    static final int STATE_IDLE = 0;
    static final int STATE_SOFT_INPUT = 1;
    static final int STATE_PANEL = 2;

    /** Delay before a shown panel reports its index through notifyKeyboardChanged. */
    private static final long PANEL_NOTIFY_DELAY = 100L;

    int keyboardState = STATE_IDLE;
    /** The panel container; GONE while neither panel is open. */
    View panel;
    boolean keyboardShown;
    /** Height of the window's visible part, measured on each layout pass. */
    int visibleHeight;
    VisibilityListener keyboardListener;

    /** Last measured soft input height, used as the panel height. */
    private int keyboardHeight;
    /** Smallest covered height seen with the keyboard hidden (navigation bar and the like). */
    private int baseCoveredHeight = -1;

    private final List<View> panels = new ArrayList<View>();
    private final Map<View, View> togglePanels = new LinkedHashMap<View, View>();
    private final Map<View, Integer> toggleIndexes = new LinkedHashMap<View, Integer>();

    private EditText editText;

    private boolean frameLocked;
    private int frameHeight;
    private float frameWeight;

    private KeyboardVisibilityListener layoutListener;

    @TargetApi(11)
    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseKeyboardView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        keyboardHeight = (int) (250 * getResources().getDisplayMetrics().density);
        initViews();
        panel = getContainer();
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    /** Inflates the layout and binds the panels. */
    protected abstract void initViews();

    /** The container that holds the panels. */
    protected abstract View getContainer();

    /** The content frame above the input bar. */
    protected abstract View getFrame();

    /** A button that switches back to the soft input, or null. */
    protected abstract View getBtnKeyBoard();

    public EditText getEditText() {
        return editText;
    }

    protected void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Called with the soft input state (1 when it was just shown) or with the index of the panel
     * that was just opened.
     */
    protected void notifyKeyboardChanged(int keyboardHeight) {
    }

    /** Brings the input bar back to text input before the soft input is shown. */
    protected void resetToTextMode() {
    }

    /** Whether the emoji panel is the shown panel. */
    protected void updateEmojiIcon(boolean selected) {
    }

    public void setOnViewShowOrHidderListener(VisibilityListener listener) {
        this.keyboardListener = listener;
    }

    /** 注册一个面板 */
    protected void addPanel(View panelView) {
        if (panelView != null && !panels.contains(panelView)) {
            panels.add(panelView);
            panelView.setVisibility(View.GONE);
        }
    }

    /** 点击 button 时在 panelView 和软键盘之间切换；index 在面板显示后交给 notifyKeyboardChanged */
    protected void bindPanelToggle(View button, int index, View panelView) {
        addPanel(panelView);
        togglePanels.put(button, panelView);
        toggleIndexes.put(button, index);
    }

    @Override
    public void onClick(View v) {
        if (togglePanels.containsKey(v)) {
            View target = togglePanels.get(v);
            if (isPanelShown() && target.getVisibility() == View.VISIBLE) {
                showSoftInput();
            } else {
                showPanel(target, toggleIndexes.get(v));
            }
        } else if (v != null && (v == getEditText() || v == getBtnKeyBoard())) {
            if (isPanelShown()) {
                showSoftInput();
            }
        }
    }

    private void showPanel(View target, int index) {
        if (panel == null) {
            return;
        }
        lockFrame();
        keyboardState = STATE_PANEL;
        for (View p : panels) {
            p.setVisibility(p == target ? View.VISIBLE : View.GONE);
        }
        ViewGroup.LayoutParams lp = panel.getLayoutParams();
        if (lp != null && lp.height != keyboardHeight) {
            lp.height = keyboardHeight;
            panel.setLayoutParams(lp);
        }
        panel.setVisibility(View.VISIBLE);
        updateEmojiIcon(target instanceof SelectEmojiView);
        if (keyboardShown) {
            hideSoftInputWindow();
        } else {
            unlockFrame();
        }
        postDelayed(new IndexedRunnable(this, index), PANEL_NOTIFY_DELAY);
    }

    /** 显示软键盘（面板在软键盘出现后收起） */
    public void showSoftInput() {
        resetToTextMode();
        EditText edit = getEditText();
        if (edit == null) {
            return;
        }
        if (isPanelShown()) {
            lockFrame();
        }
        keyboardState = STATE_SOFT_INPUT;
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 收起面板（软键盘不变） */
    public void hidePanel() {
        if (isPanelShown()) {
            keyboardState = STATE_IDLE;
            closePanels();
        }
    }

    /** 收起面板和软键盘 */
    public void hidePanels() {
        hidePanel();
        if (keyboardShown) {
            keyboardState = STATE_IDLE;
            hideSoftInputWindow();
        }
    }

    public boolean isPanelShown() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public boolean isSoftInputShown() {
        return keyboardShown;
    }

    private void closePanels() {
        for (View p : panels) {
            p.setVisibility(View.GONE);
        }
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        updateEmojiIcon(false);
        unlockFrame();
    }

    private void hideSoftInputWindow() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Measures the window's visible part. Returns true when the soft input has just appeared.
     */
    boolean updateKeyboardVisibility() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        int rootHeight = getRootView().getHeight();
        visibleHeight = r.bottom - r.top;
        int covered = rootHeight - r.bottom;
        boolean shown = covered > rootHeight / 5;
        if (!shown) {
            if (baseCoveredHeight < 0 || covered < baseCoveredHeight) {
                baseCoveredHeight = Math.max(covered, 0);
            }
        } else {
            int height = covered - Math.max(baseCoveredHeight, 0);
            if (height > 0) {
                keyboardHeight = height;
            }
        }
        boolean justShown = shown && !keyboardShown;
        keyboardShown = shown;
        return justShown;
    }

    /** The soft input requested by showSoftInput is up: the panels give way to it. */
    void handleKeyboardShown() {
        keyboardState = STATE_IDLE;
        closePanels();
    }

    /** Keeps the panel container in step with the keyboard and the state. */
    void updatePanel(View container) {
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null && lp.height != keyboardHeight) {
            lp.height = keyboardHeight;
            container.setLayoutParams(lp);
        }
        if (keyboardShown) {
            if (keyboardState == STATE_IDLE && container.getVisibility() != View.GONE) {
                closePanels();
            }
        } else if (keyboardState == STATE_PANEL) {
            container.setVisibility(View.VISIBLE);
            unlockFrame();
        }
    }

    /** Keyboard hidden while idle: nothing stays open. */
    void resetPanel(View container) {
        if (container != null && container.getVisibility() != View.GONE) {
            closePanels();
        } else {
            unlockFrame();
        }
    }

    private void lockFrame() {
        View frame = getFrame();
        if (frame == null || frameLocked || frame.getHeight() == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        if (lp == null) {
            return;
        }
        frameHeight = lp.height;
        lp.height = frame.getHeight();
        if (lp instanceof LinearLayout.LayoutParams) {
            frameWeight = ((LinearLayout.LayoutParams) lp).weight;
            ((LinearLayout.LayoutParams) lp).weight = 0f;
        }
        frame.setLayoutParams(lp);
        frameLocked = true;
    }

    private void unlockFrame() {
        View frame = getFrame();
        if (frame == null || !frameLocked) {
            return;
        }
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        lp.height = frameHeight;
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).weight = frameWeight;
        }
        frame.setLayoutParams(lp);
        frameLocked = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutListener == null) {
            layoutListener = new KeyboardVisibilityListener(this);
        }
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
