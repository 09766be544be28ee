/*
 * Shows a prestige-score card in chat. The two-argument constructor inflates the layout and binds
 * the title, divider, info text and input field. setPrestigeShareView restyles the card for
 * sharing, setPrestigeInfo writes the score sentence, and getInputText reads back what the user
 * typed.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class ChatSendPrestigeView extends LinearLayout{

    private View rootView;

    private TextView titleView;
    private View dividerView;
    private TextView infoView;
    private EditText inputView;


    public ChatSendPrestigeView(Context context) {
        super(context);
    }

    public ChatSendPrestigeView(Context context, AttributeSet attrs) {
        super(context, attrs);


        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_prestige, this);


        initViews();

    }

    public ChatSendPrestigeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(){


        titleView = (TextView) rootView.findViewById(R.id.textTitle);

        dividerView = rootView.findViewById(R.id.dividerView);

        infoView = (TextView) rootView.findViewById(R.id.textInfo);

        inputView = (EditText) rootView.findViewById(R.id.inputText);

    }


    /**
     * The text size is passed in pixels because getDimensionPixelSize has already converted the
     * dimension. The left padding drops to 0 while the other three sides keep their values. With
     * hasInput false, the input keeps whatever visibility it already had.
     */
    public void setPrestigeShareView(boolean hasInput){
        titleView.setTextColor(getResources().getColor(R.color.text_black));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.common_font_sw320dp_of_16));
        titleView.setPadding(0, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());

        dividerView.setVisibility(View.GONE);

        if (hasInput)
            inputView.setVisibility(View.VISIBLE);

    }


    public String getInputText(){

        // Returns an empty string rather than null when nothing has been typed.
        return TextUtils.isEmpty(inputView.getText()) ? "" : inputView.getText().toString();
    }


    /**
     * With sendOut the score sentence and the invitation go on separate lines; otherwise they are
     * joined with a comma. For example, 80 gives 我的刷脸威望值有80分 followed by 快来与我合作吧。
     */
    public void setPrestigeInfo(boolean sendOut,int number){

        if(sendOut){
            infoView.setText("我的刷脸威望值有"+number+"分\n快来与我合作吧。");
        }else{
            infoView.setText("我的刷脸威望值有"+number+"分，快来与我合作吧。");
        }
    }




}
