/*
 * Shows subscriptions, each as its title plus an "active to" label and its expiry date formatted
 * for the stored language. The adapter owns a mutable item list that setSubs replaces in full. The
 * language code is read from shared preferences each time a view holder is created, and bind uses
 * the last value read.
 */
package com.dorvonor.app.ui.profile.subs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.databinding.ItemProfileSubsBinding
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.domain.model.profile.Sub

class ProfileSubsAdapter : RecyclerView.Adapter<ProfileSubsAdapter.GenreViewHolder>() {

    /**
     * Stays null until the first holder is created, and getLocale receives null until then.
     */
    private var langCode: String? = null
    val items = arrayListOf<Sub>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        // This is re-read on every holder creation. Because bind reads this shared field, recycled
        // holders also use the latest value.
        parent.context?.let {
            val gson = makeGson()
            val localPrefs =
                LocalPrefs(gson, it.getSharedPreferences("app_prefs", Context.MODE_PRIVATE))
            langCode = localPrefs.langCode
        }

        return GenreViewHolder(
            itemBinding = ItemProfileSubsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) =
        holder.bind(getItem(position))

    private fun getItem(position: Int): Sub = items[position]

    fun setSubs(subs: ArrayList<Sub>) {
        this.items.apply {
            clear()
            addAll(subs)
        }
        // Redraws the whole list, with no per-item diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class GenreViewHolder(private val itemBinding: ItemProfileSubsBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: Sub) {
            itemBinding.apply {
                tvProfileSubsTitle.text = item.title
                // The label and the date are joined with one space, and the date is formatted
                // using the adapter's current langCode.
                tvProfileSubsDuration.text =
                    "${tvProfileSubsDuration.resources.getString(R.string.profile_subs_active_to)} ${item.getExpireDate(getLocale(langCode))}"
            }
        }
    }
}
