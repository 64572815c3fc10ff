/*
 * Returns a new PushNotificationViewModel with no dependencies, ignoring both the scope and any
 * parameters.
 */
package com.dalmerix.app.di

import com.dalmerix.app.viewmodels.PushNotificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PushNotificationViewModelFactory: (Scope, DefinitionParameters) -> PushNotificationViewModel = { _, _ ->
    PushNotificationViewModel()
}
