/*
 * Shows a red-packet chat bubble in one of three states: sent by the user, received but not
 * opened, or received and opened. bindData picks the state, switches the background drawable and
 * shows one of three message blocks. Only the opened state shows the comment, the amount and an
 * optional picture. The two-argument constructor fixes the bubble size and inflates the content.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.text.DecimalFormat;

public class BNHongBaoView extends LinearLayout {

    private LPNetworkImageView photoView;

    private View contentView;

    private TextView commentText;

    private TextView moneyText;

    private View openedMessageView;

    /**
     * Always two decimals and at least one integer digit: 3.5 shows as 3.50 and 0.1 as 0.10.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

    public BNHongBaoView(Context context) {
        super(context);
    }

    public BNHongBaoView(Context context, AttributeSet attrs) {
        // Only this constructor sizes, styles and inflates the view; the other constructors leave
        // an empty layout on which bindViews never ran.
        super(context, attrs);
        final int viewWidth = getResources().getDimensionPixelSize(R.dimen.dp_750_310);
        final int viewHeight = getResources().getDimensionPixelSize(R.dimen.dp_750_370);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(viewWidth,
                viewHeight);
        setLayoutParams(layoutParams);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bn_hongbao_out_view);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root returns this view, so contentView lookups search its own
        // children.
        contentView = inflater.inflate(R.layout.view_bn_hongbao, this);
        bindViews();
    }

    public BNHongBaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        commentText = (TextView) contentView.findViewById(R.id.tvComment);
        moneyText = (TextView) contentView.findViewById(R.id.tvMoney);
        photoView = (LPNetworkImageView) contentView.findViewById(R.id.imvPhoto);
        openedMessageView = contentView.findViewById(R.id.msg_in_open);
        photoView.setDontLoadSameUrl(true);
    }

    public void bindData(boolean isReceived, RedPacket data) {
        // For a sent packet data is never read, so it may be null here; it must not be null when
        // isReceived is true.
        if (!isReceived) {
            setBackgroundResource(R.drawable.bn_hongbao_out_view);
            contentView.findViewById(R.id.msg_send_out).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.msg_in_not_open).setVisibility(View.GONE);
            openedMessageView.setVisibility(View.GONE);
        } else {
            if (data.isOpened()) {
                setBackgroundResource(R.drawable.bn_hongbao_in_view_open);
                openedMessageView.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.msg_send_out).setVisibility(View.GONE);
                contentView.findViewById(R.id.msg_in_not_open).setVisibility(View.GONE);
                commentText.setText(data.getComment());
                moneyText.setText(moneyFormat.format(data.getMoney()));
                // Without a picture the photo row is hidden and the opened block, comment and
                // amount get the larger top paddings. With a picture they get smaller paddings,
                // and the photo loads from the URL that ServerConfig.toResourceUrl builds.
                if (TextUtils.isEmpty(data.getPicUrl())) {
                    openedMessageView.setPadding(0,
                            getResources().getDimensionPixelSize(R.dimen.dp_750_66), 0, 0);
                    contentView.findViewById(R.id.photoLayout).setVisibility(View.GONE);
                    commentText.setPadding(0,
                            getResources().getDimensionPixelSize(R.dimen.dp_750_65), 0, 0);
                    moneyText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp_750_4),
                            0, 0);
                } else {
                    openedMessageView.setPadding(0,
                            getResources().getDimensionPixelSize(R.dimen.dp_750_24), 0, 0);
                    contentView.findViewById(R.id.photoLayout).setVisibility(View.VISIBLE);
                    commentText.setPadding(0,
                            getResources().getDimensionPixelSize(R.dimen.dp_750_14), 0, 0);
                    // Each branch sets all three paddings, so binding the same view again in the
                    // other case leaves no spacing from the earlier bind.
                    moneyText.setPadding(0, 0, 0, 0);
                    photoView.setImageUrl(ServerConfig.toResourceUrl(data.getPicUrl()));
                }
            } else {
                setBackgroundResource(R.drawable.bn_hongbao_in_view);
                contentView.findViewById(R.id.msg_send_out).setVisibility(View.GONE);
                contentView.findViewById(R.id.msg_in_not_open).setVisibility(View.VISIBLE);
                openedMessageView.setVisibility(View.GONE);
            }
        }
    }
}
