/*
 * Koin definition function that creates a SessionViewModel, which needs nothing from the scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.viewmodels.SessionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionViewModelDefinition : Function2<Scope, DefinitionParameters, SessionViewModel> {
  /**
   * The constructor takes no arguments, so this definition never touches the scope.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SessionViewModel =
    SessionViewModel()
}
