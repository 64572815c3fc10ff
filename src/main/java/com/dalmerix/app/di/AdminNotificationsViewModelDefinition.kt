/*
 * Koin definition function that builds an AdminNotificationsViewModel from the
 * AdminNotificationsRepository it resolves in the requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.AdminNotificationsRepository
import com.dalmerix.app.viewmodels.AdminNotificationsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdminNotificationsViewModelDefinition :
  Function2<Scope, DefinitionParameters, AdminNotificationsViewModel> {
  /**
   * Each call constructs a new view model, and Koin throws if no repository definition is
   * registered.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): AdminNotificationsViewModel =
    AdminNotificationsViewModel(scope.get<AdminNotificationsRepository>())
}
