package com.veldaza.olltvbox.ui

import android.support.v17.leanback.widget.ArrayObjectAdapter
import android.support.v17.leanback.widget.Presenter
import android.support.v17.leanback.widget.PresenterSelector

class ContentArrayObjectAdapter : ArrayObjectAdapter {
    /**
     * Read by ContentListRowPresenter to decide row extras. It can be null and is set only through
     * a constructor.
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
