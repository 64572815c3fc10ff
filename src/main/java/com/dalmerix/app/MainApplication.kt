/*
 * Sets up process-wide libraries once, when the app starts, before any screen or service runs. The
 * time-zone data and icon fonts come first. The default EventBus is installed next, then Koin, and
 * Stripe is set up only if Koin has a publishable key.
 */
package com.dalmerix.app

import android.app.Application
import android.util.Log
import com.jakewharton.threetenabp.AndroidThreeTen
import com.mikepenz.iconics.Iconics
import com.stripe.android.PaymentConfiguration
import com.dalmerix.app.di.appModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.core.context.startKoin

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        AndroidThreeTen.init(this)

        Iconics.init(applicationContext)

        // This has to run before the first EventBus.getDefault() call, or that call makes a plain
        // bus and this one then throws.
        try {
            EventBus.builder().addIndex(EventBusIndex()).installDefaultEventBus()
        } catch (e: EventBusException) {
            Log.d(TAG, e.toString())
        }

        // androidFileProperties loads the properties that the Stripe key is read from below.
        try {
            startKoin {
                androidContext(this@MainApplication)
                androidFileProperties()
                modules(appModule)
            }.koin.getProperty(STRIPE_KEY_PROPERTY)?.let { PaymentConfiguration.init(this, it) }
        } catch (e: IllegalStateException) {
            Log.d(TAG, e.toString())
        }
    }

    companion object {
        const val TAG = "MainApplication"
        /** Koin property holding the Stripe publishable key that card tokens are made with. */
        const val STRIPE_KEY_PROPERTY = "stripe_publishable_key"
    }
}
