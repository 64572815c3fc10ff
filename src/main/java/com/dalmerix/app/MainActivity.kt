/*
 * Hosts the app's navigation graph, drawer and toolbar, and drives the signed-in session around
 * them. onCreate hands this activity to injected helpers, sets up navigation, drawer icons and the
 * notification channel. On first creation it then restores a saved user through a token refresh
 * and signInWithUser, or routes to login. signInWithUser and signOut keep the view models,
 * persistence and token repository in step, while a destination listener adjusts toolbar, status
 * bar and drawer lock on each navigation. Bus events for push data and created bookings arrive
 * only between onStart and onStop, while the activity is registered.
 */
package com.dalmerix.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.getSystemService
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.utils.wrapByIconics
import com.dalmerix.app.api.DalmerixApi
import com.dalmerix.app.databinding.ActivityMainBinding
import com.dalmerix.app.databinding.FragmentDrawerHeaderBinding
import com.dalmerix.app.extensions.colorBackgroundFromTheme
import com.dalmerix.app.extensions.colorPrimaryDarkFromTheme
import com.dalmerix.app.extensions.isDarkMode
import com.dalmerix.app.fragments.BookingListFragmentDirections
import com.dalmerix.app.fragments.ScheduleFragmentDirections
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.User
import com.dalmerix.app.models.displayName
import com.dalmerix.app.repositories.FirebaseTokenRepository
import com.dalmerix.app.repositories.SquareRepository
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.Install
import com.dalmerix.app.utils.Opener
import com.dalmerix.app.utils.PushNotifications
import com.dalmerix.app.utils.DalmerixEventBus
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.utils.UserPersistence
import com.dalmerix.app.utils.Version
import com.dalmerix.app.viewmodels.AddLocationViewModel
import com.dalmerix.app.viewmodels.BookClientSearchViewModel
import com.dalmerix.app.viewmodels.BookingsViewModel
import com.dalmerix.app.viewmodels.ClientSearchViewModel
import com.dalmerix.app.viewmodels.PushNotificationViewModel
import com.dalmerix.app.viewmodels.ScheduleViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Listens to its own drawer menu; setupNavigation registers it as the item listener, and
 * onNavigationItemSelected routes each item.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both bindings are assigned at the very start of onCreate, before any method here reads them.
     */
    private lateinit var activityMainBinding: ActivityMainBinding
    /**
     * Bound to header view 0 of the navigation view rather than inflated separately, so text
     * written through it changes the header the drawer shows.
     */
    private lateinit var fragmentDrawerHeaderBinding: FragmentDrawerHeaderBinding

    /**
     * Koin resolves these helpers lazily, on first access.
     */
    private val dalmerixApi: DalmerixApi by inject()
    private val userRepository: UserRepository by inject()
    private val userPersistence: UserPersistence by inject()
    private val opener: Opener by inject()
    private val snackbar: SnackbarMessage by inject()
    private val alert: Alert by inject()
    private val pushNotifications: PushNotifications by inject()
    private val squareRepository: SquareRepository by inject()
    private val firebaseTokenRepository: FirebaseTokenRepository by inject()
    private val version: Version by inject()
    private val install: Install by inject()

    /**
     * Activity-scoped view models; they outlive a recreation of the activity, so the user,
     * bookings and pending push action carry across it.
     */
    private val sessionViewModel: SessionViewModel by viewModel()
    private val bookingsViewModel: BookingsViewModel by viewModel()
    private val scheduleViewModel: ScheduleViewModel by viewModel()
    private val searchViewModel: ClientSearchViewModel by viewModel()
    private val bookSearchViewModel: BookClientSearchViewModel by viewModel()
    private val pushNotificationViewModel: PushNotificationViewModel by viewModel()
    private val addLocationViewModel: AddLocationViewModel by viewModel()

    /**
     * Lazy because the nav host fragment exists only after setContentView; onCreate's first use is
     * in setupNavigation, which runs after it.
     */
    private val navController: NavController by lazy {
        findNavController(R.id.nav_host_fragment)
    }

    // Routes where we show the toggle
    private val topRoutes = setOf(
        R.id.loadingFragment,
        R.id.loginFragment,
        R.id.bookingListFragment,
        R.id.scheduleFragment,
    )

    // Routes where we can open the drawer
    private val routesToShowDrawerOn = setOf(
        R.id.scheduleFragment,
        R.id.bookingListFragment,
    )

    /**
     * Drawer items meant only for admins; hideDrawerItemsBasedOnUserType hides them for every
     * other user.
     */
    private val adminDrawerItemIds = listOf(
        R.id.nav_menu_clients,
        R.id.nav_menu_notifications,
    )

    /**
     * Items meant only for non-admins; the list is empty, so for admins the hide loop changes
     * nothing.
     */
    private val clientDrawerItemIds = listOf<Int>()

    /**
     * Destinations where the toolbar is gone and the status bar takes the background colour.
     */
    private val fragmentsWithoutToolbar = listOf(
        R.id.loginFragment,
        R.id.loadingFragment,
    )

    /**
     * Looked up on each access instead of cached, so it needs the content view already set.
     */
    private val coordinatorLayout: CoordinatorLayout
        get() = findViewById(R.id.app_coordinator_layout)

    /**
     * The base context is fixed at attach time, so the Iconics wrapping has to happen here, before
     * anything is inflated.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.wrapByIconics())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The header binding reads from the main binding, so these two steps must stay first and
        // in this order.
        activityMainBinding = ActivityMainBinding.inflate(layoutInflater)
        fragmentDrawerHeaderBinding = FragmentDrawerHeaderBinding.bind(activityMainBinding.navigationView.getHeaderView(0))
        install.start()
        // The helpers receive this activity before any view model observer or navigation can make
        // them act.
        opener.setActivity(this)
        squareRepository.activity = this
        alert.activity = this
        setupViewModels()
        setContentView(activityMainBinding.root)
        // Follows setContentView because findViewById finds nothing before the content view is
        // set.
        snackbar.defaultView = findViewById(R.id.app_coordinator_layout)
        // The unauthorized callback may arrive off the main thread; signOut navigates and sets
        // LiveData values, so it is posted to the UI thread.
        dalmerixApi.setOnUnauthorizedRequest {
            runOnUiThread { signOut() }
        }
        setupNavigation()
        setupDrawerIcons()
        setupNotificationChannel()
        // A recreated activity keeps its back stack and view models, so user setup and its home
        // navigation run only on first creation, or again while the loading screen still shows.
        if (savedInstanceState == null || navController.currentDestination?.id == R.id.loadingFragment) {
            // Runs after setupNavigation because both of its outcomes navigate.
            setupUser()
        }
    }

    /**
     * While signed out the parsed action is only stored, and signInWithUser replays it after
     * login; otherwise it navigates at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DalmerixEventBus.FirebaseDataEvent) {
        val action = pushNotifications.parse(event.data)
        if (sessionViewModel.isNotLoggedIn) {
            pushNotificationViewModel.setAction(action)
        } else {
            navigateToAction(action)
        }
    }

    /**
     * Steps back up to five times, stopping once the booking list is current. For example, from
     * list, book and confirm, two steps reach the list and the remaining three iterations do
     * nothing.
     */
    private fun onClientBooked(booking: Booking) {
        for (i in 1..5) {
            if (navController.currentDestination == null
                || navController.currentDestination!!.id != R.id.bookingListFragment) {
                navController.navigateUp()
            }
        }
        // The snackbar's action opens the new booking's details only if the user is still on the
        // list when tapping it.
        snackbar
            .successfulBookingByClient(booking, coordinatorLayout) {
                if (navController.currentDestination?.id == R.id.bookingListFragment) {
                    val args = bundleOf("bookingId" to booking.id)
                    navController.navigate(R.id.actionBookingListToBookingDetails, args)
                }
            }
        // Reloads so the list shows the new booking.
        bookingsViewModel.loadBookings(sessionViewModel.userId)
    }

    /**
     * Admins get a plain message and a single step back, with no reload.
     */
    private fun onAdminBooked(booking: Booking) {
        snackbar.success(R.string.book_complete_admin_android)
        navController.navigateUp()
    }

    /**
     * Anyone not a client, admins included, takes the admin path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DalmerixEventBus.BookingCreatedEvent) {
        if (sessionViewModel.isClient) {
            onClientBooked(event.booking)
        } else {
            onAdminBooked(event.booking)
        }
    }

    /**
     * Drawer items and header are refreshed on each start. The launch intent's extras are parsed
     * after registering with the bus, and a NoOp result is ignored so it cannot overwrite an
     * action already stored.
     */
    override fun onStart() {
        super.onStart()
        hideDrawerItemsBasedOnUserType()
        updateDrawerUser()
        EventBus.getDefault().register(this)
        val action = pushNotifications.parse(intent.extras)
        if (action != PushNotifications.Action.NoOp) {
            pushNotificationViewModel.setAction(action)
        }
    }

    /**
     * Unregisters before super so no bus event is delivered to a stopped activity.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun setupNotificationChannel() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService<NotificationManager>()?.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH,
                )
            )
        }
    }

    /**
     * Without a saved user it navigates to login only from the loading screen; with one, it
     * refreshes the token in a lifecycle coroutine.
     */
    private fun setupUser() {
        val savedUser = userPersistence.load()
        if (savedUser == null) {
            if (navController.currentDestination?.id == R.id.loadingFragment) {
                navController.navigate(R.id.actionToLogin)
            }
        } else {
            // Any failure of the token refresh signs out, which clears all stored session state.
            // Tied to this activity; a recreated one, still loading, refreshes again.
            lifecycleScope.launch {
                try {
                    val result = userRepository.refreshToken(savedUser.id)
                    signInWithUser(result.user)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    signOut()
                }
            }
        }
    }

    /**
     * Order matters. The user is published before hideDrawerItemsBasedOnUserType, which returns
     * early on a null user, and the role's home is shown before any pending push action is
     * replayed, since that replay pops back to the home destination.
     */
    fun signInWithUser(user: User) {
        userPersistence.save(user)
        // The user observer in setupViewModels reacts here, writing the header subtitle and
        // unlocking the drawer.
        sessionViewModel.user.value = user
        // Token registration runs in the background; navigation does not wait for it.
        lifecycleScope.launch {
            firebaseTokenRepository.setUserId(user.id)
        }
        scheduleViewModel.userId.value = user.id
        hideDrawerItemsBasedOnUserType()
        if (user.isLocationAdmin) {
            scheduleViewModel.loadLocations()
        } else {
            bookingsViewModel.loadBookings(user.id)
        }
        // True only for a non-admin with no locations; an admin always gets false, whatever
        // locationIds holds.
        sessionViewModel
            .showAddLocationOnNextBookingListScreen
            .value = !user.isLocationAdmin && user.locationIds.isEmpty()
        if (user.isLocationAdmin) {
            navController.navigate(MainGraphDirections.actionToAdminHome())
        } else {
            navController.navigate(MainGraphDirections.actionToClientHome())
        }
        // The stored action is marked handled before it is used, so it is replayed at most once
        // until signOut resets the view model.
        if (!pushNotificationViewModel.isHandled()) {
            pushNotificationViewModel.handled()
            pushNotificationViewModel.action.value?.let {
                navigateToAction(it)
            }
        }

    }

    /**
     * Dialogs are closed through the bus so that popping the back stack does not leave them over
     * the new screen.
     */
    private fun dismissDialogs() {
        EventBus.getDefault().post(DalmerixEventBus.DismissDialogsEvent())
    }

    /**
     * Admins pop back to the schedule and clients to the booking list, keeping that destination
     * (inclusive false), then optionally open a screen on top. Actions not matched for the role,
     * and users who are neither admin nor client, cause no navigation.
     */
    private fun navigateToAction(action: PushNotifications.Action) {
        if (sessionViewModel.isAdmin) {
            if (action is PushNotifications.Action.ViewBookings) {
                dismissDialogs()
                navController.popBackStack(R.id.scheduleFragment, false)
            } else if (action is PushNotifications.Action.ViewBooking) {
                dismissDialogs()
                navController.popBackStack(R.id.scheduleFragment, false)
                navController.navigate(ScheduleFragmentDirections.actionScheduleToBookingDetails(action.bookingId))
            }
        } else if (sessionViewModel.isClient) {
            if (action is PushNotifications.Action.ViewBookings) {
                dismissDialogs()
                navController.popBackStack(R.id.bookingListFragment, false)
            } else if (action is PushNotifications.Action.ViewBooking) {
                dismissDialogs()
                navController.popBackStack(R.id.bookingListFragment, false)
                navController.navigate(BookingListFragmentDirections.actionBookingListToBookingDetails(action.bookingId))
            } else if (action is PushNotifications.Action.NewBooking) {
                dismissDialogs()
                navController.popBackStack(R.id.bookingListFragment, false)
                // action.value is passed as the argument of the booking flow.
                navController.navigate(BookingListFragmentDirections.actionBookingListToBook(action.value))
            }
        }
    }

    /**
     * postValue lets this be called from a background thread, but observers see the new user later
     * than persistence does.
     */
    fun updateUser(user: User) {
        sessionViewModel.user.postValue(user)
        userPersistence.save(user)
    }

    private fun setupViewModels() {
        // Locks the drawer closed whenever the user is null; the destination listener also sets
        // the lock mode, and whichever runs last decides it.
        sessionViewModel.user.observe(this) { user ->
            if (user != null) {
                fragmentDrawerHeaderBinding.headerSubtitle.text = user.displayName
            }
            if (user == null) {
                activityMainBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            } else {
                activityMainBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
        // Both search view models follow the selected location's slug; a null location clears it
        // in both.
        scheduleViewModel.location.observe(this) {
            searchViewModel.locationSlug.value = it?.slug
            bookSearchViewModel.locationSlug.value = it?.slug
        }
    }

    private fun replaceDrawerMenuIcon(
        @IdRes menuId: Int,
        fontAwesomeIcon: IIcon,
    ) {
        // The icon is 8dp; a menu id that is not found is skipped.
        activityMainBinding.navigationView.menu.findItem(menuId)?.icon =
            IconicsDrawable(this, fontAwesomeIcon).apply {
                sizeDp = 8
            }
    }

    private fun setupDrawerIcons() {
        replaceDrawerMenuIcon(R.id.nav_menu_clients, FontAwesome.Icon.faw_users)
        replaceDrawerMenuIcon(R.id.nav_menu_password, FontAwesome.Icon.faw_lock)
        replaceDrawerMenuIcon(R.id.nav_menu_profile, FontAwesome.Icon.faw_user_alt)
        replaceDrawerMenuIcon(R.id.nav_menu_sign_out, FontAwesome.Icon.faw_sign_out_alt)
        replaceDrawerMenuIcon(R.id.nav_menu_notifications, FontAwesome.Icon.faw_bullhorn)
    }

    /**
     * With no user the menu stays as inflated. For example, an admin without canManageClients ends
     * up seeing notifications but not clients.
     */
    private fun hideDrawerItemsBasedOnUserType() {
        val user = sessionViewModel.user.value ?: return
        val itemsToHide = if (sessionViewModel.isAdmin) clientDrawerItemIds else adminDrawerItemIds
        val itemsToShow = if (sessionViewModel.isAdmin) adminDrawerItemIds else clientDrawerItemIds

        for (id in itemsToHide) {
            activityMainBinding.navigationView.menu.findItem(id)?.isVisible = false
        }
        for (id in itemsToShow) {
            activityMainBinding.navigationView.menu.findItem(id)?.isVisible = true
        }

        if (sessionViewModel.isAdmin && !user.canManageClients) {
            activityMainBinding.navigationView.menu.findItem(R.id.nav_menu_clients)?.isVisible =
                false
        }
    }

    /**
     * Layout fullscreen draws content behind the status bar. Outside dark mode the
     * light-status-bar flag is added for dark icons, and the bar takes the theme background.
     */
    private fun hideStatusBar() {
        window.apply {
            decorView.systemUiVisibility = if (isDarkMode()) {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            statusBarColor = context.colorBackgroundFromTheme()
        }
    }

    /**
     * Assigning systemUiVisibility replaces every flag, so this also clears the fullscreen and
     * light flags set by hideStatusBar.
     */
    private fun showStatusBar() {
        window.apply {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = if (isDarkMode()) {
                Color.TRANSPARENT
            } else {
                context.colorPrimaryDarkFromTheme()
            }
        }
    }

    private fun updateDrawerUser() {
        // Falls back to the default subtitle when no one is signed in.
        fragmentDrawerHeaderBinding.headerSubtitle.text = sessionViewModel.user.value?.displayName ?: getString(R.string.nav_header_subtitle)
    }

    /**
     * The drawer needs both a signed-in user and one of the drawer destinations.
     */
    private fun canShowDrawer(): Boolean {
        if (sessionViewModel.user.value == null) return false
        return navController.currentDestination?.id in routesToShowDrawerOn
    }

    private fun setupNavigation() {
        setSupportActionBar(activityMainBinding.toolbar)
        activityMainBinding.navigationView.setNavigationItemSelectedListener(this)

        // Top routes show the drawer toggle instead of an up arrow, and the fallback returns
        // false, so nothing extra runs when up has nowhere to go.
        val configuration = AppBarConfiguration.Builder(topRoutes)
            .setOpenableLayout(activityMainBinding.drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()

        activityMainBinding.toolbar.setupWithNavController(navController, configuration)

        // Runs on every destination change; the listener is also called at once for a current
        // destination, if there is one.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.setTitle(destination.label)
            if (destination.id in fragmentsWithoutToolbar) {
                activityMainBinding.toolbar.navigationIcon = null
            }
            if (destination.id in fragmentsWithoutToolbar) {
                hideStatusBar()
            } else {
                showStatusBar()
            }
            activityMainBinding.toolbar.apply {
                // Cleared on each change so one screen's subtitle does not carry over to the next.
                subtitle = ""
                visibility = if (destination.id in fragmentsWithoutToolbar) View.GONE else View.VISIBLE
            }
            if (canShowDrawer()) {
                activityMainBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            } else {
                activityMainBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }

        activityMainBinding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                updateDrawerUser()
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            // Refreshes the version label and header image on every drag or settle change of the
            // drawer.
            override fun onDrawerStateChanged(newState: Int) {
                fragmentDrawerHeaderBinding.versionLabel.text =
                    "Version ${version.releaseVersionNumber}.${version.buildVersionNumber}"
                activityMainBinding.navigationView.findViewById<ImageView>(R.id.header_image).setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.navbar, null)
                )
            }
        })
    }

    private fun isLoginScreenShowing(): Boolean {
        return navController.currentDestination?.id == R.id.loginFragment
    }

    /**
     * The navigation runs only away from the login screen, but the state is cleared every time.
     * Popping login inclusively removes any earlier login entry before a new one is pushed.
     */
    fun signOut() {
        if (!isLoginScreenShowing()) {
            dismissDialogs()
            navController.popBackStack(R.id.loginFragment, true)
            navController.navigate(R.id.actionToLogin)
        }
        userRepository.reset()
        userPersistence.reset()
        firebaseTokenRepository.reset()
        // Setting the user to null makes the user observer lock the drawer closed; as a LiveData
        // setValue, this line needs the main thread.
        sessionViewModel.user.value = null
        pushNotificationViewModel.reset()
        bookingsViewModel.reset()
        scheduleViewModel.reset()
        searchViewModel.reset()
        bookSearchViewModel.reset()
    }

    /**
     * Up from the action bar goes straight to navController, which returns false at the graph's
     * start destination.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result's data is passed to the repository, whatever the request or result code.
        squareRepository.checkActivityResult(data)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_menu_profile -> navController.navigate(R.id.actionEditProfile)
            R.id.nav_menu_password -> navController.navigate(R.id.actionChangePassword)
            // Signs out only when the user confirms the dialog.
            R.id.nav_menu_sign_out -> alert.confirm(
                R.string.logout_message,
                R.string.logout_title
            ) { response ->
                if (response) {
                    signOut()
                }
            }

            R.id.nav_menu_clients -> {
                // The search is reset so the client list does not open with an earlier search's
                // state.
                searchViewModel.reset()
                navController.navigate(R.id.actionClientList)
            }

            R.id.nav_menu_notifications -> navController.navigate(R.id.actionNotifications)
        }
        // The drawer closes and true is returned for every item, including ones no branch matches.
        activityMainBinding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onBackPressed() {
        // Back closes an open drawer first, instead of navigating.
        if (activityMainBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activityMainBinding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
