/*
 * Koin definition function that creates Storage bound to the application's Android context.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.Storage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StorageDefinition : Function2<Scope, DefinitionParameters, Storage> {
  /**
   * androidContext() requires a context to have been supplied when Koin started; otherwise it
   * throws.
   */
  override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Storage =
    Storage(scope.androidContext())
}
