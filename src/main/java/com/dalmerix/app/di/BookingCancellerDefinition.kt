/*
 * Koin definition function that builds a BookingCanceller from the Android context plus three
 * collaborators resolved in the scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.BookingCanceller
import com.dalmerix.app.utils.SnackbarMessage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookingCancellerDefinition :
  Function2<Scope, DefinitionParameters, BookingCanceller> {
  /**
   * androidContext() only works if a context was supplied when Koin started. BookingsRepository,
   * SnackbarMessage and Alert are each resolved separately, and any missing definition aborts
   * creation.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): BookingCanceller =
    BookingCanceller(
      scope.androidContext(),
      scope.get<BookingsRepository>(),
      scope.get<SnackbarMessage>(),
      scope.get<Alert>(),
    )
}
