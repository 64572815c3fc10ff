/*
 * Koin definition function that creates a BookingDetailsViewModel using the BookingsRepository
 * resolved from the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.viewmodels.BookingDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookingDetailsViewModelDefinition :
  Function2<Scope, DefinitionParameters, BookingDetailsViewModel> {
  /**
   * Each call constructs a new view model; a missing repository definition makes Koin throw.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): BookingDetailsViewModel =
    BookingDetailsViewModel(scope.get<BookingsRepository>())
}
