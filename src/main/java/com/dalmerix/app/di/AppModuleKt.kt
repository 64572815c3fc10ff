package com.dalmerix.app.di

import org.koin.core.module.Module
import org.koin.dsl.module

// Singletons of the app, each built by its Definition object.
val appModule: Module = module {
    // Each single is built once, lazily on its first lookup, and then shared. Order here does not
    // set build order, because dependencies resolve by type when get runs.
    single(definition = VersionDefinition)
    single(definition = DalmerixDateDefinition)
    single(definition = DalmerixApiConversionDefinition)
    single(definition = DalmerixApiDefinition)
    single(definition = CalendarIntegrationDefinition)
    single(definition = OpenerDefinition)
    single(definition = PushNotificationsDefinition)
    single(definition = PaymentTitlesDefinition)
    single(definition = InstallDefinition)
    single(definition = VerbiageDefinition)
    single(definition = UserRepositoryDefinition)
    single(definition = BookingsRepositoryDefinition)
    single(definition = BookRepositoryDefinition)
    single(definition = ScheduleRepositoryDefinition)
    single(definition = SearchRepositoryDefinition)
    single(definition = ClientRepositoryDefinition)
    single(definition = AdminNotificationsRepositoryDefinition)
    single(definition = SquareRepositoryDefinition)
    single(definition = FirebaseTokenRepositoryDefinition)
}
