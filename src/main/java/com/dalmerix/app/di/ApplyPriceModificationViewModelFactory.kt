/*
 * Supplies Koin with an ApplyPriceModificationViewModel wired to the BookingsRepository found in
 * the scope, so a BookingsRepository definition must be registered.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.viewmodels.ApplyPriceModificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ApplyPriceModificationViewModelFactory: (Scope, DefinitionParameters) -> ApplyPriceModificationViewModel = { scope, _ ->
    ApplyPriceModificationViewModel(scope.get<BookingsRepository>())
}
