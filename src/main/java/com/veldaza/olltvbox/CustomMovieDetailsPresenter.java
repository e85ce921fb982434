/*
 * A full-width details presenter that starts in the full state. It places the logo using margins
 * from dimension resources and animates it up or down when the row changes between half and full
 * states. On each logo layout it stores the overview, logo and actions views in public fields,
 * which callers can read afterward.
 */
package com.veldaza.olltvbox;

import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OllDetailsOverviewLogoPresenter;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

public class CustomMovieDetailsPresenter extends FullWidthDetailsOverviewRowPresenter {
    public ViewGroup overviewView;
    public View posterView;
    public HorizontalGridView actionsView;
    /**
     * The last state seen by onLayoutLogo, starting as STATE_FULL to match the initial state, so
     * the first layout in the full state does not animate.
     */
    private int mPreviousState = STATE_FULL;

    public CustomMovieDetailsPresenter(Presenter rowPresenter, OllDetailsOverviewLogoPresenter logoPresenter) {
        super(rowPresenter, logoPresenter);
        setInitialState(STATE_FULL);
    }

    @Override
    protected void onLayoutLogo(FullWidthDetailsOverviewRowPresenter.ViewHolder vh, int oldState, boolean logoChanged) {
        View logoView = vh.getLogoViewHolder().view;

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        this.overviewView = vh.getOverviewView();
        this.posterView = vh.getLogoViewHolder().view;
        // The actions row must be a HorizontalGridView for this cast to work.
        this.actionsView = (HorizontalGridView) vh.getActionsRow();
        p.setMarginStart(logoView.getResources()
                .getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start));
        // Centers the logo on the blank-area line: top margin equals the blank height minus half
        // the logo's layout height.
        p.topMargin = logoView.getResources()
                .getDimensionPixelSize(R.dimen.lb_details_v2_blank_height) - p.height/2;

        // Equals actions height, plus description top margin, plus half the logo height. For
        // example, 100 + 20 + 60 gives a shift of 180.
        float yTranslate = logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_actions_height)
                + logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_description_margin_top)
                + p.height / 2;

        if (vh.getState() != FullWidthDetailsOverviewRowPresenter.STATE_HALF) {
            // Leaving half for another state: start 180 below and animate up by the same amount
            // back to rest.
            if (mPreviousState == FullWidthDetailsOverviewRowPresenter.STATE_HALF) {
                logoView.setTranslationY(yTranslate);
                logoView.animate()
                        .translationYBy(-yTranslate);
            }
        } else {
            // Going from full to half: start at rest, then animate down by the offset. Changes
            // involving other states start no animation.
            if (mPreviousState == FullWidthDetailsOverviewRowPresenter.STATE_FULL) {
                logoView.setTranslationY(0);
                logoView.animate().translationYBy(yTranslate);
            }
        }

        // Updated only after the checks above, which need the old value.
        mPreviousState = vh.getState();

        logoView.setLayoutParams(p);

    }

    public View getPosterView() {
        return posterView;
    }

    public ViewGroup getOverviewView() {
        return overviewView;
    }
}
