package com.dalmerix.app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each get() is resolved by type when its definition is first created, not when the module is
 * loaded. The order of definitions therefore does not matter, and a type with no definition only
 * fails when something first asks for it.
 */
// Singletons of the app, each built by its Definition object.
val appModule: Module = module {
    // Each single is built once, lazily on its first lookup, and then shared. Order here does not
    // set build order, because dependencies resolve by type when get runs.
    // VersionDefinition resolves the Android Context, which Koin provides only when
    // androidContext was set at startup.
    single(definition = VersionDefinition)
    single(definition = DalmerixDateDefinition)
    single(definition = StorageDefinition)
    // As a single, this one UserPersistence is shared by every repository and view model below, so
    // state it holds is seen app-wide.
    single(definition = UserPersistenceDefinition)
    single(definition = AlertFactory)
    single(definition = SnackbarMessageFactory)
    single(definition = FormattersFactory)
    single(definition = ServiceProviderFormatterFactory)
    single(definition = OpenTimeFormatterFactory)
    single(definition = DalmerixApiConversionDefinition)
    // Every repository shares this one client and its conversion setup.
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
    // Singles are created once on first request and live as long as the Koin container. Any
    // per-user state they keep outlives a single screen.
    single(definition = BookingCancellerDefinition)
    // viewModel definitions differ from single: each ViewModelStoreOwner gets its own instance. It
    // survives configuration changes and is cleared with that owner.
    viewModel(definition = SessionViewModelDefinition)
    viewModel(definition = ProfileViewModelDefinition)
    viewModel(definition = ChangePasswordViewModelDefinition)
    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = ForgotViewModelDefinition)
    viewModel(definition = SignUpViewModelDefinition)
    viewModel(definition = BookingsViewModelDefinition)
    viewModel(definition = BookingDetailsViewModelDefinition)
    viewModel(definition = BookViewModelDefinition)
    viewModel(definition = ScheduleViewModelDefinition)
    viewModel(definition = ClientSearchViewModelDefinition)
    viewModel(definition = CreateClientViewModelDefinition)
    viewModel(definition = ClientBookingsViewModelDefinition)
    viewModel(definition = BookClientSearchViewModelDefinition)
    viewModel(definition = AdminNotificationsViewModelDefinition)
    viewModel(definition = GroupBookingDetailsViewModelFactory)
    // Takes no dependencies, so it resolves nothing from the container.
    viewModel(definition = PushNotificationViewModelFactory)
    viewModel(definition = AddLocationViewModelFactory)
    viewModel(definition = ServiceDetailsViewModelFactory)
    viewModel(definition = ServiceProviderDetailsViewModelFactory)
    viewModel(definition = ApplyPriceModificationViewModelFactory)
    viewModel(definition = ClientProfileViewModelFactory)
}
