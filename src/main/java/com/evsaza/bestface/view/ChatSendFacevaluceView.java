/*
 * Shows the chat bubble for a gift of 颜值 points. The two-argument constructor inflates the layout
 * and binds the message, amount and background views, and the setters then fill the texts and the
 * bubble background.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class ChatSendFacevaluceView extends LinearLayout{

    private View rootView;

    private TextView messageView;
    private TextView amountView;
    private LinearLayout facevaluceLayout;

    public ChatSendFacevaluceView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the children that the setters write to.
     */
    public ChatSendFacevaluceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_send_facevaluce, this);
        initViews();
    }

    private void initViews(){
         messageView = (TextView) rootView.findViewById(R.id.textMessage);
         amountView = (TextView) rootView.findViewById(R.id.textFacevaluceAmount);
         facevaluceLayout = (LinearLayout) rootView.findViewById(R.id.facevaluceLayout);
    }

    public ChatSendFacevaluceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置赠送颜值的相关信息
     * @param toMe      是否是赠送给我
     * @param number    赠送的颜值点数
     */

    public void setFacevaluceInfo(boolean toMe,int number){

        messageView.setText(toMe?"向你赠送颜值":"向对方赠送颜值");
        // The count is followed by 点, so 5 becomes "5点".
        amountView.setText(number+"点");
    }

    /**
     * Takes a drawable resource id and applies it to the inner facevaluceLayout, not to this
     * view's own background.
     */
    public void setBackground(int resId){
        facevaluceLayout.setBackgroundResource(resId);

    }




}
