/*
 * Lets a component fetch SnackbarMessage on demand from Koin's root scope instead of resolving it
 * at construction.
 */
package com.dalmerix.app.fragments

import android.content.ComponentCallbacks
import com.dalmerix.app.utils.SnackbarMessage
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'SnackbarMessage' from the root scope.
 */
public class InjectSnackbarMessage(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> SnackbarMessage {
    /**
     * The lookup bypasses any scope tied to the component, and it is repeated on each call with
     * the stored qualifier and parameters.
     */
    public override operator fun invoke(): SnackbarMessage =
        callbacks.getKoin()._scopeRegistry.rootScope.get(
            clazz = SnackbarMessage::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
