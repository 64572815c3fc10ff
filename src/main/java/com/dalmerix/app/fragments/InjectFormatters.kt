/*
 * Turns a root-scope Koin lookup of Formatters into a callable, so resolution waits until first
 * use.
 */
package com.dalmerix.app.fragments

import android.content.ComponentCallbacks
import com.dalmerix.app.utils.Formatters
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'Formatters' from the root scope.
 */
public class InjectFormatters(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> Formatters {
    /**
     * Every call resolves again; the qualifier picks among definitions and the parameters lambda
     * stays unevaluated here.
     */
    public override operator fun invoke(): Formatters = callbacks.getKoin()._scopeRegistry.rootScope.get(
        clazz = Formatters::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
