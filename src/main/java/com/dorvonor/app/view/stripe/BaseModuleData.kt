/*
 * An immutable pair holding one module's content source of list items, together with an adapter of
 * whatever type the caller uses to display them.
 */
package com.dorvonor.app.view.stripe

import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.menu.model.ListItemEntity

class BaseModuleData<TAdapter>(content: DataSource<ListItemEntity>, mAdapter: TAdapter) {

    val content : DataSource<ListItemEntity>

    val adapter : TAdapter

    init {
        this.content = content
        this.adapter = mAdapter
    }

}
