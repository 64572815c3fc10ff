/*
 * Koin definition that builds Opener from a Context resolved by type with get, not through
 * androidContext().
 */
package com.dalmerix.app.di

import android.content.Context
import com.dalmerix.app.utils.Opener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OpenerDefinition : (Scope, DefinitionParameters) -> Opener {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Opener = Opener(scope.get<Context>())
}
