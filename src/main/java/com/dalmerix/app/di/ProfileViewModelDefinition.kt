/*
 * Koin definition function that builds a ProfileViewModel around the UserRepository resolved from
 * the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.viewmodels.ProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileViewModel> {
  /**
   * Each call creates a fresh view model; Koin throws if the repository is unregistered.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProfileViewModel =
    ProfileViewModel(scope.get<UserRepository>())
}
