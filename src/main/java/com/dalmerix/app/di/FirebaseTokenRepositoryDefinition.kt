/*
 * Koin definition that builds FirebaseTokenRepository from the DalmerixApi and Storage it resolves
 * from the scope; lookup parameters are ignored.
 */
package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.repositories.FirebaseTokenRepository
import com.dalmerix.app.utils.Storage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Passed positionally, DalmerixApi then Storage, both being the shared container instances.
 */
internal object FirebaseTokenRepositoryDefinition : (Scope, DefinitionParameters) -> FirebaseTokenRepository {
    /**
     * A missing definition for either type makes this throw, and DalmerixApi is looked up before
     * Storage.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseTokenRepository =
        FirebaseTokenRepository(scope.get<DalmerixApi>(), scope.get<Storage>())
}
