/*
 * Koin definition function that builds a CreateClientViewModel around the ClientRepository
 * resolved in the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.ClientRepository
import com.dalmerix.app.viewmodels.CreateClientViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateClientViewModelDefinition :
  Function2<Scope, DefinitionParameters, CreateClientViewModel> {
  /**
   * Each invocation returns a new instance; Koin throws when ClientRepository has no registered
   * definition.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): CreateClientViewModel =
    CreateClientViewModel(scope.get<ClientRepository>())
}
