package com.veldaza.olltvbox.ui

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class ContentArrayObjectAdapter : ArrayObjectAdapter {
    /**
     * Set only by the constructors. The private setter keeps it fixed for the adapter's lifetime,
     * and null is allowed.
     */
    var contentType: String? = null
        private set

    constructor(contentType: String?) : super() {
        this.contentType = contentType
    }

    constructor(contentType: String?, presenterSelector: PresenterSelector) : super(presenterSelector) {
        this.contentType = contentType
    }

    constructor(contentType: String?, presenter: Presenter) : super(presenter) {
        this.contentType = contentType
    }
}
