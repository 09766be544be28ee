/*
 * Opens an edit screen for one education record or one career-path record, and the caller gets a
 * result back. Each static launcher puts the page type, the record and an add flag into the intent
 * extras and starts the activity for a result. onCreate reads them back, adds the matching
 * fragment into the page layout and binds the Save title button to a listener built around that
 * fragment. Any page type other than "education_info", including a missing one, selects the
 * career-path branch.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;

import com.evsaza.bestface.fragment.EditCareePathFragment;
import com.evsaza.bestface.fragment.EditEduExperpriseFragment;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.bestface.model.WorkExperience;
import com.evsaza.bestface.order.ActivityLauncher;

public class EditEduAndCareerPathActivity extends BaseActivity
{

    /**
     * Only the education key is filled here, so the caller must pass page type "education_info"
     * for readExtras to read this record back.
     */
    public static void launchEduExperience(Activity activity, String pageType,
            EducationRecord eduExperience, boolean isAdd, int requestCode)
    {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putSerializable("extra_eduExperience", eduExperience);
        bundle.putBoolean("extra_is_add", isAdd);

        ActivityLauncher.startForResult(activity, EditEduAndCareerPathActivity.class,
                bundle, requestCode);
    }

    public static void launchCareerPath(Activity activity, String pageType,
            WorkExperience careerPath, boolean isAdd, int requestCode)
    {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putSerializable("extra_careerPath", careerPath);
        bundle.putBoolean("extra_is_add", isAdd);

        ActivityLauncher.startForResult(activity, EditEduAndCareerPathActivity.class,
                bundle, requestCode);
    }

    private String pageType;
    private EducationRecord eduExperience;
    private WorkExperience careerPath;

    boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_edit_edu_and_career);

        setRightTitleTextById(R.string.save);

        // readExtras must run before setupFragment, which branches on pageType and hands the
        // record and isAdd to the new fragment. The layout is set first so that R.id.layout_edit
        // exists when the fragment is added.
        readExtras();
        setupFragment();
    }

    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras, pageType stays null and isAdd stays false, so setupFragment takes the
        // career-path branch with a null record.
        if (bundle != null)
        {
            pageType = bundle.getString("page_type");
            isAdd = bundle.getBoolean("extra_is_add", false);
            if ("education_info".equals(pageType))
            {
                eduExperience = (EducationRecord) bundle
                        .getSerializable("extra_eduExperience");
            }
            else
            {
                careerPath = (WorkExperience) bundle
                        .getSerializable("extra_careerPath");
            }

        }
    }

    private void setupFragment()
    {
        if ("education_info".equals(pageType))
        {
            setTitleText("编辑教育经历");
            EditEduExperpriseFragment fragment2 = new EditEduExperpriseFragment(
                    eduExperience, isAdd);

            getSupportFragmentManager().beginTransaction().add(R.id.layout_edit, fragment2).commit();

            // The listener is given the same fragment instance that was just added to the layout.
            setRightTitleListener(new EduExperienceClickListener(this,
                    fragment2));
        }
        else
        {
            setTitleText("编辑事业轨迹");
            EditCareePathFragment fragment3 = new EditCareePathFragment(
                    careerPath, isAdd);

            getSupportFragmentManager().beginTransaction().add(R.id.layout_edit, fragment3).commit();

            setRightTitleListener(new CareerPathClickListener(this, fragment3));
        }

    }
}
