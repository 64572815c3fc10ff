package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Storage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Shares the single DalmerixApi and Storage instances with every other consumer resolved from this
 * container.
 */
internal object UserRepositoryDefinition : (Scope, DefinitionParameters) -> UserRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserRepository = UserRepository(
        api = scope.get<DalmerixApi>(),
        storage = scope.get<Storage>(),
    )
}
