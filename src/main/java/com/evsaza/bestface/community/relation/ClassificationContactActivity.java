/*
 * Shows a ClassificationContactsFragment inside a plain fragment container under a fixed title.
 * The activity itself holds no list logic.
 */
package com.evsaza.bestface.community.relation;

import android.os.Bundle;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.classificationAndNearBy.ClassificationContactsFragment;

public class ClassificationContactActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_fragment_container);
		setTitleText((CharSequence) "行业人脉");
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing fragment, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ClassificationContactsFragment()).commit();
		}
	}
}
