/*
 * Koin definition function that assembles a ScheduleViewModel from a ScheduleRepository and a
 * UserRepository, both resolved in the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.ScheduleRepository
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.viewmodels.ScheduleViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScheduleViewModelDefinition :
  Function2<Scope, DefinitionParameters, ScheduleViewModel> {
  /**
   * The arguments are resolved in constructor order, and a missing definition for either one stops
   * construction.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ScheduleViewModel =
    ScheduleViewModel(scope.get<ScheduleRepository>(), scope.get<UserRepository>())
}
