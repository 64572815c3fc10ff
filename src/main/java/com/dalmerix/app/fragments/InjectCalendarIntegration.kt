/*
 * Defers resolving CalendarIntegration until the object is invoked, drawing it from Koin's root
 * scope through the component's Koin instance.
 */
package com.dalmerix.app.fragments

import android.content.ComponentCallbacks
import com.dalmerix.app.utils.CalendarIntegration
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'CalendarIntegration' from the root scope.
 */
public class InjectCalendarIntegration(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> CalendarIntegration {
    /**
     * Nothing is cached here, so repeated calls repeat the root-scope lookup with the same
     * qualifier and parameters.
     */
    public override operator fun invoke(): CalendarIntegration = callbacks.getKoin()._scopeRegistry.rootScope.get(
        clazz = CalendarIntegration::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
