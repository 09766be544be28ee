package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.fragment.EditEduExperpriseFragment;

/**
 * Opens the education fragment's date picker with the activity's current edit data.
 */
class EduExperienceClickListener
  implements View.OnClickListener
{
  final EditEduAndCareerPathActivity activity;
  final EditEduExperpriseFragment fragment;
  
  EduExperienceClickListener(EditEduAndCareerPathActivity paramEditEduAndCareerPathActivity, EditEduExperpriseFragment paramEditEduExperpriseFragment)
  {
    activity = paramEditEduAndCareerPathActivity;
    fragment = paramEditEduExperpriseFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    fragment.saveEducation(activity.isAdd);
  }
}
