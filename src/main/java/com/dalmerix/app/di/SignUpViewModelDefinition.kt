/*
 * Koin definition function that builds a SignUpViewModel around the UserRepository resolved from
 * the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.viewmodels.SignUpViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignUpViewModelDefinition : Function2<Scope, DefinitionParameters, SignUpViewModel> {
  /**
   * Each call constructs a new view model, and Koin throws if UserRepository has no definition.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SignUpViewModel =
    SignUpViewModel(scope.get<UserRepository>())
}
