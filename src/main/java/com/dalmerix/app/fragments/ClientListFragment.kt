/*
 * Shows a searchable list of clients and routes the user to a client's profile or to client
 * creation. Text typed in the search field goes to the shared search view model. Its results,
 * searching flag and empty flag flow back through LiveData observers into the RecyclerView, a
 * spinner and a "no clients" view. The location id and slug are read from the shared schedule view
 * model when navigating, so they reflect whatever location is loaded at that moment.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.emptyDataSourceTyped
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentClientListBinding
import com.dalmerix.app.extensions.dismissKeyboard
import com.dalmerix.app.extensions.plusIcon
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.viewmodels.ClientSearchViewModel
import com.dalmerix.app.viewmodels.ScheduleViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ClientListFragment : Fragment() {
    private lateinit var fragmentClientListBinding: FragmentClientListBinding
    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so searches and the
     * loaded location are shared with other fragments of that activity.
     */
    private val searchViewModel: ClientSearchViewModel by sharedViewModel()
    private val scheduleViewModel: ScheduleViewModel by sharedViewModel()

    /**
     * Backing list for the RecyclerView, filled only by the results observer.
     */
    private val resultsDataSource = emptyDataSourceTyped<SearchUser>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentClientListBinding = FragmentClientListBinding.inflate(layoutInflater)
        val view = fragmentClientListBinding.root

        setHasOptionsMenu(true)
        // Observers are registered here, while viewLifecycleOwner exists, so they stop when this
        // view is destroyed.
        setupDataEvents()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
        setupUiEvents()

        // The FAB icon is set from code using the activity theme.
        fragmentClientListBinding.fabClient.apply {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.fab_plus, activity?.theme)
            setImageDrawable(drawable)
        }
    }

    /**
     * Each result row is bound by hand through ClientSearchViewHolder.
     */
    private fun setupList() = fragmentClientListBinding.searchResults.setup {
        withClickListener {
        }
        withDataSource(resultsDataSource)

        withItem<SearchUser, ClientSearchViewHolder>(R.layout.fragment_client_search_cell) {
            onBind(::ClientSearchViewHolder) { index, user ->
                // poor man's databinding :-(
                name.text = user.name
                phone.text = user.phone
                email.text = user.email
                // Rows with no phone or no email collapse that line instead of showing a blank.
                phone.visibility = if (user.phone.isNullOrEmpty()) View.GONE else View.VISIBLE
                email.visibility = if (user.email.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Tapping a row opens that client's profile.
                onClick {
                    onSelectUser(item)
                }
            }
        }
    }

    fun onSelectUser(user : SearchUser) {
        // The keyboard is hidden so it does not stay open over the profile screen.
        dismissKeyboard()
        // The search user is passed whole, so apiBookingUser is left null.
        val action = ClientListFragmentDirections.actionClientListToClientProfile(locationId = locationId, searchUser = user, apiBookingUser = null)
        findNavController().navigate(action)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any items already in the menu, so only this fragment's
        // create-client item appears and it is not added twice.
        menu.clear()
        inflater.inflate(R.menu.client_list_menu, menu)
        menu.findItem(R.id.menu_create_client)?.icon = plusIcon()
    }

    /**
     * Falls back to an empty slug while the schedule view model has no location.
     */
    val locationSlug get() = scheduleViewModel.location.value?.slug ?: ""

    /**
     * Falls back to 0 while no location is loaded.
     */
    val locationId get() = scheduleViewModel.location.value?.id ?: 0

    /**
     * Both the menu item and the FAB lead here, passing the current location slug under the
     * "locationSlug" key.
     */
    private fun createClient() {
        findNavController().navigate(
            R.id.actionClientListToCreateClient,
            bundleOf("locationSlug" to locationSlug)
        )
    }

    /**
     * Handles the create-client item and passes every other item to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_create_client -> { createClient(); true }
        else -> super.onOptionsItemSelected(item)
    }

    private fun setupDataEvents() {
        searchViewModel.results.observe(viewLifecycleOwner) {
            // The whole list is replaced on each result, not merged with the previous one.
            resultsDataSource.clear()
            resultsDataSource.addAll(it)
            fragmentClientListBinding.searchResults.scheduleLayoutAnimation()
            fragmentClientListBinding.searchResults.invalidate()
        }
        // The spinner and the list are never visible together: while a search runs the list is
        // hidden.
        searchViewModel.isSearching.observe(viewLifecycleOwner) {
            fragmentClientListBinding.spinner.visibility = if (it) View.VISIBLE else View.GONE
            fragmentClientListBinding.searchResults.visibility = if (it) View.GONE else View.VISIBLE
        }
        searchViewModel.noResults.observe(viewLifecycleOwner) {
            fragmentClientListBinding.noClients.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
    
    private fun setupUiEvents() {
        fragmentClientListBinding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit triggers a search with surrounding spaces removed, so "  ann "
                // searches for "ann".
                val query = s.toString().trim()
                searchViewModel.search(query)
            }
        })
        fragmentClientListBinding.fabClient.setOnClickListener {
            createClient()
        }
    }

    /**
     * Holds the three text views of one result row for the binding in setupList.
     */
    inner class ClientSearchViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.client_name)
        val email: TextView = view.findViewById(R.id.client_email)
        val phone: TextView = view.findViewById(R.id.client_phone)
    }
}
