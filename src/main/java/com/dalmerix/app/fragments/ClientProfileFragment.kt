/*
 * Shows one client's name, email and phone, read from a SearchUser or an ApiBookingUser in the
 * fragment arguments, with a list of that client's Customer records that each have a block switch.
 * An ApiBookingUser is put into the view model's user in onCreateView, and the user observer then
 * loads customers; without one, setupDataEvents loads them directly. Loaded customers replace the
 * shared dataSource and the list is rebuilt. Toggling a switch goes to
 * updateCustomerBlockedStatus, and while a request runs the list is rebuilt with the switches
 * disabled.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.emptyDataSourceTyped
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView
import com.dalmerix.app.R
import com.dalmerix.app.api.ApiBookingUser
import com.dalmerix.app.databinding.FragmentClientProfileBinding
import com.dalmerix.app.extensions.emailIcon
import com.dalmerix.app.extensions.nameIcon
import com.dalmerix.app.extensions.phoneIcon
import com.dalmerix.app.models.Customer
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.Opener
import com.dalmerix.app.viewmodels.ClientProfileViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClientProfileFragment : Fragment() {
    /**
     * Assigned in onCreateView, so any use before that throws; every other method here reads it
     * afterwards.
     */
    private lateinit var fragmentClientProfileBinding: FragmentClientProfileBinding
    private val opener: Opener by inject()
    private val clientProfileViewModel: ClientProfileViewModel by viewModel()
    private val alert: Alert by inject()
    /**
     * One list shared by every rebuild of the RecyclerView; onCustomersChanged clears it and
     * refills it in place.
     */
    private val dataSource = emptyDataSourceTyped<Customer>()

    /**
     * Looks up the views of one fragment_customer_cell row once per holder so onBind can reuse
     * them.
     */
    inner class CustomerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val nameTextView: TextView = view.findViewById(R.id.name)
        val locationNameTextView: TextView = view.findViewById(R.id.location_name)
        val blockCustomerSwitch: SwitchCompat = view.findViewById(R.id.block_customer_switch)
    }
    /**
     * Read again from the arguments on every access; a missing key gives null.
     */
    private val searchUser: SearchUser?
        get() = arguments?.get("searchUser") as SearchUser?

    private val apiUser: ApiBookingUser?
        get() = arguments?.get("apiBookingUser") as ApiBookingUser?

    private val locationId: Int
        get() = arguments?.getInt("locationId") ?: 0

    /**
     * SearchUser wins over ApiBookingUser; with neither, the id is 0, and that 0 goes to
     * getCustomers and to both navigation actions.
     */
    private val userId: Int
        get() = searchUser?.id ?: apiUser?.id ?: 0

    /**
     * The name comes from SearchUser.name or from ApiBookingUser.firstName.
     */
    private val userName: String?
        get() = searchUser?.name ?: apiUser?.firstName

    private val userPhone: String?
        get() = searchUser?.phone ?: apiUser?.phone

    private val userEmail: String?
        get() = searchUser?.email ?: apiUser?.email

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // An observer registered later in onViewCreated receives this value once it becomes
        // active, so this assignment indirectly starts the customer load.
        apiUser?.let {
            clientProfileViewModel.user.value = it
        }
        fragmentClientProfileBinding = FragmentClientProfileBinding.inflate(layoutInflater)
        return fragmentClientProfileBinding.root
    }

    /**
     * Listeners and fields are set first, and observers last, so data arriving immediately finds
     * the views ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiEvents()
        renderUserFields()
        setupIcons()
        setupDataEvents()
    }

    private fun setupDataEvents() {
        // Any user emission reloads customers by userId rather than from the emitted value.
        clientProfileViewModel.user.observe(
            viewLifecycleOwner) {
            getCustomers()
        }
        clientProfileViewModel.customers.observe(
            viewLifecycleOwner) {
            onCustomersChanged(it)
        }
        // A client opened from the search has no ApiBookingUser to set in user, so the customers
        // load here.
        if (apiUser == null) {
            getCustomers()
        }
        // true rebuilds the list with every switch disabled until the request finishes.
        clientProfileViewModel.onCustomerRequest.observe(
            viewLifecycleOwner) { isUpdating ->
            setupCustomerList(isUpdating)
        }
        clientProfileViewModel.onCustomerRequestError.observe(
            viewLifecycleOwner) {
            // Resetting to false stops the same error alert from showing again when a new view
            // re-observes the LiveData.
            if (it) {
                val errorMessage = getString(R.string.client_profile_customer_error_default_message)
                val errorTitle = getString(R.string.client_profile_customer_error_default_title)
                alert.ok(errorMessage, errorTitle)
                clientProfileViewModel.onCustomerRequestError.value = false
            }
        }

    }

    /**
     * A null list leaves the list empty; either way the switches are re-enabled by passing false.
     */
    private fun onCustomersChanged(customers: List<Customer>?) {
        fragmentClientProfileBinding.customerList.scheduleLayoutAnimation()
        fragmentClientProfileBinding.customerList.invalidate()
        dataSource.clear()
        customers?.let {
            dataSource.addAll(it)
        }
        setupCustomerList(false)
    }

    /**
     * Calls setup again on every change; the onBind lambda captures isFetchingCustomers, so that
     * flag applies to every row bound after this call.
     */
    private fun setupCustomerList(isFetchingCustomers: Boolean) {
        fragmentClientProfileBinding.customerList.setup {
            withDataSource(dataSource)
            withItem<Customer, CustomerViewHolder>(R.layout.fragment_customer_cell) {
                onBind(::CustomerViewHolder) { _, item ->
                    nameTextView.text = item.location.name
                    locationNameTextView.text = item.location.locationName
                    // The listener left from the holder's last item must not see this change.
                    blockCustomerSwitch.setOnCheckedChangeListener(null)
                    blockCustomerSwitch.isChecked = item.blocked
                    blockCustomerSwitch.isEnabled = !isFetchingCustomers
                    // The label follows the item's stored blocked value, not the switch position,
                    // until the list is rebuilt.
                    blockCustomerSwitch.text = getString(if(item.blocked) {
                        R.string.client_profile_block_status_blocked
                    } else {
                        R.string.client_profile_block_status_notBlocked
                    })
                    // Set after isChecked so only user taps reach the view model; each tap sends
                    // the item bound at this time.
                    blockCustomerSwitch.setOnCheckedChangeListener { _, isChecked ->
                        clientProfileViewModel.updateCustomerBlockedStatus(item, isChecked)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no view or the id is not an IconicsImageView.
     */
    private fun assignIcon(fragment: ClientProfileFragment, id: Int, drawable: IconicsDrawable) {
        fragment.view?.findViewById<IconicsImageView>(id)?.icon = drawable
    }

    /**
     * Needs the fragment's view, so it can only run from onViewCreated or later.
     */
    private fun setupIcons() {
        assignIcon(this, R.id.name_icon, this.nameIcon())
        assignIcon(this, R.id.email_icon, this.emailIcon())
        assignIcon(this, R.id.phone_icon, this.phoneIcon())
    }

    private fun setupUiEvents() {
        // The icon and the text both send the current email, which may be null, to the opener.
        fragmentClientProfileBinding.emailIcon.setOnClickListener {
            opener.sendEmail(userEmail)
        }

        fragmentClientProfileBinding.email.setOnClickListener {
            opener.sendEmail(userEmail)
        }

        // The phone icon and the phone text both dial the same number, which may be null.
        fragmentClientProfileBinding.phoneIcon.setOnClickListener {
            opener.dialPhone(userPhone)
        }

        fragmentClientProfileBinding.phone.setOnClickListener {
            opener.dialPhone(userPhone)
        }

        // Both booking buttons open the same destination with the same ids and differ only in the
        // final flag.
        fragmentClientProfileBinding.viewBookings.setOnClickListener {
            findNavController().navigate(
                ClientProfileFragmentDirections.actionClientProfileToClientBookingList(
                    userId,
                    locationId,
                    false
                )
            )
        }
        fragmentClientProfileBinding.viewNoShows.setOnClickListener {
            findNavController().navigate(
                ClientProfileFragmentDirections.actionClientProfileToClientBookingList(
                    userId,
                    locationId,
                    true
                )
            )
        }
    }

    /**
     * Null values are passed straight to setText.
     */
    private fun renderUserFields() {
        fragmentClientProfileBinding.name.setText(userName)
        fragmentClientProfileBinding.email.setText(userEmail)
        fragmentClientProfileBinding.phone.setText(userPhone)
    }

    /**
     * Requests customers for userId, which is 0 when the arguments hold neither user.
     */
    private fun getCustomers() {
        clientProfileViewModel.getCustomers(userId)
    }
}
