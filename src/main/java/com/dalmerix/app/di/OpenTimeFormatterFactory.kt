/*
 * Produces an OpenTimeFormatter that takes only the Android context from the Koin scope; injection
 * parameters are discarded.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.OpenTimeFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val OpenTimeFormatterFactory: (Scope, DefinitionParameters) -> OpenTimeFormatter = { scope, _ ->
    OpenTimeFormatter(scope.androidContext())
}
