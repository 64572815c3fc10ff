package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.repositories.ClientRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Its single DalmerixApi dependency is resolved by type from the container on first request.
 */
internal object ClientRepositoryDefinition : (Scope, DefinitionParameters) -> ClientRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClientRepository = ClientRepository(scope.get<DalmerixApi>())
}
