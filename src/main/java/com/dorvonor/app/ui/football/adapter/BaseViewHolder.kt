/*
 * Base holder whose item view has type V: subclasses draw an item in bind, and Factory builds the
 * holders that BaseRecyclerAdapter requests in onCreateViewHolder.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T, V : View>(itemView: V) :
    RecyclerView.ViewHolder(itemView) {

    protected val context: Context
        get() = itemView.context

    abstract fun bind(view: V?, item: T, position: Int)

    interface Factory<T, V : View> {
        fun create(context: Context, viewType: Int): BaseViewHolder<T, V>
    }
}
