/*
 * Abstract RecyclerView adapter for a community timeline of CircleFeed items. Each row is inflated
 * from item_community_timeline and wrapped in a FeedItemHolder. Its like and open-red-envelope
 * callbacks go to the subclass's onContentClicked and onPraiseClicked. A single LoadingView footer
 * tagged "footer" is created lazily and reused for the loading, error and empty states. hideFooter
 * removes it, so the next state call builds a new one.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.community.CommunityViewHolder;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.view.LoadingView;

import java.util.List;

public abstract class TimelineAdapter extends BaseRecyclerAdapter<CircleFeed> {

    /**
     * Read only when the footer is created; a listener set after that does not reach an existing
     * footer.
     */
    LoadingView.ReloadListener reloadListener;
    /**
     * Passed to the footer at creation like reloadListener; it is only read here.
     */
    LoadingView.LoadEmptyListener emptyListener;

    public TimelineAdapter(Context context, List<CircleFeed> list, RecyclerView CRV) {
        super(context, list, CRV);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int type) {
        View view = View.inflate(context, R.layout.item_community_timeline, null);
        // The type argument is ignored, so every holder built here uses the same layout and
        // FeedItemHolder.
        return new FeedItemHolder(this, view);
    }

    public abstract void onPraiseClicked(CircleFeed feed);

    public abstract void onContentClicked(CircleFeed feed);

    public void setReloadListener(LoadingView.ReloadListener listener) {
        reloadListener = listener;
    }

    public void showFooterLoading() {
        // Creates the footer first if none exists, so this works from a state with no footer.
        getFooter().showLoadingState(getContext());
    }

    /**
     * Looks up the footer holder by its tag. On first use it creates the LoadingView, wires the
     * current listeners and adds it under that tag; later calls reuse the existing view.
     */
    private LoadingView getFooter() {
        BaseViewHolder<?> viewHolder = findFooter("footer");
        LoadingView loadingView;
        if (viewHolder == null) {
            loadingView = new LoadingView(getContext());
            // Sets LoadingView's own intercept-on-attach flag before the footer is added.
            loadingView.setInterceptShowOnAttach(true);
            loadingView.setReloadListener(reloadListener);
            loadingView.setEmptyListener(emptyListener);
            addFooter(loadingView, "footer");
        } else {
            loadingView = (LoadingView) viewHolder.getItemView();
        }
        return loadingView;
    }

    public void showFooterError(String message) {
        // Shows the loading_failure image with the given message and a reload label, so a tap can
        // reach reloadListener.
        getFooter().showLoadErrorWithImage(
                getContext(), R.drawable.loading_failure, message,
                getContext().getString(R.string.data_load_reload)
        );
    }

    public void hideFooter() {
        // Only the footer with this tag is removed; the next show call recreates it with the
        // listeners current at that time.
        removeFooter("footer");
    }

    public void showFooterEmpty() {
        LoadingView loadingView = getFooter();
        loadingView.setEmptyImage(R.drawable.icon_no_content_bf_syq);
        loadingView.showEmpty(getContext(), "商家还未发布动态", true);
        // While showing the empty state, this also removes any footer tagged
        // CommunityProfileFooter.
        removeFooter("CommunityProfileFooter");
    }

    /**
     * A non-static inner class, so each holder calls the abstract callbacks of the adapter
     * instance that created it.
     */
    class TimelineViewHolder extends CommunityViewHolder {

        public TimelineViewHolder(View itemView) {
            super(itemView, 2);
        }

        @Override
        public void onLike(CircleFeed feed) {
            // A like goes to onContentClicked, and opening a red envelope goes to onPraiseClicked.
            onContentClicked(feed);
        }

        @Override
        public void onOpenHongbao(CircleFeed feed) {
            onPraiseClicked(feed);
        }

        /**
         * Comment and delete events do nothing in this timeline.
         */
        @Override
        public void onComment(CircleFeed feed, CircleComment comment) {

        }

        @Override
        public void deleteTimeline(long timelineId) {

        }
    }
}
