/*
 * Koin definition function that creates a ClientSearchViewModel backed by the SearchRepository
 * resolved from the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.SearchRepository
import com.dalmerix.app.viewmodels.ClientSearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClientSearchViewModelDefinition :
  Function2<Scope, DefinitionParameters, ClientSearchViewModel> {
  /**
   * A fresh view model is built per call, and a missing SearchRepository definition makes Koin
   * throw.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): ClientSearchViewModel =
    ClientSearchViewModel(scope.get<SearchRepository>())
}
