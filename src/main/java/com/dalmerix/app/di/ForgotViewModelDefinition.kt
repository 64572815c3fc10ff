/*
 * Koin definition function that creates a ForgotViewModel from the UserRepository it resolves in
 * the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.viewmodels.ForgotViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ForgotViewModelDefinition : Function2<Scope, DefinitionParameters, ForgotViewModel> {
  /**
   * Each call builds a new view model, failing if UserRepository is unregistered.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ForgotViewModel =
    ForgotViewModel(scope.get<UserRepository>())
}
