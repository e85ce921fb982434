/*
 * Builds the purchase-info screen from extras on the hosting activity's intent, so that intent
 * must carry them before this fragment is shown. The background image is loaded from
 * EXTRA_IMAGE_URL as a bitmap, blurred and set once the asynchronous load finishes. A label for
 * the purchase type, the program title and the subscription name are formatted into one text. The
 * button swaps this fragment for TariffsFragment with the same subscription.
 */
package com.veldaza.olltvbox.ui.purchase.view

import android.app.Fragment
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.common.SubscriptionEntity
import com.veldaza.olltvbox.ui.purchase.PurchaseActivity
import com.veldaza.olltvbox.util.blur.BitmapUtils

class PurchaseInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater?.inflate(R.layout.fragment_purchase_info, container, false)?.apply { requestFocus() }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageUrl = activity.intent.getStringExtra("EXTRA_IMAGE_URL")

        imageUrl?.let {
            OllTvApplication.PicassoHelper.loadImageWithTargetAsBitmap(imageUrl, activity, object : OllTvApplication.PicassoHelper.OnBitmapLoadedFinished {
                override fun onFinished(bitmap: Bitmap?) {

                    // The load finishes asynchronously, so the fragment may already be detached;
                    // the null checks on activity and getView() stop a late bitmap from being
                    // applied to a view that is gone.
                    if (bitmap != null && activity != null) {
                        val res = BitmapUtils.blur2(bitmap, activity)
                        getView()?.findViewById<ImageView>(R.id.iv_purchase_info)?.setImageBitmap(res)
                    }
                }
            })
        }

        val subscriptionEntity = activity.intent.getParcelableExtra<SubscriptionEntity>("EXTRA_SUBS")
        val programTitle = activity.intent.getStringExtra("EXTRA_TITLE")
        // EXTRA_TYPE is an ordinal index into Type.values(), so it must be a valid index; when the
        // extra is absent, 0 selects the first constant.
        val purchaseType = PurchaseActivity.Type.values()[activity.intent.getIntExtra("EXTRA_TYPE", 0)]

        val type = when (purchaseType) {
            PurchaseActivity.Type.TV -> getString(R.string.str_purchase_type_tv)
            PurchaseActivity.Type.FILM -> getString(R.string.str_purchase_type_film)
            PurchaseActivity.Type.SERIAL -> getString(R.string.str_purchase_type_serial)
            PurchaseActivity.Type.FOOTBALL -> getString(R.string.str_purchase_type_football)
            PurchaseActivity.Type.NONE -> getString(R.string.str_purchase_type_none)
        }

        // The format string gets three values in this order: type label, program title and
        // subscription name. A missing title or subscription is formatted as the text "null".
        getView().findViewById<TextView>(R.id.tv_purchase_info).text =
                String.format(getString(R.string.str_appsale_text), type, programTitle, subscriptionEntity?.name)

        // The subscription may be null here, and it is passed on to TariffsFragment as it is.
        getView().findViewById<Button>(R.id.btn_purchase_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (activity as BaseActivity).replaceFragment(TariffsFragment.newInstance(subscriptionEntity), true, R.id.purchase_fragment_container)
            }
        })
    }

}
