package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.api.DalmerixApiConversion
import com.dalmerix.app.api.DalmerixApiImpl
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.Version
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The four lookups run on first use of DalmerixApi. A missing Formatters or Version definition
 * makes this lookup throw, not module loading.
 */
internal object DalmerixApiDefinition : (Scope, DefinitionParameters) -> DalmerixApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DalmerixApi = DalmerixApiImpl(
        dalmerixApiConversion = scope.get<DalmerixApiConversion>(),
        formatters = scope.get<Formatters>(),
        context = scope.androidContext(),
        version = scope.get<Version>(),
    )
}
