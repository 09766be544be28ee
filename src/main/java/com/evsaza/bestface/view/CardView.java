/*
 * Displays a business card. The two-argument constructor reads the card type from styled
 * attributes and inflates a layout into this vertical LinearLayout: the share layout for type 1,
 * the send layout for anything else. It then binds the child views once in initViews. After that,
 * callers fill the card through independent setters; each writes one child view and puts a blank,
 * a placeholder text or a default image in place of empty input. The type stays in a field because
 * setTitle checks it again to keep the divider hidden on the share layout.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class CardView extends LinearLayout {

    /**
     * Card type read from attributes at construction; 1 selects the share layout, and any other
     * value (default 0) selects the send layout.
     */
    private int type;
    private View rootView;

    private View dividerView;
    private TextView titleView;
    private LPNetworkRoundedImageView profileImageView;
    private TextView nameView;
    private TextView postView;
    private TextView companyView;
    private TextView phoneView;
    private View realView;
    private TextView vipView;


    public CardView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates a layout and binds the child fields, so the setters below
     * rely on the view having been created through it, as happens when it is declared in XML.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CardView, 0, 0);

        try {
            // 名片类型
            type = a.getInt(13, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            a.recycle();
        }

        this.setOrientation(LinearLayout.VERTICAL);
        // Sets the card to match its parent's width and wrap its content's height.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        if(type == 1){
            //分享名片布局
            rootView = LayoutInflater.from(context).inflate(R.layout.view_card_share, this);
        }else{
            //发送名片布局
            rootView = LayoutInflater.from(context).inflate(R.layout.view_card_send, this);
        }

        // Must run after inflation: initViews looks children up in rootView, and inflate with a
        // root returns that root, this view, once the layout is attached to it.
        initViews();
    }


    /**
     * Caches every child view so the setters avoid repeated lookups; a layout lacking one of these
     * ids leaves that field null.
     */
    private void initViews() {

        dividerView = rootView.findViewById(R.id.card_dividerView);
        titleView = (TextView) rootView.findViewById(R.id.card_titleView);
        profileImageView = (LPNetworkRoundedImageView) rootView.findViewById(R.id.card_imgProfile);
        profileImageView.setDontLoadSameUrl(true);
        nameView = (TextView) rootView.findViewById(R.id.card_name);
        postView = (TextView) rootView.findViewById(R.id.card_post);
        companyView = (TextView) rootView.findViewById(R.id.card_company);
        phoneView = (TextView) rootView.findViewById(R.id.card_phone);
        realView = rootView.findViewById(R.id.imgReal);
        vipView = (TextView) rootView.findViewById(R.id.card_vip);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A null or empty title hides the title and its divider together. A non-empty one shows both,
     * and then the share layout (type 1) hides the divider again, so on that layout the title
     * never has a divider.
     */
    public void setTitle(String txt){
        if(TextUtils.isEmpty(txt)){
            titleView.setVisibility(GONE);
            dividerView.setVisibility(GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            if(type == 1){
                dividerView.setVisibility(View.GONE);
            }
            titleView.setText(txt);
        }
    }

    /**
     * A null or empty URL shows the bundled default_profile drawable instead of leaving the
     * previous image in place.
     */
    public void setImgProfile(String url){
        if(!TextUtils.isEmpty(url)){
            profileImageView.setImageUrl(url);
        }else{
            profileImageView.setImageResource(R.drawable.default_profile);
        }
    }

    /**
     * Only positive resource ids are applied; 0 or a negative value leaves the current image
     * unchanged.
     */
    public void setImgProfileResouse(int resId){
        if(resId>0){
            profileImageView.setImageResource(resId);
        }
    }

    /**
     * Null or empty becomes an empty string, which clears text left by an earlier call.
     */
    public void setName(String name){
        nameView.setText(TextUtils.isEmpty(name) ? "": name);
    }

    public void setPost(String post){
        postView.setText(TextUtils.isEmpty(post)?"":post);
    }

    /**
     * Unlike name and post, an empty company shows a placeholder text rather than a blank.
     */
    public void setCompany(String company){
        companyView.setText(TextUtils.isEmpty(company)?"(未填写公司)":company);
    }

    /**
     * phoneType 2 and 3 show fixed messages and ignore phone; type 1 and any unknown type show the
     * number, or a placeholder when it is empty. For example setPhoneInfo("138", 2) shows the
     * friends-only message, not the number.
     */
    public void setPhoneInfo(String phone,int phoneType){

        switch (phoneType) {
            case 1:         //显示手机号
                phoneView.setText(TextUtils.isEmpty(phone)?"(未填写电话号码)":phone);
                break;
            case 2:         //显示成为好友可见
                phoneView.setText("成为好友后可见");
                break;
            case 3:         //显示未公开
                phoneView.setText("未公开");
                break;
            default :       //默认显示手机号
                phoneView.setText(TextUtils.isEmpty(phone)?"(未填写电话号码)":phone);
                break;
        }

    }

    /**
     * Shows the mobile number, or the landline when there is no mobile number.
     */
    public void setPhones(String phone, String tel){
        // When both are empty, tel is passed on and setPhoneInfo shows its placeholder; type 1
        // means the number itself is displayed.
        setPhoneInfo(TextUtils.isEmpty(phone) ? tel : phone, 1);
    }

    public void setReal(boolean real){
        realView.setVisibility(real?VISIBLE:GONE);
    }

    /**
     * Shows the owner's VIP level as a badge, e.g. "VIP3"; level 0 or less hides it. An expired
     * VIP (valid false) keeps the badge but dims it.
     */
    public void setVip(int level, boolean valid){
        if(level <= 0){
            vipView.setVisibility(GONE);
            return;
        }
        vipView.setVisibility(VISIBLE);
        vipView.setText("VIP" + level);
        // Alpha is set on every visible call, so a badge dimmed earlier returns to full opacity
        // once valid becomes true.
        vipView.setAlpha(valid ? 1.0f : 0.4f);
    }




}
