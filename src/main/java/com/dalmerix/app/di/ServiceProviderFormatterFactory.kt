/*
 * Creates a ServiceProviderFormatter from the Android context in the Koin scope; it ignores
 * definition parameters entirely.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.ServiceProviderFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ServiceProviderFormatterFactory: (Scope, DefinitionParameters) -> ServiceProviderFormatter = { scope, _ ->
    ServiceProviderFormatter(scope.androidContext())
}
