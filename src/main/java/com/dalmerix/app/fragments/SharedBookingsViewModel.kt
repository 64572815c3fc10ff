/*
 * Resolves BookingsViewModel through Koin's shared lookup, scoped to the fragment's host activity
 * rather than to the fragment.
 */
package com.dalmerix.app.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.dalmerix.app.viewmodels.BookingsViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve the shared 'BookingsViewModel'.
 */
public class SharedBookingsViewModel(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {
    /**
     * Typed as plain ViewModel, so callers cast; fragments of the same activity get the same
     * BookingsViewModel instance.
     */
    public override operator fun invoke(): ViewModel = fragment.getSharedViewModel(
        clazz = BookingsViewModel::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
