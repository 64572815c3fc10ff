/*
 * Packages a root-scope Koin lookup of Verbiage as a function object, so resolution is deferred to
 * the caller.
 */
package com.dalmerix.app.fragments

import android.content.ComponentCallbacks
import com.dalmerix.app.utils.Verbiage
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'Verbiage' from the root scope.
 */
public class InjectVerbiage(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> Verbiage {
    /**
     * Runs a fresh lookup per call; a missing definition surfaces here, not when this object is
     * constructed.
     */
    public override operator fun invoke(): Verbiage = callbacks.getKoin()._scopeRegistry.rootScope.get(
        clazz = Verbiage::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
