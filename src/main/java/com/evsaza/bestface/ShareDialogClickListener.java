package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.evsaza.utils.device.DeviceInfo;

class ShareDialogClickListener
  implements View.OnClickListener
{
  final ActivityDetailPage activityPage;
  final String shareTitle;
  final String shareUrl;
  
  ShareDialogClickListener(ActivityDetailPage paramActivityDetailPage, String paramString1, String paramString2)
  {
    activityPage = paramActivityDetailPage;
    shareTitle = paramString1;
    shareUrl = paramString2;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Builds a bottom share sheet as wide as the screen. Gravity 80 is Gravity.BOTTOM.
    Dialog localDialog = new Dialog(activityPage, R.style.CustomDialog);
    localDialog.setContentView(R.layout.dialog_share_external_activity_page);
    WindowManager.LayoutParams localLayoutParams = localDialog.getWindow().getAttributes();
    localLayoutParams.width = DeviceInfo.getScreenWidth(activityPage);
    localDialog.getWindow().setAttributes(localLayoutParams);
    localDialog.getWindow().setGravity(80);
    localDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
    localDialog.show();
    // Listeners are attached after show(). Each one receives the dialog so it can dismiss it.
    localDialog.findViewById(R.id.weixinFriendsLayout).setOnClickListener(new ShareDialogClickListener2(this, localDialog));
    localDialog.findViewById(R.id.friendsCircleLayout).setOnClickListener(new SharePopupClickListener(this, localDialog));
    localDialog.findViewById(R.id.btnLeft).setOnClickListener(new DismissDialogClickListener(this, localDialog));
  }
}
