/*
 * Builds a GroupBookingDetailsViewModel around the scope's BookingsRepository, the same type
 * ApplyPriceModificationViewModelFactory resolves; parameters are ignored.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.viewmodels.GroupBookingDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val GroupBookingDetailsViewModelFactory: (Scope, DefinitionParameters) -> GroupBookingDetailsViewModel = { scope, _ ->
    GroupBookingDetailsViewModel(scope.get<BookingsRepository>())
}
