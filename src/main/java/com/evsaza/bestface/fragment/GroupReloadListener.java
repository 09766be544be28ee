/*
 * Retries the group load, with the loading view shown, when the loading view's reload action
 * fires, using the fragment's current tag.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.LoadingView;

class GroupReloadListener implements LoadingView.ReloadListener{

    final GroupListFragment fragment;
    GroupReloadListener(GroupListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.loadGroups(true, fragment.groupTag);
    }

}
