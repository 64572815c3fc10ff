/*
 * Koin definition function that assembles a BookViewModel from four dependencies resolved in the
 * requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookRepository
import com.dalmerix.app.repositories.SquareRepository
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.Version
import com.dalmerix.app.viewmodels.BookViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookViewModelDefinition : Function2<Scope, DefinitionParameters, BookViewModel> {
  /**
   * Arguments are resolved in constructor order: BookRepository, SquareRepository, Formatters,
   * then Version. Each must have its own definition, or Koin throws before the view model exists.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BookViewModel =
    BookViewModel(
      scope.get<BookRepository>(),
      scope.get<SquareRepository>(),
      scope.get<Formatters>(),
      scope.get<Version>(),
    )
}
