/*
 * Koin definition that builds Install from Koin's Android context and the scope's Storage.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.Install
import com.dalmerix.app.utils.Storage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InstallDefinition : (Scope, DefinitionParameters) -> Install {
    /**
     * Fails if Koin has no Android context or no Storage definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Install = Install(
        context = scope.androidContext(),
        storage = scope.get<Storage>(),
    )
}
