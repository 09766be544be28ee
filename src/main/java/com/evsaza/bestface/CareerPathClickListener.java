/*
 * Click handler that tells the career-path fragment to save, passing the activity's isAdd flag as
 * it stands at click time rather than when the listener was built.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.fragment.EditCareePathFragment;

class CareerPathClickListener
  implements View.OnClickListener
{
  final EditEduAndCareerPathActivity activity;
  final EditCareePathFragment fragment;
  
  CareerPathClickListener(EditEduAndCareerPathActivity editEduAndCareerPathActivity, EditCareePathFragment editCareePathFragment)
  {
    activity = editEduAndCareerPathActivity;
    fragment = editCareePathFragment;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.saveCareerPath(activity.isAdd);
  }
}
