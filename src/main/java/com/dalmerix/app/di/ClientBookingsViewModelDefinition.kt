/*
 * Koin definition function that builds a ClientBookingsViewModel from the BookingsRepository
 * resolved in the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.viewmodels.ClientBookingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClientBookingsViewModelDefinition :
  Function2<Scope, DefinitionParameters, ClientBookingsViewModel> {
  /**
   * Each call constructs a new view model; resolution fails if the repository has no definition.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): ClientBookingsViewModel =
    ClientBookingsViewModel(scope.get<BookingsRepository>())
}
