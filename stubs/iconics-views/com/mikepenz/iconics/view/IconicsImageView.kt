// Stand-in for Iconics' IconicsImageView (com.mikepenz:iconics-views). The only served version,
// 4.0.2, cannot be inflated beside iconics-core 5.3.0, whose API the app uses; this is the part the
// app's layouts and code use: an image view showing the IconicsDrawable given as its icon.
package com.mikepenz.iconics.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mikepenz.iconics.IconicsDrawable

open class IconicsImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    var icon: IconicsDrawable?
        get() = drawable as? IconicsDrawable
        set(value) = setImageDrawable(value)
}
