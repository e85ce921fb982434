/*
 * Shows the details of one tariff and reports the user's choice back through a listener. The
 * tariff, channels and listener are kept in companion fields set by newInstance, not in fragment
 * arguments, so they are shared by every instance and the most recent call wins. onViewCreated
 * fills in the texts, picks an action label from the auth and tariff state, and builds the channel
 * header. It also groups posters into rows of four for a list that does not scroll, and loads the
 * block image or hides it. A click either starts a login and asks for a reload, or reports a plain
 * selection.
 */
package com.veldaza.olltvbox.ui.purchase.view

import android.app.Fragment
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.ContentAccessCallback
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.purchase.ChannelsLogoAdapter
import com.veldaza.olltvbox.ui.purchase.TariffEntity
import com.veldaza.olltvbox.util.TariffsUtil

class TariffInfoFragment : Fragment() {

    /**
     * reloadTariffs is true only after a successful login from this screen, so the receiver can
     * fetch tariffs again for the new session.
     */
    interface OnTariffSelectListener {
        fun onTariffSelect(reloadTariffs: Boolean = false)
    }

    companion object {
        val TAG: String = TariffInfoFragment::class.java.simpleName

        /**
         * A fragment that Android rebuilds without calling newInstance reads whatever values were
         * stored last, which may be null.
         */
        var tariffEntity: TariffEntity? = null
        var channels: ArrayList<TvItemEntity>? = null
        var onTariffSelectListener: OnTariffSelectListener? = null

        fun newInstance(tariffEntity: TariffEntity, channels: ArrayList<TvItemEntity>, onTariffSelectListener: OnTariffSelectListener): TariffInfoFragment {
            TariffInfoFragment.tariffEntity = tariffEntity
            TariffInfoFragment.channels = channels
            TariffInfoFragment.onTariffSelectListener = onTariffSelectListener
            return TariffInfoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater?.inflate(R.layout.fragment_tariff_info, container, false)?.apply { requestFocus() }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial focus goes to the clickable background, the element that handles selection.
        getView().findViewById<View>(R.id.view_tariff_info_item_background)?.requestFocus()

        // channels
        val channelLogos = ArrayList<String>()
        tariffEntity?.channels?.forEach {
            channelLogos.add(it.toString())
        }

        getView().findViewById<TextView>(R.id.tv_tariff_info_title).text = tariffEntity?.name
        getView().findViewById<TextView>(R.id.tv_tariff_info_subtitle).text = tariffEntity?.description
        // A null duration is passed as 0 to getPlanDuration.
        getView().findViewById<TextView>(R.id.tv_tariff_info_item_price).text =
                String.format(activity.getString(R.string.str_tariffs_plan), tariffEntity?.price, TariffsUtil.getPlanDuration(tariffEntity?.duration ?: 0, activity, true))

        // The branches are checked in order, so the login label wins over every tariff state. A
        // null authHolder gives null == false, which is false, so the tariff checks run instead.
        when {
            (OllTvApplication.authHolder?.isAuthorized == false) -> {
                getView().findViewById<TextView>(R.id.tv_tariff_info_item_title).text = getString(R.string.str_tariff_auth)
            }
            (tariffEntity?.isSelected == true) -> {
                getView().findViewById<TextView>(R.id.tv_tariff_info_item_title).text = getString(R.string.str_tariff_detail_from_bucket)
            }
            (tariffEntity?.subscriptionEntity != null) -> {
                getView().findViewById<TextView>(R.id.tv_tariff_info_item_title).text = getString(R.string.str_tariff_detail_prolong)
            }
            else -> {
                getView().findViewById<TextView>(R.id.tv_tariff_info_item_title).text = getString(R.string.str_tariff_detail_to_bucket)
            }
        }

        // When channelNames is null, the header keeps its layout text. An empty list sets a hint
        // only for VOD tariffs, 1 to 9 names are listed, and 10 or more show a count.
        tariffEntity?.channelNames?.let {
            if (it.isEmpty()) {
                if (tariffEntity?.vod == true) {
                    getView().findViewById<TextView>(R.id.tv_tariff_info_item_header).text = activity.getString(R.string.str_tariffs_channels_hint_vod)
                }
            } else if (it.size < 10) {
                val titlesList = StringBuilder()
                it.forEachIndexed { index, item ->
                    titlesList.append(item)
                    // The separator is skipped after the last item, so A, B, C gives "A, B, C"
                    // with no trailing comma.
                    if (index != it.size - 1) titlesList.append(", ")
                }
                getView().findViewById<TextView>(R.id.tv_tariff_info_item_header).text = titlesList.toString()
            } else {
                // The count comes from channels, not from channelNames, so the two lists can give
                // different numbers.
                getView().findViewById<TextView>(R.id.tv_tariff_info_item_header).text =
                        String.format("%s %s", tariffEntity?.channels?.size ?: 0, activity.getString(R.string.str_tariffs_channels_hint))
            }
        }


        // posters
        val posters = ArrayList<String>()
        tariffEntity?.channelPosters?.let {
            it.forEach {
                posters.add(it)
            }
        }

        if (posters.isNotEmpty()) {
            val postersEntities = java.util.ArrayList<ChannelsLogoAdapter.PostersEntity>()

            // pad the posters up to full rows of four
            val emptyCount = 4 - posters.size % 4
            // Pads the list to a multiple of four so that every row is full. With 6 posters, 4 - 6
            // % 4 = 2, so two "empty" entries make 8. With 8 posters the result is 4, which is
            // outside 1..3, so nothing is added.
            if (emptyCount in 1..3) {
                for (i in 0 until emptyCount) posters.add("empty")
            }

            (0 until (posters.size / 4)).forEach {
                // Row n takes posters 4n to 4n+3; with 8 posters, the rows hold indexes 0–3 and
                // 4–7.
                postersEntities.add(ChannelsLogoAdapter.PostersEntity(arrayListOf(posters[it * 4], posters[it * 4 + 1], posters[it * 4 + 2], posters[it * 4 + 3])))
            }

            getView().findViewById<RecyclerView>(R.id.rv_tariff_info_item_list)?.visibility = View.VISIBLE
            getView().findViewById<RecyclerView>(R.id.rv_tariff_info_item_list)?.adapter = ChannelsLogoAdapter(postersEntities)
            getView().findViewById<RecyclerView>(R.id.rv_tariff_info_item_list)?.isNestedScrollingEnabled = false
            // With vertical scrolling and nested scrolling both turned off, every row is laid out
            // at once inside the surrounding layout.
            getView().findViewById<RecyclerView>(R.id.rv_tariff_info_item_list)?.layoutManager =
                    object : LinearLayoutManager(activity) {
                        override fun canScrollVertically() = false
                    }
        } else {
            // Without a poster list below it, pressing down from the background points focus back
            // to the background itself.
            getView().findViewById<View>(R.id.view_tariff_info_item_background).nextFocusDownId = tv.oll.androidtv.box.R.id.view_tariff_info_item_background
        }

        // When there is no blockImage, the image view is hidden instead of left empty.
        tariffEntity?.blockImage?.let {
            OllTvApplication.PicassoHelper.loadImage(it, getView().findViewById(R.id.tv_tariff_info_item_image), activity, false)
        } ?: run {
            getView().findViewById<ImageView>(R.id.tv_tariff_info_item_image).visibility = View.GONE
        }

        getView().findViewById<View>(R.id.view_tariff_info_item_background).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A login starts only when the user is known to be unauthorized. A failed login
                // notifies nobody.
                if (OllTvApplication.authHolder?.isAuthorized == false) {
                    (activity as ContentAccessActivity).contentAccessHelper.login(object : ContentAccessCallback {
                        override fun onResponse(isSuccess: Boolean) {
                            if (isSuccess) {
                                onTariffSelectListener?.onTariffSelect(true)
                            }
                        }
                    })
                } else {
                    // The default reloadTariffs is false, so this is reported as a plain selection
                    // without a reload.
                    onTariffSelectListener?.onTariffSelect()
                }
            }
        })
    }
}
