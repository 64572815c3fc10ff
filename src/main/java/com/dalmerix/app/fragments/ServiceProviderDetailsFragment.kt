/*
 * Shows one service provider's name, description and image gallery, and lets the user pick that
 * provider. The provider comes in through the fragment arguments, is passed to the view model
 * once, and is then rendered each time the view model's LiveData emits. Tapping the select button
 * hands the provider back to the previous back-stack entry's SavedStateHandle under "provider",
 * unless it is walk-in only, and then leaves the screen.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalmerix.app.R
import com.dalmerix.app.adapters.GalleryImageAdapter
import com.dalmerix.app.databinding.FragmentProviderDetailsBinding
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.viewmodels.ServiceProviderDetailsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceProviderDetailsFragment: Fragment() {
    private lateinit var fragmentProviderDetailsBinding: FragmentProviderDetailsBinding

    private val serviceProviderDetailsViewModel: ServiceProviderDetailsViewModel by viewModel()
    private val alert: Alert by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentProviderDetailsBinding = FragmentProviderDetailsBinding.inflate(layoutInflater)
        val root = fragmentProviderDetailsBinding.root

        setHasOptionsMenu(true)

        // Loads the argument only on first creation. After a configuration change the view model,
        // which outlives the fragment's view, still holds the provider, so reloading is skipped.
        if (savedInstanceState == null) {
            setupArguments()
        }

        return root
    }

    private fun setupArguments() {
        // A missing or null argument leaves the view model empty, and a value that isn't a
        // ServiceProvider makes the cast throw ClassCastException.
        arguments?.get("provider")?.let { provider ->
            serviceProviderDetailsViewModel.loadProvider(provider as ServiceProvider)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        serviceProviderDetailsViewModel.serviceProviderData.observe(viewLifecycleOwner) { provider ->
            onProviderChanged(provider)
        }

        // The button label is set only once, from the current value, so it does not follow later
        // emissions; the "%@" placeholder in the string is replaced with the provider name.
        serviceProviderDetailsViewModel.serviceProviderData.value?.let { provider ->
            fragmentProviderDetailsBinding.selectProviderButton.text = fragmentProviderDetailsBinding.selectProviderButton.context.getString(R.string.resource_details_select_resource).replace("%@", provider.name)
        }

        fragmentProviderDetailsBinding.selectProviderButton.setOnClickListener {
            serviceProviderDetailsViewModel.serviceProviderData.value?.let { provider ->
                if (!provider.isWalkInOnly) {
                    // Puts the provider on the previous entry's SavedStateHandle so that screen
                    // can read the result after this one is popped.
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("provider", provider)
                } else {
                    val message = getString(R.string.book_walkins_error_message)
                    alert.ok(message)
                }
            }

            // Runs whichever branch ran above, so the screen also closes after the walk-in alert
            // or when no provider is loaded.
            findNavController().popBackStack()
        }
    }

    private fun onProviderChanged(provider: ServiceProvider?) {
        provider ?: return

        (activity as AppCompatActivity).supportActionBar?.title = provider.name

        // A null description or gallery leaves the existing view content as it is rather than
        // clearing it.
        provider.description?.let { description ->
            fragmentProviderDetailsBinding.description.text = description
        }

        provider.galleryImages?.let {
            loadGallery(it)
        }
    }

    private fun loadGallery(images: List<String>) {
        fragmentProviderDetailsBinding.galleryImages.visibility = View.VISIBLE

        val recyclerView = fragmentProviderDetailsBinding.galleryImages
        recyclerView.setHasFixedSize(true)

        // Uses the application context for both the layout manager and the adapter rather than the
        // activity itself.
        val layoutManager = LinearLayoutManager((activity as AppCompatActivity).applicationContext)
        recyclerView.layoutManager = layoutManager

        val adapter = GalleryImageAdapter((activity as AppCompatActivity).applicationContext, images)
        recyclerView.adapter = adapter
    }
}
