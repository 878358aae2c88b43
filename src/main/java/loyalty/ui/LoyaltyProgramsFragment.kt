package loyalty.ui

import com.galvevo.food.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.galvevo.domain.model.restaurant_order.LoyaltyItemDTO
import com.google.gson.Gson
import app.databinding.LoyaltyProgramsBinding

class LoyaltyProgramsFragment : Fragment() {
    private lateinit var binding: LoyaltyProgramsBinding
    private var position: Int = 0
    private val loyaltyPrograms: List<LoyaltyItemDTO>
        get() = Gson().fromJson(requireArguments().getString("loyalty_programs"), Array<LoyaltyItemDTO>::class.java).toList()

    /*
    * Create an instance of this fragment
    * @param loyaltyPrograms List<LoyaltyItemDTO>
    * @param position
    * @return LoyaltyProgramsFragment
    * */
    companion object {
        // The list is kept in the arguments as JSON, so a recreated fragment shows the same
        // programs; the position is kept only in its field.
        fun newInstance(
            loyaltyPrograms: List<LoyaltyItemDTO>,
            position: Int
        ): LoyaltyProgramsFragment {
            val basketView = LoyaltyProgramsFragment()
            basketView.arguments = Bundle().apply { putString("loyalty_programs", Gson().toJson(loyaltyPrograms)) }
            basketView.position = position

            return basketView
        }
    }

    /*
    * Add LoyaltyIdFragment to the view
    * @param tender
    * */
    private fun addEbucksView(tender: LoyaltyItemDTO) {
        activity?.let {
            // The content view is passed only to get layout params; attachToRoot is false, so the
            // frame is added to programContainer below.
            val frameLayout = layoutInflater.inflate(
                R.layout.bin_view,
                it.findViewById(android.R.id.content),
                false
            ) as FrameLayout
            // A fresh id per frame, so each child fragment gets its own container.
            frameLayout.id = View.generateViewId()

            // A missing programId is passed on as an empty string, unlike addGroupView, which
            // skips the view.
            val loyaltyId = tender.payload?.programId.orEmpty()
            val fragment = LoyaltyIdFragment.newInstance(loyaltyId)
            // The commit is asynchronous, so the frame only needs to be in programContainer by the
            // time the transaction runs.
            childFragmentManager.beginTransaction().replace(frameLayout.id, fragment)
                .commitAllowingStateLoss()

            binding.programContainer.addView(frameLayout)
        }
    }

    /*
    * Add LoyaltyFragment to the view
    * @param tender
    * */
    private fun addGroupView(tender: LoyaltyItemDTO) {
        activity?.let {
            // This returns from addGroupView, so no frame or fragment is added.
            val programId = tender.payload?.programId ?: return

            val frameLayout = layoutInflater.inflate(
                R.layout.bin_view,
                it.findViewById(android.R.id.content),
                false
            ) as FrameLayout
            frameLayout.id = View.generateViewId()

            val fragment = LoyaltyFragment.newInstance(programId)
            childFragmentManager.beginTransaction().replace(frameLayout.id, fragment)
                .commitAllowingStateLoss()

            binding.programContainer.addView(frameLayout)
        }
    }

    /*
    * CreateView which handles the loyalty programs requirements
    * @param inflator
    * @param container
    * @param savedInstance
    * @return View
    * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoyaltyProgramsBinding.inflate(inflater, container, false)

        // Views are added in list order. Types other than these three are ignored.
        loyaltyPrograms.forEach { tender ->
            when (tender.type) {
                "wigroup", "spur_group" -> {
                    addGroupView(tender)
                }

                "ebucks" -> {
                    addEbucksView(tender)
                }
            }
        }

        return binding.root
    }
}
