/*
 * Shows a booking's custom-field answers as a list, one row per answer, with its question above
 * its answer. The list is fixed when the adapter is built, and the row count is its size.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.api.ApiBookingCustomFieldAnswer
import com.dalmerix.app.databinding.FragmentBookingDetailsCustomFieldItemBinding

class BookingDetailsCustomFieldsAdapter(
    private val answers: List<ApiBookingCustomFieldAnswer>
) :
    RecyclerView.Adapter<BookingDetailsCustomFieldsAdapter.ViewHolder>() {
    /**
     * This is overwritten on each onCreateViewHolder, so it holds only the last row inflated; rows
     * are reached through their ViewHolder.
     */
    private lateinit var fieldItemBinding: FragmentBookingDetailsCustomFieldItemBinding

    /**
     * The two text views are found by id once per row and reused on each rebind.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val question: TextView = view.findViewById(R.id.question_content)
        val answer: TextView = view.findViewById(R.id.answer_content)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        this.fieldItemBinding = FragmentBookingDetailsCustomFieldItemBinding.inflate(layoutInflater)
        val view: View = fieldItemBinding.root

        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // position must be within answers; it is bounded by getItemCount.
        val data = this.answers[position]
        // Both texts are set on every bind, so a recycled row shows no old answer.
        holder.question.text = data.question
        holder.answer.text = data.answer
    }

    override fun getItemCount(): Int {
        return this.answers.size
    }
}
