/*
 * Shows one service passed in the arguments under "service", with its name as the toolbar title,
 * its image, its price range and its description. The service goes into the view model only on
 * first creation, and the view observes it from there, so a recreated fragment keeps the service
 * it already held. The select button hands the service back to the previous screen's saved state
 * handle under "service" and then closes this screen. If the service is unavailable or call-in
 * only, an alert shows instead of the hand-back.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentServiceDetailsBinding
import com.dalmerix.app.models.Service
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.viewmodels.ServiceDetailsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceDetailsFragment : Fragment() {

    private lateinit var fragmentServiceDetailsBinding: FragmentServiceDetailsBinding
    private val serviceDetailsViewModel: ServiceDetailsViewModel by viewModel()
    val alert: Alert by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentServiceDetailsBinding = FragmentServiceDetailsBinding.inflate(layoutInflater)
        val view = fragmentServiceDetailsBinding.root
        setHasOptionsMenu(true)

        // After recreation the view model still holds the service loaded earlier, so the arguments
        // are read only the first time.
        if (savedInstanceState == null) setupArguments()

        return view
    }

    private fun setupArguments() {
        val bundle = arguments ?: return
        val service = bundle.get("service")
        // A present argument that is not a Service makes this cast throw.
        service?.let { serviceDetailsViewModel.loadService(it as Service) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        serviceDetailsViewModel.serviceData.observe(viewLifecycleOwner) { onServiceChanged(it) }

        // This value is read once, for the button label, so the label does not follow later
        // changes to serviceData the way the observer does.
        val service = serviceDetailsViewModel.serviceData.value
        if (service != null) {
            // The string resource holds a "%@" placeholder, which is replaced by the service name.
            fragmentServiceDetailsBinding.selectServiceButton.text =
                fragmentServiceDetailsBinding.selectServiceButton.context.getString(R.string.resource_details_select_resource)
                    .replace("%@", service.name)
        }
        fragmentServiceDetailsBinding.selectServiceButton.setOnClickListener {
            val service = serviceDetailsViewModel.serviceData.value
            service?.let { serviceValue ->
                if (!serviceValue.isAvailable || serviceValue.isCallInOnly) {
                    alert.ok(getString(R.string.book_choose_service_not_allowed))
                } else {
                    // The previous screen picks up the chosen service from its saved state under
                    // this key. With no previous entry, nothing is set.
                    findNavController().previousBackStackEntry?.savedStateHandle?.set(
                        "service",
                        serviceValue
                    )
                }
                // This sits outside both branches, so an unavailable or call-in only service also
                // pops this screen after the alert.
                findNavController().popBackStack()
            }
        }
    }

    private fun onServiceChanged(service: Service?) {
        if (service == null) return

        (activity as AppCompatActivity).supportActionBar?.title = service.name

        if (service.hasValidImageUrl) {
            fragmentServiceDetailsBinding.avatar.visibility = View.VISIBLE
            Glide.with(fragmentServiceDetailsBinding.avatar.context).load(service.imageUrl)
                .into(fragmentServiceDetailsBinding.avatar)
        } else {
            // GONE rather than INVISIBLE, so a service without a valid image leaves no empty space
            // in the layout.
            fragmentServiceDetailsBinding.avatar.visibility = View.GONE
        }

        fragmentServiceDetailsBinding.priceRange.text = service.bookingPriceRange
        fragmentServiceDetailsBinding.description.text = service.description
    }
}
