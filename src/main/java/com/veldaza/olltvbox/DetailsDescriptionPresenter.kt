/*
 * Fills a leanback details description with a VOD item's title, release date and description.
 */
package com.veldaza.olltvbox

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter

import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity

class DetailsDescriptionPresenter : AbstractDetailsDescriptionPresenter() {
    override fun onBindDescription(viewHolder: AbstractDetailsDescriptionPresenter.ViewHolder, item: Any) {
        // Any item that is not a VodItemEntity throws ClassCastException; the release date is
        // shown as the subtitle.
        val vodItemEntity = item as VodItemEntity
        viewHolder.title.text = vodItemEntity.title
        viewHolder.subtitle.text = vodItemEntity.releaseDate
        viewHolder.body.text = vodItemEntity.description
    }
}
