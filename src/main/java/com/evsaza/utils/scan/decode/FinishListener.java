/*
 * Finishes the given activity whether it is used as a dialog cancel listener, a dialog click
 * listener or a Runnable.
 */
package com.evsaza.utils.scan.decode;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener
  implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable
{
  private final Activity activity;

  public FinishListener(Activity activityToFinish)
  {
    this.activity = activityToFinish;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    run();
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    run();
  }

  @Override
  public void run()
  {
    this.activity.finish();
  }
}
