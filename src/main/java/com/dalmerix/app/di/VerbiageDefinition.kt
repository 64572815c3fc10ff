/*
 * Koin definition that builds Verbiage from Koin's Android context.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.Verbiage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VerbiageDefinition : (Scope, DefinitionParameters) -> Verbiage {
    /**
     * androidContext() throws here if Koin has no Android context registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Verbiage = Verbiage(scope.androidContext())
}
