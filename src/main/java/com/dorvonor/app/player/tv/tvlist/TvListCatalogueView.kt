/*
 * A frame layout that inflates the catalogue layout into itself in each of its three constructors.
 * This lets it be built both from code and from XML. It exposes no behaviour of its own, and its
 * binding stays private.
 */
package com.dorvonor.app.player.tv.tvlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorvonor.app.databinding.ViewEpgCatalogueBinding

class TvListCatalogueView : FrameLayout {

    /**
     * The binding is inflated with attachToParent set to true, so the layout's content is added as
     * children of this view during construction.
     */
    private val binding: ViewEpgCatalogueBinding

    constructor(context: Context) : super(context) {
        binding = ViewEpgCatalogueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewEpgCatalogueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = ViewEpgCatalogueBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
