/*
 * A stripe module presenter for vertical channel cards. It registers one ClassPresenterSelector,
 * mapping ListItemEntity to ChannelVerticalMainCardPresenter, under ModuleVariant.VERTICAL, and
 * returns it for every module config whatever the config's variant. Its padding, margin, spacing
 * and row height are read from dimension resources through the application context, each falling
 * back to 0 when there is no context.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.ViewGroup
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.ChannelVerticalMainCardPresenter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.util.EnumMap

class ChannelVerticalStripeModulePresenter(context: Context?, acitivity: MainActivity?, dataSourceLoader: DataSourceLoader?) :
       StripeModulePresenter(context, acitivity, dataSourceLoader) {

    /**
     * Only VERTICAL is ever filled in, so a lookup under any other variant returns null.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
        EnumMap(ModuleVariant::class.java)


    init {
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] = ClassPresenterSelector()
            .addClassPresenter(ListItemEntity::class.java, ChannelVerticalMainCardPresenter(context, acitivity));
    }

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        // The non-null cast makes a null result, or a holder of another type from the base class,
        // fail here with an exception rather than later.
        return super.onCreateViewHolder(parent, pool) as StripeModulePresenter.ViewHolder
    }

    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        // The moduleConfig argument is ignored. The selector picks a card presenter by item class,
        // so items that are not ListItemEntity or a subclass of it get no presenter.
        return mVariantCardPresenterMap[ModuleVariant.VERTICAL]
    }

    override val horizontalPadding: Int get() {
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0
    }

    override val bottomPadding: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0;
    }

    override val bottomMargin: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0;
    }

    override val itemSpacing: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: 0;
    }

    override val rowHeight: Int get() {
        // Unlike the shared stripe dimensions above, the row height comes from the
        // channel-specific height dimension.
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.channel_stripe_horizontal_height) ?: 0;
    }
}
