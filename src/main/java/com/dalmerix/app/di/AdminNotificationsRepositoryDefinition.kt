/*
 * Koin definition that builds AdminNotificationsRepository from a resolved DalmerixApi; any
 * parameters passed at lookup are unused.
 */
package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.repositories.AdminNotificationsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdminNotificationsRepositoryDefinition : (Scope, DefinitionParameters) -> AdminNotificationsRepository {
    /**
     * Throws if no DalmerixApi definition can be reached from this scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdminNotificationsRepository =
        AdminNotificationsRepository(scope.get<DalmerixApi>())
}
