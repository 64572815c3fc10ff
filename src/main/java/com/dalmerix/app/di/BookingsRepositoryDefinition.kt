package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.repositories.BookingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolving this also builds DalmerixApi and its dependencies if they are not yet created.
 */
internal object BookingsRepositoryDefinition : (Scope, DefinitionParameters) -> BookingsRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BookingsRepository = BookingsRepository(scope.get<DalmerixApi>())
}
