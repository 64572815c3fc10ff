/*
 * Obtains BookingDetailsViewModel through Koin against the given ViewModelStoreOwner, so the
 * instance lives in that owner's store.
 */
package com.dalmerix.app.fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.dalmerix.app.viewmodels.BookingDetailsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'BookingDetailsViewModel'.
 */
public class ProvideBookingDetailsViewModel(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {
    /**
     * The return type is widened to ViewModel, so callers must cast; repeated calls on one owner
     * return the instance already held in its store.
     */
    public override operator fun invoke(): ViewModel = owner.getViewModel(
        clazz = BookingDetailsViewModel::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
