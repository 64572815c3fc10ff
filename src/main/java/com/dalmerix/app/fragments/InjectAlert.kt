/*
 * Resolves Alert lazily from Koin's root scope, so callers call this object instead of holding an
 * instance.
 */
package com.dalmerix.app.fragments

import android.content.ComponentCallbacks
import com.dalmerix.app.utils.Alert
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'Alert' from the root scope.
 */
public class InjectAlert(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> Alert {
    /**
     * Lookup runs on every call; the parameters lambda is passed on unevaluated, and the root
     * scope ignores any narrower scope.
     */
    public override operator fun invoke(): Alert = callbacks.getKoin()._scopeRegistry.rootScope.get(
        clazz = Alert::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
