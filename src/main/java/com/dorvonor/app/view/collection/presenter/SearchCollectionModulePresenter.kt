/*
 * Adds nothing to CollectionModulePresenter, so subclasses still supply the column count and card
 * presenter selectors.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity

abstract class SearchCollectionModulePresenter(
    context: Context?,
    private val activity: MainActivity?,
    dataSourceLoader: DataSourceLoader?
) : CollectionModulePresenter(
    context,
    activity,
    dataSourceLoader
)
