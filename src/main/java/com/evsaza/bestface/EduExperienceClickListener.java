/*
 * Click handler that tells the education fragment to save, passing the activity's isAdd flag as
 * read at click time.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.fragment.EditEduExperpriseFragment;

class EduExperienceClickListener
  implements View.OnClickListener
{
  final EditEduAndCareerPathActivity activity;
  final EditEduExperpriseFragment fragment;
  
  EduExperienceClickListener(EditEduAndCareerPathActivity editEduAndCareerPathActivity, EditEduExperpriseFragment editEduExperpriseFragment)
  {
    activity = editEduAndCareerPathActivity;
    fragment = editEduExperpriseFragment;
  }
  
  @Override
  public void onClick(View v)
  {
    fragment.saveEducation(activity.isAdd);
  }
}
