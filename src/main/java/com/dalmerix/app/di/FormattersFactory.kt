/*
 * Creates Formatters from the scope's Android context, which must have been given to Koin at
 * startup.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.Formatters
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val FormattersFactory: (Scope, DefinitionParameters) -> Formatters = { scope, _ ->
    Formatters(scope.androidContext())
}
