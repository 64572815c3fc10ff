/*
 * Shows MaterialDialog prompts on the Activity in activity, while context only supplies label
 * strings. Each method quietly does nothing while activity is null. The resource-id confirm turns
 * its ids into strings and passes them to the string confirm, which builds the dialog and reports
 * the pressed button through callback.
 */
package com.dalmerix.app.utils

import android.app.Activity
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dalmerix.app.R

class Alert(val context: Context) {

    /**
     * Must be assigned before ok or confirm; while null they return without showing a dialog or
     * calling back.
     */
    var activity: Activity? = null

    /**
     * An omitted buttonTitle is looked up from context on each call, but an explicit null leaves
     * the dialog without a button.
     */
    fun ok(
        message: String,
        title: String? = null,
        buttonTitle: String? = context.resources.getString(R.string.dialogs_ok)
    ) {

        activity?.let {
            val dialog = MaterialDialog(it)
            if (title != null)
                dialog.title(text = title)
            dialog.message(text = message)
            if (buttonTitle != null)
                dialog.positiveButton(text = buttonTitle)
            dialog.show()
        } ?: return

    }

    fun confirm(
        message: String,
        title: String?,
        yesTitle: String? = context.resources.getString(R.string.dialogs_ok),
        noTitle: String? = context.resources.getString(R.string.dialogs_cancel),
        callback: (Boolean)->Unit
    ) {
        activity?.let {
            val dialog = MaterialDialog(it)
            if (title != null)
                dialog.title(text = title)
            dialog.message(text = message)
            // When yesTitle is null no positive button exists, so callback(true) can never run; a
            // null noTitle likewise removes the false path.
            if (yesTitle != null)
                dialog.positiveButton(text = yesTitle) {
                    callback(true)
                }
            if (noTitle != null)
                dialog.negativeButton(text = noTitle, click = {
                    callback(false)
                })
            dialog.show()
        } ?: return
    }

    fun confirm(
        messageRes: Int,
        titleRes: Int?,
        yesTitleRes: Int? = R.string.dialogs_ok,
        noTitleRes: Int? = R.string.dialogs_cancel,
        callback: (Boolean) -> Unit
    ) {
        val message = context.resources.getString(messageRes)
        // A null id stays null, so the string overload leaves out that title or button instead of
        // looking up a resource.
        val title = if (titleRes != null) context.resources.getString(titleRes) else null
        val yesTitle = if (yesTitleRes != null) context.resources.getString(yesTitleRes) else null
        val noTitle = if (noTitleRes != null) context.resources.getString(noTitleRes) else null
        confirm(
            message = message,
            title = title,
            yesTitle = yesTitle,
            noTitle = noTitle,
            callback = callback
        )
    }
}
