// Stand-in for the recyclical library's data source (com.afollestad:recyclical is served by no
// registry here). Own code, written from this app's calls: emptyDataSourceTyped(), clear(), addAll().
package com.afollestad.recyclical.datasource

import androidx.recyclerview.widget.RecyclerView

/**
 * An ordered list of items shown by a RecyclerView set up with [com.afollestad.recyclical.setup].
 * Every change is passed on to the adapter of the list it was last attached to.
 */
class DataSource<IT : Any> {
    private val items = mutableListOf<IT>()
    private var adapter: RecyclerView.Adapter<*>? = null

    val size: Int get() = items.size

    operator fun get(index: Int): IT = items[index]

    fun clear() {
        val count = items.size
        if (count == 0) return
        items.clear()
        adapter?.notifyItemRangeRemoved(0, count)
    }

    fun addAll(newItems: Collection<IT>) {
        if (newItems.isEmpty()) return
        val start = items.size
        items.addAll(newItems)
        adapter?.notifyItemRangeInserted(start, newItems.size)
    }

    /** A source feeds one list at a time: attaching it to a new adapter detaches it from the old one. */
    internal fun attach(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
    }
}

/** An empty [DataSource] for items of type [IT]. */
fun <IT : Any> emptyDataSourceTyped(): DataSource<IT> = DataSource()
