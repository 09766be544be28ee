/*
 * Base fragment with helpers that put a passed-in LoadingView into a loading, content, error or
 * empty state, plus toasts that are skipped when the fragment has no context. Subclasses keep
 * their own LoadingView and pass it in on each call.
 */
package com.evsaza.bestface.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.view.LoadingView;

public class BaseLoadingFragment extends Fragment {

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Assumes the host activity is a BaseActivity; any other host makes this cast throw when
        // the fragment is shown again.
        if (!hidden) {
            ((BaseActivity) getActivity()).setTitleBarVisible(true);
        }
    }


    public void showLoading(final LoadingView loadingView) {
        loadingView.showLoading(getActivity());
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading(final LoadingView loadingView) {
        loadingView.showContent(getActivity());
        // Uses INVISIBLE rather than GONE, so the view keeps its space in the layout.
        loadingView.setVisibility(View.INVISIBLE);
    }

    public void showLoadingMessage(final LoadingView loadingView, final int resId) {
        loadingView.showLoadError(getActivity(), resId);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingDetail(final LoadingView loadingView, int imgId, final String errorMsg, final String btnTxt) {
        // Unlike the other helpers, this one does not make the view visible; a caller whose
        // LoadingView may be hidden has to do that itself.
        loadingView.showLoadErrorWithImage(getContext(), imgId, errorMsg, btnTxt);
    }

    public void showLoadingWithFlag(final LoadingView loadingView, final int resId, boolean showLoad) {
        loadingView.showEmptyWithResText(getActivity(), resId, showLoad);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingText(final LoadingView loadingView, final String loadText, final boolean showLoad) {
        loadingView.showEmpty(getActivity(), loadText, showLoad);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingTextTimed(final LoadingView loadingView, final String loadText, final boolean showLoad, int type) {
        loadingView.showEmptyWithTextAndImage(getActivity(), loadText, showLoad, type);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingAlt(final LoadingView loadingView) {
        loadingView.showLoadingState(getActivity());
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示Toast提示。
     */
    public void showToastText(final CharSequence msg) {
        // getContext returns null once the fragment is detached, for example when a network
        // callback arrives after the screen has closed, so the toast is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示Toast提示。
     */
    public void showToastRes(final int msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public String getUniqueId() {
        // Returns the decimal string of this instance's hashCode.
        return String.valueOf(hashCode());
    }

}
