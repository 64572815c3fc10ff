package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.repositories.ScheduleRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Uses the same DalmerixApi instance as the other repositories, not its own copy.
 */
internal object ScheduleRepositoryDefinition : (Scope, DefinitionParameters) -> ScheduleRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ScheduleRepository = ScheduleRepository(scope.get<DalmerixApi>())
}
