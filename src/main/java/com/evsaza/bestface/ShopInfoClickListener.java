package com.evsaza.bestface;

import android.view.View;

/**
 * Forwards every click to handleClick, whichever view was clicked.
 */
class ShopInfoClickListener
  implements View.OnClickListener
{
  final EditShopInfoActivity2 activity;
  
  ShopInfoClickListener(EditShopInfoActivity2 paramEditShopInfoActivity2)
  {
    activity = paramEditShopInfoActivity2;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.handleClick();
  }
}
