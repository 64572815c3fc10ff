/*
 * Koin definition that creates CalendarIntegration with no arguments, using neither the scope nor
 * the lookup parameters.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.CalendarIntegration
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CalendarIntegrationDefinition : (Scope, DefinitionParameters) -> CalendarIntegration {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CalendarIntegration = CalendarIntegration()
}
