/*
 * Koin definition that builds DalmerixDate around the Android context held by Koin.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.DalmerixDate
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DalmerixDateDefinition : (Scope, DefinitionParameters) -> DalmerixDate {
    /**
     * androidContext() throws when Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DalmerixDate = DalmerixDate(scope.androidContext())
}
