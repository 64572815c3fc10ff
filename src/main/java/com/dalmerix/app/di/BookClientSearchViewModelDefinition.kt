/*
 * Koin definition function that builds a BookClientSearchViewModel around the SearchRepository it
 * resolves from the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.SearchRepository
import com.dalmerix.app.viewmodels.BookClientSearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookClientSearchViewModelDefinition :
  Function2<Scope, DefinitionParameters, BookClientSearchViewModel> {
  /**
   * Each invocation creates a fresh view model, and resolution throws if SearchRepository is
   * unregistered.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): BookClientSearchViewModel =
    BookClientSearchViewModel(scope.get<SearchRepository>())
}
