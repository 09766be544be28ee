/*
 * Handles a tap on the highlighted part of a red packet tip by opening that packet's detail screen
 * with a bundle marking the tip as the source. The highlight, normal and background colors are
 * passed on to the parent span.
 */
package com.evsaza.bestface.view;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.HongBaoDetailActivity;
import com.evsaza.bestface.model.RedPacketTip;
import com.evsaza.bestface.order.ActivityLauncher;

class HongBaoTipClickListener extends HighlightClickableSpan {

    final HongBaoTipView tipView;
    final RedPacketTip hongBao;

    HongBaoTipClickListener(HongBaoTipView tipView, int highLightTextColor, int normalTextColor, int bgcolor,
            RedPacketTip hongBao) {
        super(highLightTextColor, normalTextColor, bgcolor);
        this.tipView = tipView;
        this.hongBao = hongBao;

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // isComeFromTip is always true here, and hongBaoId carries the id read from the tip's
        // packet.
        bundle.putBoolean("isComeFromTip", true);
        bundle.putLong("hongBaoId", hongBao.getId());
        ActivityLauncher.start(tipView.context, HongBaoDetailActivity.class, bundle);
    }
}
