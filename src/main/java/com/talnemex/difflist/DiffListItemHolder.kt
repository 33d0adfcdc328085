/*
 * Adapters call bindItem, which stores the item before the subclass renders it in bind.
 */
package com.talnemex.difflist

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row bound to one item. A click on the row hands the bound item to [onItemClick], when
 * one is given.
 */
abstract class DiffListItemHolder<T : Any>(
    itemView: View,
    onItemClick: ((T) -> Unit)? = null
) : RecyclerView.ViewHolder(itemView) {
    var item: T? = null
        private set

    protected val resources: Resources
        get() = itemView.resources

    init {
        // The click reads item when tapped, so it gets the latest bound item; before the first
        // bind a tap does nothing.
        onItemClick?.let { click -> itemView.setOnClickListener { item?.let(click) } }
    }

    fun bindItem(value: T) {
        item = value
        bind(value)
    }

    protected abstract fun bind(item: T)
}
