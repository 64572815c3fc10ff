/*
 * Creates an Alert bound to the Android context that Koin was started with; the parameters are
 * unused.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.Alert
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AlertFactory: (Scope, DefinitionParameters) -> Alert = { scope, _ ->
    Alert(scope.androidContext())
}
