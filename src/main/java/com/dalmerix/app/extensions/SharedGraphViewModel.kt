/*
 * Lazily gets a Koin view model owned by a navigation graph's view model store, so fragments
 * inside that graph share one instance.
 */
package com.dalmerix.app.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

inline fun <reified VM : ViewModel> Fragment.sharedGraphViewModel(
    @IdRes navGraphId: Int,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> DefinitionParameters)? = null
) = lazy {
    // The lookup runs on first access, when the nav controller must exist and the graph must be on
    // the back stack, or getViewModelStoreOwner throws.
    getKoin().getViewModel(
        owner = findNavController().getViewModelStoreOwner(navGraphId),
        clazz = VM::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
