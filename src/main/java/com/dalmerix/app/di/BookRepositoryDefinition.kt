package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.repositories.BookRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Gets both the shared DalmerixApi and the Android context. A Koin start without androidContext
 * makes this throw.
 */
internal object BookRepositoryDefinition : (Scope, DefinitionParameters) -> BookRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BookRepository = BookRepository(
        api = scope.get<DalmerixApi>(),
        context = scope.androidContext(),
    )
}
