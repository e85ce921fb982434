/*
 * Puts a details row's image into the logo view. When the view holder takes its size from the
 * drawable, it sizes the ConstraintLayout container to the drawable's intrinsic size, shrunk to
 * fit any max width or height. After that it tells the parent presenter that the logo is bound.
 */
package androidx.leanback.widget;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.ViewGroup;
import android.widget.ImageView;

import tv.oll.androidtv.box.R;

public class OllDetailsOverviewLogoPresenter extends DetailsOverviewLogoPresenter {

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // The item must be a DetailsOverviewRow, or this cast throws ClassCastException.
        DetailsOverviewRow row = (DetailsOverviewRow) item;
        ImageView imageView = holder.view.findViewById(R.id.details_overview_image);

        ConstraintLayout parent = (ConstraintLayout) holder.view;

        imageView.setImageDrawable(row.getImageDrawable());

        DetailsOverviewLogoPresenter.ViewHolder vh = (DetailsOverviewLogoPresenter.ViewHolder) holder;
        if (isBoundToImage(vh, row)) {
            if (vh.isSizeFromDrawableIntrinsic()) {
                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                lp.width = row.getImageDrawable().getIntrinsicWidth();
                lp.height = row.getImageDrawable().getIntrinsicHeight();
                // Example: a 400x200 drawable with max width 200 and max height 150 gives scale
                // 0.5 from the width. The height ratio is 150/200 = 0.75, so the minimum stays 0.5
                // and the result is 200x100.
                if (parent.getMaxWidth() > 0 || parent.getMaxHeight() > 0) {
                    float scale = 1;
                    if (parent.getMaxWidth() > 0 && lp.width > parent.getMaxWidth()) {
                        scale = (float) parent.getMaxWidth() / lp.width;
                    }
                    if (parent.getMaxHeight() > 0 && lp.height > parent.getMaxHeight()) {
                        scale = Math.min(scale, (float) parent.getMaxHeight() / lp.height);
                    }
                    // The compound assignment converts back to int, so fractional pixels are
                    // truncated.
                    lp.width *= scale;
                    lp.height *= scale;
                }
                parent.setLayoutParams(lp);
            }
            // The parent presenter is notified only when the holder is bound to this row's image,
            // after any resizing.
            vh.mParentPresenter.notifyOnBindLogo(vh.mParentViewHolder);
        }

    }
}
