/*
 * Constructs a ClientProfileViewModel from the ClientRepository resolved in the scope; Koin throws
 * if no ClientRepository is registered.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.ClientRepository
import com.dalmerix.app.viewmodels.ClientProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ClientProfileViewModelFactory: (Scope, DefinitionParameters) -> ClientProfileViewModel = { scope, _ ->
    ClientProfileViewModel(scope.get<ClientRepository>())
}
