package com.dalmerix.app.fragments

import android.content.ComponentCallbacks
import com.dalmerix.app.utils.DalmerixDate
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve 'DalmerixDate' from the root scope.
 */
public class InjectDalmerixDate(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> DalmerixDate {
    /**
     * A new root-scope lookup of DalmerixDate happens on each call, with the optional qualifier and
     * unevaluated parameter lambda passed through.
     */
    public override operator fun invoke(): DalmerixDate =
        callbacks.getKoin()._scopeRegistry.rootScope.get(
            clazz = DalmerixDate::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
