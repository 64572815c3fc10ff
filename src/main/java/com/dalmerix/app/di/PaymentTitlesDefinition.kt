/*
 * Koin definition that builds PaymentTitles from Koin's Android context.
 */
package com.dalmerix.app.di

import com.dalmerix.app.utils.PaymentTitles
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentTitlesDefinition : (Scope, DefinitionParameters) -> PaymentTitles {
    /**
     * Throws at lookup if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentTitles = PaymentTitles(scope.androidContext())
}
