/*
 * Koin definition function that builds a LoginViewModel from a UserRepository and a
 * UserPersistence, both resolved in the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.UserPersistence
import com.dalmerix.app.viewmodels.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition : Function2<Scope, DefinitionParameters, LoginViewModel> {
  /**
   * The repository is resolved before the persistence object, and either missing definition aborts
   * creation.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): LoginViewModel =
    LoginViewModel(scope.get<UserRepository>(), scope.get<UserPersistence>())
}
