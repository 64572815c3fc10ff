package com.dalmerix.app.di

import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.api.DalmerixApiConversion
import com.dalmerix.app.repositories.AdminNotificationsRepository
import com.dalmerix.app.repositories.BookRepository
import com.dalmerix.app.repositories.BookingsRepository
import com.dalmerix.app.repositories.ClientRepository
import com.dalmerix.app.repositories.FirebaseTokenRepository
import com.dalmerix.app.repositories.ScheduleRepository
import com.dalmerix.app.repositories.SearchRepository
import com.dalmerix.app.repositories.SquareRepository
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.BookingCanceller
import com.dalmerix.app.utils.CalendarIntegration
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.Install
import com.dalmerix.app.utils.OpenTimeFormatter
import com.dalmerix.app.utils.Opener
import com.dalmerix.app.utils.PaymentTitles
import com.dalmerix.app.utils.PushNotifications
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.ServiceProviderFormatter
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.utils.Storage
import com.dalmerix.app.utils.UserPersistence
import com.dalmerix.app.utils.Verbiage
import com.dalmerix.app.utils.Version
import com.dalmerix.app.viewmodels.AddLocationViewModel
import com.dalmerix.app.viewmodels.AdminNotificationsViewModel
import com.dalmerix.app.viewmodels.ApplyPriceModificationViewModel
import com.dalmerix.app.viewmodels.BookClientSearchViewModel
import com.dalmerix.app.viewmodels.BookViewModel
import com.dalmerix.app.viewmodels.BookingDetailsViewModel
import com.dalmerix.app.viewmodels.BookingsViewModel
import com.dalmerix.app.viewmodels.ChangePasswordViewModel
import com.dalmerix.app.viewmodels.ClientBookingsViewModel
import com.dalmerix.app.viewmodels.ClientProfileViewModel
import com.dalmerix.app.viewmodels.ClientSearchViewModel
import com.dalmerix.app.viewmodels.CreateClientViewModel
import com.dalmerix.app.viewmodels.ForgotViewModel
import com.dalmerix.app.viewmodels.GroupBookingDetailsViewModel
import com.dalmerix.app.viewmodels.LoginViewModel
import com.dalmerix.app.viewmodels.ProfileViewModel
import com.dalmerix.app.viewmodels.PushNotificationViewModel
import com.dalmerix.app.viewmodels.ScheduleViewModel
import com.dalmerix.app.viewmodels.ServiceDetailsViewModel
import com.dalmerix.app.viewmodels.ServiceProviderDetailsViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import com.dalmerix.app.viewmodels.SignUpViewModel

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() is resolved by type when its definition is first created, not when the module is
 * loaded. The order of definitions therefore does not matter, and a type with no definition only
 * fails when something first asks for it.
 */
