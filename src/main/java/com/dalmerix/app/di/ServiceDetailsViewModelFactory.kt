/*
 * Creates a ServiceDetailsViewModel without dependencies; neither the Koin scope nor the
 * parameters are read.
 */
package com.dalmerix.app.di

import com.dalmerix.app.viewmodels.ServiceDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ServiceDetailsViewModelFactory: (Scope, DefinitionParameters) -> ServiceDetailsViewModel = { _, _ ->
    ServiceDetailsViewModel()
}
