/*
 * Opens the screen for creating a multi-person chat when the empty-state create button is tapped;
 * that button is shown only for group tag 1.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import com.evsaza.bestface.CreateMultiChatActivity;

class CreateClickListener implements View.OnClickListener{

    final GroupListFragment fragment;

    CreateClickListener(GroupListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CreateMultiChatActivity.launch(fragment.getActivity(), null);
    }

}
