/*
 * Constructs a ServiceProviderDetailsViewModel with no arguments, so this factory reads nothing
 * from the scope or parameters.
 */
package com.dalmerix.app.di

import com.dalmerix.app.viewmodels.ServiceProviderDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ServiceProviderDetailsViewModelFactory: (Scope, DefinitionParameters) -> ServiceProviderDetailsViewModel = { _, _ ->
    ServiceProviderDetailsViewModel()
}
