/*
 * Builds a SnackbarMessage bound to the Android context held by Koin; any parameters passed at
 * injection are ignored.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.SnackbarMessage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SnackbarMessageFactory: (Scope, DefinitionParameters) -> SnackbarMessage = { scope, _ ->
    SnackbarMessage(scope.androidContext())
}
