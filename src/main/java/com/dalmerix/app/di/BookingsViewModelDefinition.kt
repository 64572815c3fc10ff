/*
 * Koin definition function that builds a BookingsViewModel from the BookingsRepository resolved in
 * the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.viewmodels.BookingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookingsViewModelDefinition : Function2<Scope, DefinitionParameters, BookingsViewModel> {
  /**
   * A new view model is returned per call; an unregistered repository causes a resolution
   * exception.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BookingsViewModel =
    BookingsViewModel(scope.get<BookingsRepository>())
}
