package com.veldaza.olltvbox.ui.pagination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.veldaza.olltvbox.R;
import com.veldaza.olltvbox.rest.entity.common.MediaEntity;
import com.veldaza.olltvbox.ui.OllCardView;
import com.veldaza.olltvbox.util.TariffsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged grid's adapter: the items of the pages loaded so far, then, while the next page loads,
 * one loading card (the card given, shown by LoadingPresenter), or one retry card when a load
 * failed. Items are shown by presenterSelector; selector joins it with the two cards' presenters.
 */
public abstract class PaginationAdapter extends ArrayObjectAdapter {

    private static final Object LOADING = new Object();
    private static final Object ERROR = new Object();

    public PaginationAdapter(Context context, PresenterSelector presenterSelector, OllCardView loadingCard, ClassPresenterSelector selector) {
        final Presenter loadingPresenter = new LoadingPresenter(loadingCard);
        final Presenter errorPresenter = new ErrorPresenter();
        selector.addClassPresenterSelector(Object.class, new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item == LOADING) return loadingPresenter;
                if (item == ERROR) return errorPresenter;
                return presenterSelector.getPresenter(item);
            }

            @Override
            public Presenter[] getPresenters() {
                return new Presenter[]{loadingPresenter, errorPresenter};
            }
        });
        setPresenterSelector(selector);
    }

    /** The loaded items, without the loading or retry card. */
    public abstract List<Object> getAllItems();

    /** Adds the items of a page that are not in the adapter yet. */
    public abstract void addAllItems(List<Object> items);

    /** The adapter's items, without the loading or retry card. */
    protected List<Object> getItems() {
        List<Object> items = new ArrayList<>();
        for (Object item : unmodifiableList()) {
            if (item != LOADING && item != ERROR) items.add(item);
        }
        return items;
    }

    /** Appends the posts after the items already there. */
    protected void addPosts(List<Object> posts) {
        addAll(size(), posts);
    }

    /** Whether the loading card is not shown yet. */
    public boolean shouldShowLoadingIndicator() {
        return indexOf(LOADING) < 0;
    }

    /** Replaces a retry card by the loading card at the end. */
    public void showLoadingIndicator() {
        remove(ERROR);
        add(LOADING);
    }

    public void removeLoadingIndicator() {
        remove(LOADING);
    }

    /** The retry card at the end, once. */
    public void showErrorCard() {
        if (indexOf(ERROR) < 0) add(ERROR);
    }

    /** Marks free the items of the purchased subscriptions and redraws them. */
    public void updateSubsForItems(ArrayList<Integer> subsId) {
        for (int i = 0; i < size(); i++) {
            Object item = get(i);
            if (item instanceof MediaEntity && ((MediaEntity) item).getSubs() != null
                    && TariffsUtil.INSTANCE.hasTariff(subsId, ((MediaEntity) item).getSubs().getSubsId())) {
                ((MediaEntity) item).setItemFree(1);
                notifyArrayItemRangeChanged(i, 1);
            }
        }
    }

    /** Puts the item in the place of the equal one (same id), if the adapter holds it. */
    public void updateItem(MediaEntity item) {
        int index = indexOf(item);
        if (index >= 0) replace(index, item);
    }

    /** The retry card (card_item_retry). */
    private static class ErrorPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_retry, parent, false);
            view.setFocusable(true);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
