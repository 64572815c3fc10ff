/*
 * Shows one custom field's question with an answer input and reports every edit of the answer
 * through a callback. The owner sets customField and onChange on the fragment. The question text
 * is filled only if customField is already set when the view is created. The text listener instead
 * reads both properties again on each edit, so setting them later still takes effect there.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalmerix.app.databinding.FragmentBookCustomFieldCellBinding
import com.dalmerix.app.models.CustomField

class BookCustomFieldFragment(): Fragment() {
    private lateinit var fragmentBookCustomFieldCellBinding: FragmentBookCustomFieldCellBinding
    var customField: CustomField? = null
    var onChange: ((customField: CustomField, answer: String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentBookCustomFieldCellBinding = FragmentBookCustomFieldCellBinding.inflate(layoutInflater)
        return fragmentBookCustomFieldCellBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local copy lets the compiler smart-cast the mutable property to non-null.
        val customField = customField
        if (customField != null) {
            fragmentBookCustomFieldCellBinding.question.text = customField.question
        }
        fragmentBookCustomFieldCellBinding.answer.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Edits made while either property is null are dropped, not queued. An answer
                // typed before onChange is set is never reported unless it is edited again.
                val customField = this@BookCustomFieldFragment.customField ?: return
                val onChange = onChange ?: return
                onChange(customField, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

    }


}
