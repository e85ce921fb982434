/*
 * Keeps the seek bar and time labels of the most recently created row view holder, so
 * setProgressVisibility can hide or show playback progress later.
 */
package androidx.leanback.widget;

import android.annotation.SuppressLint;
import androidx.leanback.R;
import android.view.ViewGroup;
import android.widget.TextView;

public class OllPlaybackTransportRowPresenter extends PlaybackTransportRowPresenter {
    /**
     * These are set only in createRowViewHolder and refer to the latest holder created.
     */
    private SeekBar mProgressBar;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private TextView mSeparateTime;

    @SuppressLint({"RestrictedApi"})
    public void setProgressVisibility(boolean visible) {
        // Before any view holder exists, the call does nothing.
        if (this.mProgressBar != null) {
            if (!visible) {
                // A max of 100 with progress 0 leaves the hidden bar empty.
                this.mProgressBar.setMax(100);
                this.mProgressBar.setProgress(0);
            } else {
                this.mProgressBar.setMax(2147483647);
            }

            this.mProgressBar.setFocusable(false);
            // 0 is View.VISIBLE and 8 is View.GONE, so all three labels appear or vanish together.
            this.mCurrentTime.setVisibility(visible ? 0 : 8);
            this.mTotalTime.setVisibility(visible ? 0 : 8);
            this.mSeparateTime.setVisibility(visible ? 0 : 8);
        }
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        ViewHolder vh = (ViewHolder) super.createRowViewHolder(parent);
        this.mProgressBar = vh.mProgressBar;
        this.mCurrentTime = vh.mCurrentTime;
        this.mTotalTime = vh.mTotalTime;
        this.mSeparateTime = vh.view.findViewById(R.id.separate_time);
        return vh;
    }
}
