/*
 * Click handler that opens a share sheet and wires its three buttons, each button listener
 * receiving this object, which holds the title and URL, plus the dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evsaza.utils.device.DeviceInfo;

class ShareDialogClickListener
  implements View.OnClickListener
{
  final ActivityDetailPage activityPage;
  final String shareTitle;
  final String shareUrl;
  
  /**
   * The two strings are kept as the share title and URL for the button listeners.
   */
  ShareDialogClickListener(ActivityDetailPage detailPage, String paramString1, String paramString2)
  {
    activityPage = detailPage;
    shareTitle = paramString1;
    shareUrl = paramString2;
  }
  
  @Override
  public void onClick(View view)
  {
    // Builds a bottom share sheet as wide as the screen.
    Dialog dialog = new Dialog(activityPage, R.style.CustomDialog);
    dialog.setContentView(R.layout.dialog_share_external_activity_page);
    // The width only takes effect once the changed layout params are written back with
    // setAttributes.
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    layoutParams.width = DeviceInfo.getScreenWidth(activityPage);
    dialog.getWindow().setAttributes(layoutParams);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
    dialog.show();
    // Buttons are looked up on the dialog's own content view, not on the activity.
    dialog.findViewById(R.id.weixinFriendsLayout).setOnClickListener(new ShareDialogClickListener2(this, dialog));
    dialog.findViewById(R.id.friendsCircleLayout).setOnClickListener(new SharePopupClickListener(this, dialog));
    dialog.findViewById(R.id.btnLeft).setOnClickListener(new DismissDialogClickListener(this, dialog));
  }
}
