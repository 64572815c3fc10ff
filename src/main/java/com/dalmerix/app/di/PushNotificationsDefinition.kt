/*
 * Koin definition that creates PushNotifications with no arguments, using neither the scope nor
 * the lookup parameters.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.PushNotifications
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PushNotificationsDefinition : (Scope, DefinitionParameters) -> PushNotifications {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PushNotifications = PushNotifications()
}
