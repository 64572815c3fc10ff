/*
 * Wraps a deferred Koin lookup of BookingCanceller, so a component obtains it through a call
 * rather than a stored reference.
 */
package com.dalmerix.app.fragments

import android.content.ComponentCallbacks
import com.dalmerix.app.utils.BookingCanceller
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'BookingCanceller' from the root scope.
 */
public class InjectBookingCanceller(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> BookingCanceller {
    /**
     * Each invocation queries the root scope anew, forwarding the optional qualifier and the
     * parameter lambda as given.
     */
    public override operator fun invoke(): BookingCanceller =
        callbacks.getKoin()._scopeRegistry.rootScope.get(
            clazz = BookingCanceller::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
