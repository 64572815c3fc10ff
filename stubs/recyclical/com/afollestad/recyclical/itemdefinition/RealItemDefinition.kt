// Stand-in for the recyclical library's item definition (com.afollestad:recyclical is served by no
// registry here). Own code, written from this app's calls: onBind(::ViewHolder) { index, item -> },
// and onClick { item } called from the bind block or from the definition block.
package com.afollestad.recyclical.itemdefinition

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.ClickContext
import com.afollestad.recyclical.RecyclicalSetup

/**
 * How rows for items of one class are made and bound. [itemClassName] is the Java class name of
 * the items this definition takes; register it with [RecyclicalSetup.registerItemDefinition].
 */
class RealItemDefinition<IT : Any, VH : RecyclerView.ViewHolder>(
    private val setup: RecyclicalSetup,
    val itemClassName: String
) {
    // Private fields: inside a withItem block, visible members of this class would hide the
    // caller's properties of the same name.
    private var viewHolderCreator: ((View) -> VH)? = null
    private var binder: (VH.(index: Int, item: IT) -> Unit)? = null
    private var definitionClick: (ClickContext<IT>.() -> Unit)? = null
    // The holder being bound while the bind block runs, so onClick called there applies to its row.
    private var holderInBind: VH? = null

    /** Rows are made with [viewHolderCreator] from the inflated layout, and filled by [block]. */
    fun onBind(
        viewHolderCreator: (View) -> VH,
        block: VH.(index: Int, item: IT) -> Unit
    ): RealItemDefinition<IT, VH> {
        this.viewHolderCreator = viewHolderCreator
        this.binder = block
        return this
    }

    /**
     * Runs [block] when a row is tapped, with the item shown in that row at the time of the tap.
     * Called inside the bind block, it applies to the row being bound; elsewhere, to every row of
     * this definition that sets no handler of its own.
     */
    fun onClick(block: ClickContext<IT>.() -> Unit): RealItemDefinition<IT, VH> {
        val holder = holderInBind
        if (holder == null) {
            definitionClick = block
        } else {
            holder.itemView.setOnClickListener { deliverClick(holder, block) }
        }
        return this
    }

    internal fun createViewHolder(view: View): VH {
        val creator = viewHolderCreator
            ?: throw IllegalStateException("No onBind given for items of $itemClassName")
        return creator(view)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun bindRow(holder: RecyclerView.ViewHolder, index: Int, item: Any) {
        val vh = holder as VH
        // Reset first, as the holder may be reused from another row.
        if (definitionClick != null || setup.boundClickListener != null) {
            vh.itemView.setOnClickListener { deliverClick(vh, null) }
        } else {
            vh.itemView.setOnClickListener(null)
        }
        holderInBind = vh
        try {
            binder?.invoke(vh, index, item as IT)
        } finally {
            holderInBind = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliverClick(holder: VH, rowClick: (ClickContext<IT>.() -> Unit)?) {
        val index = holder.bindingAdapterPosition
        val dataSource = setup.boundDataSource ?: return
        if (index == RecyclerView.NO_POSITION || index >= dataSource.size) return
        val context = ClickContext(index, dataSource[index] as IT)
        (rowClick ?: definitionClick)?.invoke(context)
        setup.boundClickListener?.invoke(context)
    }
}
