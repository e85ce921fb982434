/*
 * Generic callback that receives the clicked item of type T.
 */
package com.dorvonor.app.view.menu.listener

interface AdapterItemClickListener<T> {

    fun onClicked(item: T)
}
