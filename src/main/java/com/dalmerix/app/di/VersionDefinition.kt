/*
 * Koin definition that builds Version from Koin's Android context; DalmerixApiDefinition looks up
 * Version when it creates DalmerixApiImpl.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.Version
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VersionDefinition : (Scope, DefinitionParameters) -> Version {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Version = Version(scope.androidContext())
}
