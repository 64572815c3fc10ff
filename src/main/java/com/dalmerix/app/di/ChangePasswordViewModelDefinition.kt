/*
 * Koin definition function that builds a ChangePasswordViewModel around the UserRepository it
 * resolves from the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.viewmodels.ChangePasswordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChangePasswordViewModelDefinition :
  Function2<Scope, DefinitionParameters, ChangePasswordViewModel> {
  /**
   * Each invocation creates a fresh view model, and Koin throws if UserRepository is not
   * registered.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): ChangePasswordViewModel =
    ChangePasswordViewModel(scope.get<UserRepository>())
}
