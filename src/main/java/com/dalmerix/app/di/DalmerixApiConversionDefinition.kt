/*
 * Koin definition that constructs DalmerixApiConversion with no arguments; DalmerixApiDefinition
 * resolves it by type when it builds DalmerixApiImpl.
 */
package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApiConversion
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DalmerixApiConversionDefinition : (Scope, DefinitionParameters) -> DalmerixApiConversion {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DalmerixApiConversion = DalmerixApiConversion()
}
