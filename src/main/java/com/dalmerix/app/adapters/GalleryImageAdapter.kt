/*
 * Shows one image per URL string in the list, loading each with Glide into the holder's ImageView
 * by position.
 */
package com.dalmerix.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalmerix.app.R

class GalleryImageAdapter(
    val context: Context,
    private val images: List<String>
) : RecyclerView.Adapter<GalleryImageAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Layout is reset on every bind. The image fills the cell width, and with adjustViewBounds
        // and WRAP_CONTENT height it takes the height that keeps its aspect ratio. FIT_CENTER
        // shows the whole image unclipped.
        holder.avatar.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.avatar.adjustViewBounds = true
        holder.avatar.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        holder.avatar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        Glide
            .with(holder.avatar.context)
            .load(images[position])
            .into(holder.avatar)
    }

    /**
     * The row count equals the list size, so an empty list shows no rows.
     */
    override fun getItemCount() = images.size
}
