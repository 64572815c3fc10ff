/*
 * Lets the user search for a client and pick one for a booking. Typed text goes to a search
 * ViewModel, and its results, isSearching and noResults LiveData drive the list, the spinner and
 * the empty label. Choosing a row stores the client on a ViewModel shared with the booking graph
 * and goes back up. The menu item and the FAB both open client creation with the same slug.
 * onCreateView registers the observers and the slug before onViewCreated builds the list and
 * attaches listeners.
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
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.datasource.emptyDataSourceTyped
import com.afollestad.recyclical.itemdefinition.RealItemDefinition
import com.afollestad.recyclical.setup
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentClientListBinding
import com.dalmerix.app.extensions.dismissKeyboard
import com.dalmerix.app.extensions.plusIcon
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.viewmodels.BookClientSearchViewModel
import com.dalmerix.app.viewmodels.BookViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.koin.getViewModel
import kotlin.LazyThreadSafetyMode

class BookClientListFragment : Fragment() {
    private lateinit var fragmentClientListBinding: FragmentClientListBinding
    // Shared with the other screens of the booking navigation graph
    val bookViewModel: BookViewModel by lazy {
        // The ViewModel belongs to the book_graph back stack entry, so the client set here can
        // still be read after navigateUp. It is lazy, so it is first resolved when it is used,
        // while the fragment is attached to a NavController.
        getKoin().getViewModel<BookViewModel>(
            findNavController().getViewModelStoreOwner(
                R.id.book_graph
            )
        )
    }

    /**
     * Starts empty, and its contents are replaced in full each time new search results arrive.
     */
    private val resultsDataSource: DataSource<SearchUser> = emptyDataSourceTyped()

    private val slug: String
        get() {
            // Gives the "slug" argument, or an empty string when there are no arguments or no such
            // key.
            arguments?.let {
                return it.getString("slug") ?: ""
            } ?: return ""
        }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentClientListBinding = FragmentClientListBinding.inflate(layoutInflater)
        val view = fragmentClientListBinding.root
        setHasOptionsMenu(true)
        setupDataEvents()
        // Runs before any search, because the text listener that calls search is only attached in
        // onViewCreated.
        searchViewModel.locationSlug.value = this.slug

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupUiEvents()

        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.fab_plus, activity?.theme)
        fragmentClientListBinding.fabClient.setImageDrawable(drawable)
    }

    private fun setupList() = fragmentClientListBinding.searchResults.setup {

        // Row taps are handled by the onClick inside the item definition below.
        withClickListener { }

        withDataSource(resultsDataSource)

        // Connects SearchUser items to ClientSearchViewHolder, using the class name as the item
        // key.
        val itemDefinition =
            RealItemDefinition<SearchUser, ClientSearchViewHolder>(this, SearchUser::class.java.name)

        itemDefinition.apply {
            onBind(::ClientSearchViewHolder) { _, item ->
                name.text = item.name
                phone.text = item.phone
                email.text = item.email

                // Hides empty fields. A client with a null phone and an email set shows only the
                // name and email lines.
                phone.visibility = if (item.phone.isNullOrEmpty()) View.GONE else View.VISIBLE
                email.visibility = if (item.email.isNullOrEmpty()) View.GONE else View.VISIBLE

                onClick {
                    // Uses the qualified this to reach the fragment from inside the holder's
                    // scope. item is the row that was tapped.
                    this@BookClientListFragment.onSelectUser(this.item)
                }
            }
        }

        registerItemDefinition(R.layout.fragment_client_search_cell, itemDefinition)
    }

    internal fun onSelectUser(user: SearchUser) {
        // The keyboard is closed and the client is stored before navigating up, so the previous
        // screen finds the client already set.
        dismissKeyboard()
        bookViewModel.client.value = user
        findNavController().navigateUp()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu before inflating so that no earlier items remain next to the
        // create-client entry.
        menu.clear()
        inflater.inflate(R.menu.client_list_menu, menu)

        val createClientItem: MenuItem? = menu.findItem(R.id.menu_create_client)

        createClientItem?.let {
            createClientItem.icon = this@BookClientListFragment.plusIcon()
        }
    }

    private fun createClient() {
        // Tells the create-client screen which slug to use and that the new client is for a
        // booking.
        val bundle = bundleOf("locationSlug" to this.slug, "isClientForBooking" to true)
        findNavController().navigate(
            R.id.actionBookClientListToCreateClient,
            bundle
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_create_client -> {
                createClient()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Resolved with the fragment-scoped Koin getViewModel, unlike bookViewModel. There is no lazy
     * locking, because it is only touched from lifecycle callbacks and UI listeners.
     */
    private val searchViewModel: BookClientSearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<BookClientSearchViewModel>()
    }

    private fun setupDataEvents() {
        searchViewModel.results.observe(viewLifecycleOwner, { clients ->
            resultsDataSource.clear()
            // Clears and then adds, so the list shows only the latest result set.
            resultsDataSource.addAll(clients)
            fragmentClientListBinding.searchResults.scheduleLayoutAnimation()
            fragmentClientListBinding.searchResults.invalidate()
        })

        searchViewModel.isSearching.observe(viewLifecycleOwner, { isSearching ->
            fragmentClientListBinding.spinner.visibility =
                if (isSearching) View.VISIBLE else View.GONE
            // The spinner and the results list swap visibility, so the two are never shown
            // together.
            fragmentClientListBinding.searchResults.visibility =
                if (isSearching) View.GONE else View.VISIBLE
        })

        searchViewModel.noResults.observe(viewLifecycleOwner, { noResults ->
            fragmentClientListBinding.noClients.visibility =
                if (noResults) View.VISIBLE else View.GONE
        })
    }

    private fun setupUiEvents() {
        fragmentClientListBinding.searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit. Trimming means "  Ann " searches for "Ann", and input that
                // is only spaces searches for an empty string.
                searchViewModel.search(s.toString().trim())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Does the same as the menu's create-client item.
        fragmentClientListBinding.fabClient.setOnClickListener {
            createClient()
        }
    }

    /**
     * An inner class, so each holder keeps a reference to the fragment. The views are looked up
     * once when a holder is created.
     */
    inner class ClientSearchViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.client_name)
        val email: TextView = view.findViewById(R.id.client_email)
        val phone: TextView = view.findViewById(R.id.client_phone)
    }
}
