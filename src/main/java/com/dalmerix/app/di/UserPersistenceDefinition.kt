/*
 * Koin definition function that builds UserPersistence on top of the Storage resolved from the
 * requesting scope.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.Storage
import com.dalmerix.app.utils.UserPersistence
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserPersistenceDefinition : Function2<Scope, DefinitionParameters, UserPersistence> {
  /**
   * Storage must be registered too (see StorageDefinition), which means this depends on the
   * Android context being supplied when Koin starts.
   */
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters,
  ): UserPersistence =
    UserPersistence(scope.get<Storage>())
}
