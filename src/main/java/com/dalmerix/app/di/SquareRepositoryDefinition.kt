/*
 * Koin definition that creates SquareRepository with no arguments; unlike the other repository
 * definitions, it resolves no DalmerixApi.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.SquareRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SquareRepositoryDefinition : (Scope, DefinitionParameters) -> SquareRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SquareRepository = SquareRepository()
}
