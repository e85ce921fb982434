/*
 * A title bar that inflates its own layout with a title text and four filter buttons for films,
 * serials, genres and year. It acts as the leanback title view through TitleViewAdapter, which
 * passes on only title text. Button clicks are turned into a FilterType for the registered
 * listener. Callers control the buttons' selection, visibility and labels. Each focusSearch first
 * notifies the focus listener, then prefers the explicit left/right next-focus ids inside this
 * view.
 */
package com.veldaza.olltvbox;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.TitleViewAdapter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public class CustomTitleView
        extends RelativeLayout
        implements TitleViewAdapter.Provider, View.OnClickListener {

    private final TextView titleView;
    /**
     * The adapter returns no search affordance and ignores the search listener and badge. setTitle
     * is passed through to this view.
     */
    private final TitleViewAdapter titleViewAdapter = new TitleViewAdapter() {
        public View getSearchAffordanceView() {
            return null;
        }

        public void setOnSearchClickedListener(View.OnClickListener listener) {
        }

        public void setTitle(CharSequence titleText) {
            CustomTitleView.this.setTitle(titleText);
        }

        public void setBadgeDrawable(Drawable drawable) {
        }

        public void updateComponentsVisibility(int flags) {
            boolean showSearch = (flags & 4) == 4;
        }

        private void updateBadgeVisibility(boolean visible) {
            if (visible) {
                CustomTitleView.this.titleView.setVisibility(View.VISIBLE);
            } else {
                CustomTitleView.this.titleView.setVisibility(View.GONE);
            }
        }
    };
    private final Button btnFilms;
    private final Button btnSerials;
    private final Button btnGenres;
    private final Button btnYear;
    /**
     * Both listeners are optional; while null, clicks and focus searches are not reported.
     */
    private OnFilterClickListener onFilterClickListener;
    private OnFocusListener onFocusListener;
    /**
     * The genre index supplied by setCurrentGenre, 0 until then.
     */
    private int currentGenrePosition = 0;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout, so v is this view.
        View v = inflater.inflate(R.layout.custom_title_view, this);

        titleView = v.findViewById(R.id.title_tv);

        btnFilms = v.findViewById(R.id.btn_filter_films);
        btnSerials = v.findViewById(R.id.btn_filter_serials);
        btnGenres = v.findViewById(R.id.btn_filter_genre);
        btnYear = v.findViewById(R.id.btn_filter_year);

        btnFilms.setOnClickListener(this);
        btnSerials.setOnClickListener(this);
        btnGenres.setOnClickListener(this);
        btnYear.setOnClickListener(this);
    }

    /**
     * A null title is ignored and the previous text and visibility stay.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null drawable does nothing and does not bring the title back.
     */
    public void setBadgeDrawable(Drawable drawable) {
        // A badge replaces the title text
        if (drawable != null) {
            titleView.setVisibility(View.GONE);
        }
    }


    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }


    @Override
    public View focusSearch(View v, int direction) {
        // Called on every focus search in any direction, before a target is chosen.
        if (onFocusListener != null) {
            onFocusListener.onFocusChange();
        }
        int nextId = -1;
        View nextView = null;
        // Only left and right use explicit ids; up and down go straight to the parent's search. -1
        // is View.NO_ID, meaning no id was set.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    nextId = v.getNextFocusLeftId();
                    break;
                case View.FOCUS_RIGHT:
                    nextId = v.getNextFocusRightId();
                    break;
            }
            if (nextId != -1) {
                // findViewById searches only this view's subtree, so an id outside it yields null
                // and falls back.
                nextView = findViewById(nextId);
            }
        }
        Log.e("testeee", "focusSearch");
        // A found view that is not focusable also falls back to the default search.
        if (nextView != null && nextView.isFocusable()) {
            return nextView;
        } else {
            return super.focusSearch(v, direction);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    @Override
    public void onClick(View v) {
        FilterType type = null;
        // An id not matched here leaves type null, so nothing is reported.
        switch (v.getId()) {
            case R.id.btn_filter_films:
                type = FilterType.FILMS;
                break;
            case R.id.btn_filter_serials:
                type = FilterType.SERIALS;
                break;
            case R.id.btn_filter_genre:
                type = FilterType.GENRES;
                break;
            case R.id.btn_filter_year:
                type = FilterType.YEARS;
                break;
        }
        if (type != null && onFilterClickListener != null) {
            onFilterClickListener.onFilterClick(type);
        }
    }

    /**
     * Only sets the chosen button as selected and clears none of the others; call resetSelection
     * first to keep a single selection. A null type throws in the switch.
     */
    public void setButtonSelected(FilterType filterType) {
        switch (filterType) {
            case FILMS:
                btnFilms.setSelected(true);
                break;
            case SERIALS:
                btnSerials.setSelected(true);
                break;
            case GENRES:
                btnGenres.setSelected(true);
                break;
            case YEARS:
                btnYear.setSelected(true);
                break;
        }
    }

    public void resetSelection() {
        btnFilms.setSelected(false);
        btnSerials.setSelected(false);
        btnGenres.setSelected(false);
        btnYear.setSelected(false);
    }

    /**
     * The buttons can be shown again one at a time with the show methods below.
     */
    public void hideButtons() {
        btnFilms.setVisibility(GONE);
        btnSerials.setVisibility(GONE);
        btnGenres.setVisibility(GONE);
        btnYear.setVisibility(GONE);
    }

    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    /**
     * Label and position are stored separately; nothing checks that they match.
     */
    public void setCurrentGenre(String currentGenre, int selectedGenre) {
        btnGenres.setText(currentGenre);
        currentGenrePosition = selectedGenre;
    }

    public int getCurrentGenrePosition() {
        return currentGenrePosition;
    }

    public void showFilmsButton() {
        btnFilms.setVisibility(View.VISIBLE);
    }

    public void showSerialsButton() {
        btnSerials.setVisibility(View.VISIBLE);
    }

    public void showGenreButton() {
        btnGenres.setVisibility(View.VISIBLE);
    }

    public void showYearButton() {
        btnYear.setVisibility(View.VISIBLE);
    }

    /**
     * Sets one filter button's label from a string resource. The Integer is unboxed, so a null id
     * would throw.
     */
    public void setTitle(@NotNull Integer titleTextResID, @NotNull FilterType filterType) {
        switch (filterType) {
            case FILMS:
                btnFilms.setText(titleTextResID);
                break;
            case SERIALS:
                btnSerials.setText(titleTextResID);
                break;
            case GENRES:
                btnGenres.setText(titleTextResID);
                break;
            case YEARS:
                btnYear.setText(titleTextResID);
                break;
            default :
                break;
        }
    }

    /**
     * Receives the type of the filter button that was clicked.
     */
    public interface OnFilterClickListener {
        void onFilterClick(FilterType filterType);
    }

    /**
     * Takes no arguments and is called at the start of each focusSearch.
     */
    public interface OnFocusListener {
        void onFocusChange();
    }

    public enum FilterType {
        FILMS, SERIALS, GENRES, YEARS
    }
}
