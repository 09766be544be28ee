/*
 * Renders a one-line chat notice that a red packet was claimed. The constructors inflate
 * view_hongbao_tip and wire the text view. setTextContent picks the wording from whether the
 * current user is the sender, the receiver, or both. It prefixes a vertically centred icon, makes
 * the last two characters a clickable span, and, for a sender whose packet is fully claimed,
 * appends a note. Each name falls back from the tip's nickname, to a FriendInfoFetcher nickname,
 * to the raw user name. A non-empty AppUtils display name then overrides the result.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.RedPacketTip;
import com.evsaza.bestface.order.AppUtils;

public class HongBaoTipView extends LinearLayout {
	// 领取xxx红包,
	TextView textTip;
	/**
	 * Read only by setTextContent, for display-name lookup and the icon span.
	 */
	Context context;
	/**
	 * inflate is given this as root, so it returns this view itself, and lookups through it search
	 * this layout's children.
	 */
	private View view;
	public HongBaoTipView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_hongbao_tip, this);
		initView();
	}

	public HongBaoTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_hongbao_tip, this);
		initView();
		// initView does not read context, so assigning it after the call still sets it before
		// setTextContent needs it.
		this.context = context;
	}

	public HongBaoTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_hongbao_tip, this);
		initView();
	}

	private void initView() {
		textTip = (TextView) view.findViewById(R.id.textTip);
		// A transparent highlight hides the background flash drawn over a clickable span while it
		// is pressed.
		textTip.setHighlightColor(Color.TRANSPARENT); 
		textTip.setOnLongClickListener(new HongBaoTipLongClickListener(this));
	}

	public void setTextContent(RedPacketTip redPacketTip) {
		String sender = redPacketTip.getSenderName();
		String senderName = redPacketTip.getSenderNickname();
		String receiver = redPacketTip.getReceiverName();
		String receiverName = redPacketTip.getReceiverNickname();
		int allReceived = redPacketTip.getAllReceived();
		String nick;
		// Sender branch. For example, an empty receiver nickname and an empty fetched nickname
		// fall back to the receiver's user name, and a non-empty display name then replaces
		// whatever was chosen.
		if (LPApplicationLike.getUserName().equals(sender)) {// 红包发出方
			if (TextUtils.isEmpty(receiverName)) {
				receiverName = FriendInfoFetcher.getFriendInfo(receiver, null,
						true).getNickName();
				if (TextUtils.isEmpty(receiverName)) {
					receiverName = receiver;
				}
			}
			if (!TextUtils.isEmpty(AppUtils.getDisplayName(context, receiver,
					true))) {
				receiverName = AppUtils.getDisplayName(context, receiver, true);
			}
			nick = receiverName + "领取了你的红包";
		} else if (LPApplicationLike.getUserName().equals(receiver)) {// 用户领到红包
			if (TextUtils.isEmpty(senderName)) {
				senderName = FriendInfoFetcher.getFriendInfo(sender, null, true).getNickName();
				if (TextUtils.isEmpty(senderName)) {
					senderName = sender;
				}
			}
			if (!TextUtils.isEmpty(AppUtils.getDisplayName(context, sender,
					true))) {
				senderName = AppUtils.getDisplayName(context, sender, true);
			}
			nick = "你领取了" + senderName + "的红包";
		} else {

			// The current user is neither party, so only the icon, the spacing and any click span
			// remain.
			nick = "";
		}
		// When the user is both sender and receiver, the first branch has already built the
		// claimed-your-packet text, so it is overwritten with the own-packet wording here.
		if (LPApplicationLike.getUserName().equals(receiver)
				&& LPApplicationLike.getUserName().equals(sender)) {

			nick = "你领取了自己的红包";
		}
		
		CenteredImageSpan span = new CenteredImageSpan(context, R.drawable.icon_hongbao_chat); 
		// The leading placeholder character is covered by the icon span on [0,1), and the two
		// spaces give the gap before the text.
		SpannableString spannableString = new SpannableString("d  " + nick);
		spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		
		SpannableString info = new SpannableString(spannableString);  
		// The span covers the final two characters. For the sender and receiver wordings these are
		// the word for red packet. With an empty nick the string is "d  ", so it covers the two
		// spaces. The three colours and the tip are passed on to HongBaoTipClickListener.
		info.setSpan(new HongBaoTipClickListener(this, 0xfffa9d3b,0xfffa9d3b,0x80fa9d3b,redPacketTip), spannableString.length()-2, spannableString.length(),  
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textTip.setText(info);
		
		// Appended only when allReceived is 1, the user is the sender and the user is not also the
		// receiver.
		textTip.append(allReceived == 1
				&& (LPApplicationLike.getUserName().equals(sender))
				&& !LPApplicationLike.getUserName().equals(receiver) ? "，你的红包已被领完"
				: "");
		// Without a movement method, taps never reach the clickable span set above.
		textTip.setMovementMethod(new HighlightClickableSpan.HighlightMovementMethod());
	}
	
	
	public class CenteredImageSpan extends ImageSpan {

	    public CenteredImageSpan(Context context, final int resourceId) {
	        super(context, resourceId);
	    }

	    @Override
	    public int  getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
	        Drawable d= getDrawable();
	        Rect rect = d.getBounds();
	        if (fm != null) {
	            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
	            int fontHeight= fmPaint.bottom - fmPaint.top;
	            int drHeight= rect.bottom - rect.top;

	            // Sets the line metrics to the drawable's height, shifted up by a quarter of the
	            // font height. For example, a 40 px drawable with a 32 px font gives ascent -28
	            // and descent 12.
	            fm.ascent= -drHeight/2 -fontHeight/4;
	            fm.top= fm.ascent;
	            fm.bottom= drHeight/2 - fontHeight/4 ;
	            fm.descent= fm.bottom;

	        }
	        // The width is the bounds' right edge, which equals the drawable width only when its
	        // bounds start at 0.
	        return rect.right;
	    }

	    @Override
	    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
	        Drawable d= getDrawable();
	        Rect rect = d.getBounds();
	        canvas.save();
	        // Centres the drawable in the line box. For example, top 0, bottom 48 and a 40 px
	        // drawable give a y offset of 4.
	        int transY= ((bottom - top - rect.bottom) / 2) + top;
	        canvas.translate(x, transY);
	        d.draw(canvas);
	        canvas.restore();
	    }
	}

}