val appModule = module {
    single {
        // context = get() resolves the Android Context, which Koin provides only when
        // androidContext was set at startup.
        Version(context = get())
    }
    single {
        DalmerixDate(get())
    }
    single { Storage(context = get()) }
    // As a single, this one UserPersistence is shared by every repository and view model below, so
    // state it holds is seen app-wide.
    single { UserPersistence(version = get(), storage = get(), dalmerixDate = get()) }
    single { Alert(context = get()) }
    single { SnackbarMessage(alert = get()) }
    single { Formatters() }
    single { ServiceProviderFormatter() }
    single { OpenTimeFormatter(dalmerixDate = get()) }
    single { DalmerixApiConversion(version = get()) }
    // Every repository, PushNotifications and Verbiage share this one client and its conversion
    // setup.
    single { DalmerixApi(dalmerixApiConversion = get()) }
    single { CalendarIntegration(context = get(), formatters = get(), serviceProviderFormatter = get(), dalmerixDate = get(), userPersistence = get()) }
    single { Opener(context = get()) }
    single { PushNotifications(dalmerixApi = get(), alert = get(), userPersistence = get()) }
    single { PaymentTitles() }
    single { Install() }
    single { Verbiage(userPersistence = get(), dalmerixApi = get()) }
    single { UserRepository(context = get(), version = get(), dalmerixApi = get(), userPersistence = get(), formatters = get(), install = get()) }
    single {
        BookingsRepository(
            dalmerixDate = get(),
            dalmerixApi = get(),
            userPersistence = get()
        )
    }
    single { BookRepository(dalmerixApi = get(), userPersistence = get()) }
    single { ScheduleRepository(dalmerixApi = get()) }
    single { SearchRepository(dalmerixApi = get(), userPersistence = get()) }
    single { ClientRepository(dalmerixApi = get(), userPersistence = get()) }
    single {
        AdminNotificationsRepository(
            dalmerixApi = get(),
            userPersistence = get()
        )
    }
    single { SquareRepository(dalmerixApi = get(), userPersistence = get()) }
    single { FirebaseTokenRepository(dalmerixApi = get(), userPersistence = get()) }
    // Singles are created once on first request and live as long as the Koin container. Any
    // per-user state they keep outlives a single screen.
    single { BookingCanceller(dalmerixApi = get(), userPersistence = get()) }
    // viewModel definitions differ from single: each ViewModelStoreOwner gets its own instance. It
    // survives configuration changes and is cleared with that owner.
    viewModel { SessionViewModel(userPersistence = get(), userRepository = get(), install = get(), version = get(), verbiage = get()) }
    viewModel { ProfileViewModel(userPersistence = get(), userRepository = get(), install = get(), paymentTitles = get(), verbiage = get(), context = get()) }
    viewModel { ChangePasswordViewModel(userPersistence = get(), userRepository = get(), install = get()) }
    viewModel { LoginViewModel(userPersistence = get(), userRepository = get(), install = get()) }
    viewModel { ForgotViewModel(userPersistence = get(), userRepository = get()) }
    viewModel { SignUpViewModel(userPersistence = get(), userRepository = get()) }
    viewModel { BookingsViewModel(userRepository = get(), bookingsRepository = get(), dalmerixDate = get(), formatters = get(), paymentTitles = get(), verbiage = get()) }
    // decimalFormat = get() is resolved by type like the rest, so a definition of that type must
    // exist in a loaded module.
    viewModel { BookingDetailsViewModel(installService = get(), formatters = get(), calendarIntegration = get(), bookingsRepository = get(), dalmerixDate = get(), openerService = get(), decimalFormat = get(), paymentTitles = get(), context = get(), bookingCanceller = get()) }
    viewModel { BookViewModel(userPersistence = get(), bookingsRepository = get(), bookRepository = get(), dalmerixDate = get(), square = get(), dalmerixApi = get(), install = get(), verbiage = get()) }
    viewModel { ScheduleViewModel(userPersistence = get(), openTimeFormatter = get(), scheduleRepository = get(), dalmerixDate = get(), install = get(), version = get()) }
    viewModel { ClientSearchViewModel(searchRepository = get(), dalmerixDate = get(), install = get(), verbiage = get()) }
    viewModel { CreateClientViewModel(clientRepository = get(), snackbarMessage = get(), install = get(), verbiage = get()) }
    viewModel { ClientBookingsViewModel(clientRepository = get(), install = get()) }
    viewModel { BookClientSearchViewModel(searchRepository = get(), bookingsRepository = get(), userRepository = get(), dalmerixDate = get(), paymentTitles = get(), verbiage = get()) }
    viewModel { AdminNotificationsViewModel(adminNotificationsRepository = get(), userRepository = get(), userPersistence = get(), context = get(), install = get()) }
    viewModel { GroupBookingDetailsViewModel(pushNotifications = get(), adminNotificationsRepository = get(), snackbarMessage = get(), install = get()) }
    // Takes no dependencies, so it resolves nothing from the container.
    viewModel { PushNotificationViewModel() }
    viewModel { AddLocationViewModel(userRepository = get(), install = get(), openerService = get(), verbiage = get()) }
    viewModel { ServiceDetailsViewModel(userRepository = get(), install = get(), snackbarMessage = get(), verbiage = get()) }
    // Shares the same ScheduleRepository single as ScheduleViewModel, since repositories are not
    // recreated per screen.
    viewModel { ServiceProviderDetailsViewModel(scheduleRepository = get(), dalmerixDate = get(), openerService = get(), install = get(), decimalFormat = get(), context = get(), verbiage = get()) }
    viewModel { ApplyPriceModificationViewModel(userRepository = get(), verbiage = get()) }
    viewModel { ClientProfileViewModel(clientRepository = get(), snackbarMessage = get(), install = get(), verbiage = get()) }
}
