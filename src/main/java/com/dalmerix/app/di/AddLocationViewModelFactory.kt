/*
 * Builds an AddLocationViewModel for Koin, resolving its BookRepository from the requesting scope;
 * any definition parameters are ignored.
 */
package com.dalmerix.app.di

import com.dalmerix.app.repositories.BookRepository
import com.dalmerix.app.viewmodels.AddLocationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AddLocationViewModelFactory: (Scope, DefinitionParameters) -> AddLocationViewModel = { scope, _ ->
    AddLocationViewModel(scope.get<BookRepository>())
}
