/*
 * Draws the authorization header of a browse row: a button whose label and click action come from
 * the row's AuthHeaderItem, plus an icon, user number and login that appear only when a user
 * number is present. onCreateViewHolder reads the unselected opacity from resources and inflates
 * the layout. onBindViewHolder fills the views for one ListRow. onSelectLevelChanged then fades
 * the header between that opacity and full opacity as the row gains focus.
 */
package com.veldaza.olltvbox

import android.content.Context
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

class AuthHeaderItemPresenter : RowHeaderPresenter() {

    companion object {
        private val TAG: String = AuthHeaderItemPresenter::class.java.simpleName
    }

    /**
     * Both view fields are overwritten on each bind, so they refer only to the header that was
     * bound most recently.
     */
    private var root: ViewGroup? = null
    private var btnAuthLog: Button? = null
    /**
     * Opacity of an unselected header; it stays 0 until onCreateViewHolder reads it from
     * resources.
     */
    private var mUnselectedAlpha: Float = 0.toFloat()

    override fun onCreateViewHolder(viewGroup: ViewGroup): RowHeaderPresenter.ViewHolder {
        mUnselectedAlpha = viewGroup.resources.getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1)

        val inflater = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so layout_ attributes on the root element of the XML are not
        // applied.
        val rowHeaderView = inflater.inflate(R.layout.layout_auth_header, null)
        return RowHeaderPresenter.ViewHolder(rowHeaderView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // Expects a ListRow whose header is an AuthHeaderItem; any other item throws
        // ClassCastException.
        val headerItem = (item as ListRow).headerItem as AuthHeaderItem
        root = viewHolder.view as ViewGroup
        btnAuthLog = viewHolder.view.findViewById(R.id.btn_auth_log)
        val number = viewHolder.view.findViewById<TextView>(R.id.tv_auth_number)
        val email = viewHolder.view.findViewById<TextView>(R.id.tv_auth_email)
        val icon = viewHolder.view.findViewById<ImageView>(R.id.iv_auth_icon)
        btnAuthLog?.text = headerItem.buttonTitle
        // The icon, number and email views are shown or hidden together based only on the user
        // number. With a number present but a null email, the email view keeps whatever text it
        // had before.
        if (headerItem.userNumber != null) {
            icon.visibility = View.VISIBLE
            number.visibility = View.VISIBLE
            email.visibility = View.VISIBLE
            number.text = String.format(viewHolder.view.context.getString(R.string.str_offer_number), headerItem.userNumber)
            headerItem.userEmail?.let {
                // Phone-based logins come as "380...@oll.tv"; show them as a phone number
                val userText = if (it.startsWith("380") && it.contains("@oll.tv")) {
                    String.format(viewHolder.view.context.getString(R.string.str_profile_phone), it.removeSuffix("@oll.tv"))
                } else {
                    String.format(viewHolder.view.context.getString(R.string.str_profile_email), it)
                }
                email.text = userText
            }
        } else {
            icon.visibility = View.GONE
            number.visibility = View.GONE
            email.visibility = View.GONE
        }

        btnAuthLog?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                headerItem.onClickListener.onItemClick()
            }
        })
    }

    override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder) {
        // Linear blend: with an unselected alpha of 0.5 and a select level of 0.5, alpha is 0.5 +
        // 0.5 * 0.5 = 0.75, and a level of 1 gives full opacity.
        holder.view.alpha = mUnselectedAlpha + holder.selectLevel * (1.0f - mUnselectedAlpha)
    }

    /**
     * Nothing to release here; the click listener is replaced on the next bind.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}
}
