// Stand-in for the recyclical library's RecyclerView setup DSL (com.afollestad:recyclical is
// served by no registry here). Own code, written from this app's calls:
// recyclerView.setup { withClickListener { }; withDataSource(ds); withItem<T, VH>(layout) { … } }
// and registerItemDefinition(layout, RealItemDefinition(this, T::class.java.name)).
package com.afollestad.recyclical

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.itemdefinition.RealItemDefinition

/** What a click handler gets: the position of the tapped row and the item it shows. */
class ClickContext<out IT : Any>(val index: Int, val item: IT)

/**
 * Collects the data source, row definitions and click listener given inside [setup]. Its own
 * fields have unusual names because inside the setup block they would hide the caller's
 * properties of the same name (e.g. a fragment's `dataSource`).
 */
class RecyclicalSetup internal constructor() {
    internal var boundDataSource: DataSource<*>? = null
        private set
    internal var boundClickListener: (ClickContext<Any>.() -> Unit)? = null
        private set
    internal val boundDefinitions = mutableListOf<Pair<Int, RealItemDefinition<*, *>>>()

    fun withDataSource(dataSource: DataSource<*>) {
        boundDataSource = dataSource
    }

    /** Runs [block] on a tap on any row, after the row's own onClick. */
    fun withClickListener(block: ClickContext<Any>.() -> Unit) {
        boundClickListener = block
    }

    /** Rows for items of the definition's class are inflated from [layoutRes]. */
    fun registerItemDefinition(@LayoutRes layoutRes: Int, definition: RealItemDefinition<*, *>) {
        boundDefinitions.removeAll { it.second.itemClassName == definition.itemClassName }
        boundDefinitions.add(layoutRes to definition)
    }
}

/** Defines the rows for items of class [IT], inflated from [layoutRes]. */
inline fun <reified IT : Any, VH : RecyclerView.ViewHolder> RecyclicalSetup.withItem(
    @LayoutRes layoutRes: Int,
    block: RealItemDefinition<IT, VH>.() -> Unit
) {
    val definition = RealItemDefinition<IT, VH>(this, IT::class.java.name)
    definition.block()
    registerItemDefinition(layoutRes, definition)
}

/**
 * Gives this list an adapter built from [block]'s data source and item definitions (and a
 * vertical LinearLayoutManager if it has no layout manager). Calling it again replaces the adapter.
 */
fun RecyclerView.setup(block: RecyclicalSetup.() -> Unit) {
    val setup = RecyclicalSetup()
    setup.block()
    val dataSource = setup.boundDataSource
        ?: throw IllegalStateException("setup { } needs withDataSource(…)")
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }
    val adapter = RecyclicalAdapter(setup, dataSource)
    dataSource.attach(adapter)
    this.adapter = adapter
}

internal class RecyclicalAdapter(
    private val setup: RecyclicalSetup,
    private val dataSource: DataSource<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = dataSource.size

    // The view type is the index of the definition for the item's class (or nearest superclass).
    override fun getItemViewType(position: Int): Int {
        val item = dataSource[position]
        var type: Class<*>? = item.javaClass
        while (type != null) {
            val index = setup.boundDefinitions.indexOfFirst { it.second.itemClassName == type!!.name }
            if (index >= 0) return index
            type = type.superclass
        }
        throw IllegalStateException("No item definition for ${item.javaClass.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val (layoutRes, definition) = setup.boundDefinitions[viewType]
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return definition.createViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        setup.boundDefinitions[holder.itemViewType].second.bindRow(holder, position, dataSource[position])
    }
}
