/*
 * Leanback presenter that makes one SettingsCardView per view holder, themed with
 * SettingsCardTheme, and binds each item by passing it to the card's updateUi; unbinding does
 * nothing.
 */
package com.veldaza.olltvbox.settings.login.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ContextThemeWrapper
import android.view.ViewGroup

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.settings.login.SettingsCardView

class SettingsIconPresenter (context:Context):Presenter() {

    private var context:Context = ContextThemeWrapper(context, R.style.SettingsCardTheme)

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // Replaces the constructor's themed context with one built on the parent's context; a null
        // parent makes the cast throw.
        this.context = ContextThemeWrapper(parent?.context as Context, R.style.SettingsCardTheme)
        val view = SettingsCardView(context)
        return ViewHolder(view)
    }

    /**
     * The cast holds only for holders made by onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        (viewHolder?.view as SettingsCardView).updateUi(item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
}
