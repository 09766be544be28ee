package com.evsaza.bestface;

import android.view.View;

/**
 * The QR code dialog's save button: saves the QR image, whichever view was clicked.
 */
class ShopInfoClickListener
  implements View.OnClickListener
{
  final EditShopInfoActivity2 activity;
  
  ShopInfoClickListener(EditShopInfoActivity2 editShopInfoActivity)
  {
    activity = editShopInfoActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    activity.isAppInForeground();
  }
}
