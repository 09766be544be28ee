/*
 * Chat input bar built on BaseKeyboardView, with an emoji text field, a voice/text toggle, an add
 * button that opens a grid of function tiles, an emoji panel and a send button. initViews inflates
 * the layout, attaches this object as click, touch, text and panel listener, and registers the
 * emoji and tile panels with the base class. User actions leave through one
 * SoftInputEventListener: send clicks, tile picks, emoji text, record touch-downs, text changes
 * and keyboard height changes. The add and send buttons' visibility is state shared by
 * afterTextChanged, setIsShualianUser, setEnableInput, toggleVoiceInput and resetToTextMode. Voice
 * mode is recognised by the record button being visible.
 */
package com.evsaza.bestface.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FunctionTileGrid.FunctionTileListener;
import com.evsaza.bestface.view.FunctionTileView.FunctionTile;
import com.evsaza.bestface.view.FunctionTileView.FunctionTile.SendType;
import com.evsaza.bestface.view.FunctionTilesGridViews;
import com.evsaza.bestface.view.emoji.EmojiEditText;
import com.evsaza.bestface.view.emoji.OnEmojiEventListener;
import com.evsaza.bestface.view.emoji.SelectEmojiView;
import com.evsaza.utils.PermissionManager;

public class ChatSoftInputLayout extends BaseKeyboardView implements TextWatcher,
    OnTouchListener, FunctionTileListener, OnEmojiEventListener {

    private EmojiEditText editText;
    
    private ImageView emojiButton;
    private ImageView addImageButton;
    private Button sendButton;
    private ImageView voiceToggleButton;
    // 发送语音的按钮
    private View recordVoiceButton;
    // emojiView
    private SelectEmojiView emojiSelectView;
    private FunctionTilesGridViews functionTilesView;
    // container
    private View container;
    private View frameLayout;
    // 输入
    private View inputTextLayout;
    
    /**
     * Gates afterTextChanged's add/send swap and setEnableInput's send-button restore; false until
     * setIsShualianUser is called.
     */
    private boolean shualianUser;
    
    /**
     * May be null; most callbacks check it before forwarding, so events are dropped until
     * setOnSoftInputEventListener is called.
     */
    private SoftInputEventListener softInputListener;
    
    /**
     * Loaded once in initViews and reused by every button swap, so they must exist before
     * setIsShualianUser, setEnableInput or any text change runs.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    @TargetApi(11)
    public ChatSoftInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ChatSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatSoftInputLayout(Context context) {
        super(context);
    }
    
    @Override
    protected void initViews() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_fade_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_fade_out);
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true returns this view, so root.findViewById and
        // findViewById search the same tree.
        View root = inflater.inflate(R.layout.keyboard_chat, this, true);
        container = root.findViewById(R.id.container);
        frameLayout = root.findViewById(R.id.frame);
        editText = (EmojiEditText)findViewById(R.id.formclient_text);
        editText.setOnClickListener(this);
        // The watcher is attached before the add and send buttons are looked up, which is why
        // afterTextChanged checks both for null.
        editText.addTextChangedListener(this);
        
        addImageButton = (ImageView) findViewById(R.id.imgAddImg);
        addImageButton.setOnClickListener(this);
        
        inputTextLayout = findViewById(R.id.inputTextLayout);
        emojiSelectView = (SelectEmojiView) findViewById(R.id.selectEmojiView);
        functionTilesView = (FunctionTilesGridViews)findViewById(R.id.functionTilesGridViews);
        
        emojiButton = (ImageView) findViewById(R.id.imgEmoji);
        emojiButton.setOnClickListener(this);
        emojiSelectView.setOnEmojiEventListener(this);
        functionTilesView.setOnFunctionTileEventListener(this);
        
        // voice input
        voiceToggleButton = (ImageView) findViewById(R.id.imgTextOrVoice);
        voiceToggleButton.setOnClickListener(this);
        recordVoiceButton = findViewById(R.id.btnRecordVoice);
        recordVoiceButton.setOnTouchListener(this);
        
        sendButton = (Button) findViewById(R.id.formclient_btsend);
        sendButton.setOnClickListener(this);
        
        // Both panels are handed to the base class, and each toggle button is bound to its panel
        // with the ids 16 and 17 as passed.
        addPanel(emojiSelectView);
        addPanel(functionTilesView);
        bindPanelToggle(emojiButton, 16, emojiSelectView);
        bindPanelToggle(addImageButton, 17, functionTilesView);
    }
    
    /**
     * 根据聊天对象和限制条件添加功能面板中的按钮
     */
    public void buildFunctionTiles(String buddyName, boolean isCanNotOptTribe, boolean isNoTextNoImgNoVideo, boolean isNoFacovalues) {
        // Tiles are appended in the order added. If both restriction flags are false and
        // isCanNotOptTribe is true, up to ten tiles are added, including the face-value tile; with
        // isCanNotOptTribe false that tile is left out. If either restriction flag is true, the
        // last branch adds eight tiles with neither red-packet nor face-value. For example, both
        // flags false, isCanNotOptTribe true and a buddyName differing from the current user gives
        // ten tiles.
        if (!isNoTextNoImgNoVideo && !isNoFacovalues) {
            if (isCanNotOptTribe) {
                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_pick_photo, "图片", SendType.TYPE_SEND_IMAGE));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_take_photo, "拍照", SendType.TYPE_TAKE_PHOTO));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_video, "小视频", SendType.TYPE_SEND_VIDEO));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_goods, "推荐商品",
                    SendType.TYPE_SEND_GOODS));

                // The red-packet tile is skipped when chatting with oneself, so that case has one
                // tile fewer; a null buddyName never equals the user name and keeps the tile.
                if (!LPApplicationLike.getUserName().equals(buddyName)) {
                    functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_hongbao, "红包",
                        SendType.TYPE_SEND_HONGBAO));
                }

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_facevaluce, "赠送颜值",
                    SendType.TYPE_SEND_FACEVALUCE));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_card, "名片", SendType.TYPE_SEND_CARD));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_location, "位置",
                    SendType.TYPE_SEND_LOCATION));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_favorite, "收藏",
                    SendType.TYPE_SEND_FAVORITE));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_shop, "推荐公司",
                    SendType.TYPE_SEND_SHOP));
            } else {
                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_pick_photo, "图片", SendType.TYPE_SEND_IMAGE));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_take_photo, "拍照", SendType.TYPE_TAKE_PHOTO));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_video, "小视频", SendType.TYPE_SEND_VIDEO));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_goods, "推荐商品",
                    SendType.TYPE_SEND_GOODS));

                if (!LPApplicationLike.getUserName().equals(buddyName)) {
                    functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_hongbao, "红包",
                        SendType.TYPE_SEND_HONGBAO));
                }

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_card, "名片", SendType.TYPE_SEND_CARD));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_location, "位置",
                    SendType.TYPE_SEND_LOCATION));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_favorite, "收藏",
                    SendType.TYPE_SEND_FAVORITE));

                functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_shop, "推荐公司",
                    SendType.TYPE_SEND_SHOP));
            }
        } else {
            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_pick_photo, "图片", SendType.TYPE_SEND_IMAGE));

            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_take_photo, "拍照", SendType.TYPE_TAKE_PHOTO));

            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_video, "小视频", SendType.TYPE_SEND_VIDEO));

            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_goods, "推荐商品",
                SendType.TYPE_SEND_GOODS));

            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_card, "名片", SendType.TYPE_SEND_CARD));

            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_send_location, "位置",
                SendType.TYPE_SEND_LOCATION));

            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_favorite, "收藏",
                SendType.TYPE_SEND_FAVORITE));

            functionTilesView.addFunctionTile(new FunctionTile(R.drawable.selector_chat_share_shop, "推荐公司",
                SendType.TYPE_SEND_SHOP));
        }

    }
    
    
    
    // 非刷脸用户隐藏语音切换按钮
    public void setIsShualianUser(boolean isShualianUser) {
        // For non-shualian users the voice toggle is removed and the send button replaces the add
        // button at once, because afterTextChanged will not swap them for these users. Passing
        // true changes no view and only stores the flag.
        if (!isShualianUser) {
            
            voiceToggleButton.setVisibility(View.GONE);
            if (addImageButton.getVisibility() == View.VISIBLE) {
                addImageButton.setVisibility(View.INVISIBLE);
                addImageButton.startAnimation(hideAnimation);
            }
            if (sendButton.getVisibility() == View.INVISIBLE) {
                sendButton.setVisibility(View.VISIBLE);
                sendButton.startAnimation(showAnimation);
            }
        } 
        shualianUser = isShualianUser;
        
    }
    
    
    /**
     * Enabling restores the text style and hint, and the send button for non-shualian users.
     * Other buttons and voice mode stay as the disabled state left them.
     */
    public void setEnableInput(boolean enable) {
        if (enable) {
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setHint("");
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_sw320dp_of_16));
            // Shualian users get the send button back from afterTextChanged as they type, so only
            // the other users need it restored here, without animation.
            if (!shualianUser && sendButton.getVisibility() == View.INVISIBLE) {
                sendButton.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // 收起面板
            hidePanels();
            // Clearing the text fires afterTextChanged first. For shualian users that already
            // hides send and shows add, so the check below finds send not visible and skips a
            // second animation; for other users the watcher returns early and the block below does
            // the swap.
            editText.setText("");
            editText.setHint("禁言中");
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_sw320dp_of_14));
            

            // 显示图片按钮
            if (sendButton.getVisibility() == View.VISIBLE) {
                sendButton.setVisibility(View.INVISIBLE);
                sendButton.startAnimation(hideAnimation);
                addImageButton.setVisibility(View.VISIBLE);
                addImageButton.startAnimation(showAnimation);
            }
            
            if (recordVoiceButton.getVisibility() == View.VISIBLE) {
                // 正在语音输入状态
                recordVoiceButton.setVisibility(View.INVISIBLE);
                inputTextLayout.setVisibility(View.VISIBLE);
                // 恢复表情图标
                emojiButton.setVisibility(View.VISIBLE);
                voiceToggleButton.setImageResource(R.drawable.selector_chat_voice);
            }
        }
        
        // 切换语音按钮
        voiceToggleButton.setEnabled(enable);
        addImageButton.setEnabled(enable);
        emojiButton.setEnabled(enable);
        editText.setEnabled(enable);
    }
    
 // 切换输入方式  
    private void toggleVoiceInput() {
        if (recordVoiceButton.getVisibility() == View.VISIBLE) {
            // 正在语音输入转变为文本输入
            // 转换为文本输入状态
            
            boolean hasText = !TextUtils.isEmpty(editText.getText().toString());
            if (hasText) {
                sendButton.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.INVISIBLE);
            }
            
            recordVoiceButton.setVisibility(View.INVISIBLE);
            inputTextLayout.setVisibility(View.VISIBLE);
            
            // 恢复表情图标
            emojiButton.setVisibility(View.VISIBLE);
            voiceToggleButton.setImageResource(R.drawable.selector_chat_voice);
            
            // Focus is requested before showing the soft keyboard so that it attaches to the text
            // field.
            editText.requestFocus();
            AppUtils.showSoftInput(getContext(), editText);
            
        } else {
            // 文本输入转变为语音输入
            if (PermissionManager.getInstance().hasPermission(getContext(), 101)) {
                sendButton.setVisibility(View.INVISIBLE);
                // 显示图片按钮
                addImageButton.setVisibility(View.VISIBLE);
                
                // 转换为语音输入状态
                recordVoiceButton.setVisibility(View.VISIBLE);
                inputTextLayout.setVisibility(View.GONE);
                emojiButton.setVisibility(View.GONE);
                voiceToggleButton.setImageResource(R.drawable.selector_chat_text);
                
                // 收起面板
                hidePanels();
            } else {
                // The permission is requested only when the listener is an Activity, and it is
                // registered as the callback only when it implements PermissionCallback; a null
                // listener, or one that is neither, means nothing happens.
                if (softInputListener != null) {
                    if (softInputListener instanceof PermissionManager.PermissionCallback) {
                        PermissionManager.getInstance().setCallback((PermissionManager.PermissionCallback) softInputListener);
                    }
                    if (softInputListener instanceof Activity) {
                        Activity activity = (Activity) softInputListener;
                        PermissionManager.getInstance().requestPermission(activity, 
                                101);
                    }
                }
            }
        }
    }
    
    /**
     * Changes the emoji panel's single-emoji mode and reattaches this object as its event
     * listener.
     */
    public void setSingleEmoji(boolean singleEmoji) {
        emojiSelectView.setSingleEmoji(singleEmoji);
        emojiSelectView.setOnEmojiEventListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // The base class's onClick runs for every click first; only the voice toggle and send
        // button are handled here, and the other ids fall through.
        super.onClick(v);
        switch (v.getId()) {
            
        case R.id.imgTextOrVoice:
            toggleVoiceInput();
            break;
            
        case R.id.formclient_btsend:
            if (softInputListener != null) {
                softInputListener.onSendClicked();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected View getBtnKeyBoard() {
        // This layout has no dedicated keyboard button, so null is returned to the base class.
        return null;
    }
    

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the record button is reported. Returning false leaves the event
        // unconsumed, so the view's own touch handling still runs for every action.
        if (v.getId() == recordVoiceButton.getId()) {
            
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (softInputListener != null) {
                    softInputListener.onRecordTouchDown();
                }
            }
        }
        
        return false;
    }


    @Override
    public void onTileSelected(SendType sendType) {
        if (softInputListener != null) {
            softInputListener.onFunctionTileSelected(sendType);
        }
    }

    @Override
    public void onEmojiSelected(int resId, String key) {
        // A resId of -1 means key is text to send at once through onTextSubmitted, whereas any
        // other resId inserts key into the field. The first path calls the listener without a null
        // check.
        if (resId == -1) {
            // 发送文字
            softInputListener.onTextSubmitted(key);
        } else {
            // 插入表情图片
            editText.insertText(key);
        }
    }

    @Override
    public void onDeleteClicked() {
        // AppUtils.deleteOneChar removes one character from the field.
        AppUtils.deleteOneChar(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Every text change is forwarded with its start, before and count values unchanged.
         if (softInputListener != null) {
             softInputListener.onInputTextChanged(s, start, before, count);
         }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Only shualian users get the automatic add/send swap, and it is skipped until both
        // buttons have been looked up.
        if (addImageButton == null || sendButton == null || !shualianUser) {
            return;
        }
        
        // Each button changes only when its visibility differs from the target, so the animations
        // play on state changes, not on every keystroke. Typing "a" into an empty field hides add
        // and shows send, typing "b" then changes nothing, and deleting both characters swaps them
        // back.
        if (TextUtils.isEmpty(text)) {
            // 显示添加按钮
            if (addImageButton.getVisibility() == View.INVISIBLE) {
                addImageButton.setVisibility(View.VISIBLE);
                addImageButton.startAnimation(showAnimation);
            }
            
            if (sendButton.getVisibility() == View.VISIBLE) {
                sendButton.setVisibility(View.INVISIBLE);
                sendButton.startAnimation(hideAnimation);
            }
        } else {
            if (addImageButton.getVisibility() == View.VISIBLE) {
                addImageButton.setVisibility(View.INVISIBLE);
                addImageButton.startAnimation(hideAnimation);
            }
            
            if (sendButton.getVisibility() == View.INVISIBLE) {
                sendButton.setVisibility(View.VISIBLE);
                sendButton.startAnimation(showAnimation);
            }
        }
    }

    public EmojiEditText getEmojiEditText() {
        return editText;
    }

    public View getRecordBtn() {
        return recordVoiceButton;
    }

    public void setOnSoftInputEventListener(SoftInputEventListener softInputListener) {
        this.softInputListener = softInputListener;
    }
    
    /**
     * Callbacks this input bar sends out. onKeyboardHeightChanged receives whatever value
     * notifyKeyboardChanged was given.
     */
    public interface SoftInputEventListener {
        void onTextSubmitted(String text);
        void onKeyboardHeightChanged(int keyboardHeight);
        void onSendClicked();
        void onFunctionTileSelected(SendType sendType);
        void onRecordTouchDown();
        void onInputTextChanged(CharSequence s, int start, int before, int count);
    }
    
    @Override
    protected View getContainer() {
        return container;
    }
    
    @Override
    protected View getFrame() {
        return frameLayout;
    }
    
    @Override
    public EditText getEditText() {
        return editText;
    }
    
    @Override
    protected void notifyKeyboardChanged(int keyboardHeight) {
        if (softInputListener != null) {
            softInputListener.onKeyboardHeightChanged(keyboardHeight);
        }
    }

    @Override
    protected void resetToTextMode() {
        if (recordVoiceButton.getVisibility() == View.VISIBLE) {
            // 转换为文本输入状态
            
            boolean hasText = !TextUtils.isEmpty(editText.getText().toString());
            if (hasText) {
                sendButton.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.INVISIBLE);
            }
            
            recordVoiceButton.setVisibility(View.INVISIBLE);
            inputTextLayout.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
            voiceToggleButton.setImageResource(R.drawable.selector_chat_voice);
        }
    }
    
    @Override
    protected void updateEmojiIcon(boolean selected) {
        // When selected is true, the emoji button shows the selector_chat_text drawable, the same
        // one the voice toggle shows in voice mode.
        emojiButton.setImageResource(selected ? 
                R.drawable.selector_chat_text : R.drawable.selector_chat_emoji);
    }
  
}
