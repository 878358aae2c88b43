/*
 * Drives a delivery-address edit form with building type, complex and street number fields,
 * keeping them in step with the address the base edit fragment holds. onAddressChanged fills the
 * fields, records baselines for change detection and wires up the building-type picker and the two
 * text watchers. Picker choices and typed text show or clear required-field helpers and switch
 * hints. They also push an enabled flag to addressFormListener. isAddressEditable runs the final
 * checks in a fixed order and writes each accepted value back through setAddressWithoutRefresh,
 * while onSaveInstanceState writes the current field values back before the base class saves
 * state.
 */
package com.galvevo.food.presentation.orders.review

import app.analytics7.AnalyticsTracker
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.areaAddress
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.OptionDTO
import databinding.FragmentAddressBinding
import java.util.Locale
import app.options.OptionPickerCallback
import app.options.OptionPickerSheet

class DeliveryAddressUpdateFragment : AddressEditFragment(R.layout.fragment_address) {

    /**
     * Cap on complex text: it is truncated to this many characters when shown, compared and
     * written back, and the counter shows what is left of it.
     */
    private val maxLength = 100
    /**
     * Set only in onViewCreated; every method here that touches a view needs that to have run
     * first.
     */
    private lateinit var binding: FragmentAddressBinding
    /**
     * Receives the label of each option picked in the building-type picker, after the form state
     * is updated.
     */
    private var listener: OnBuildingTypeSelectedListener? = null

    /**
     * Baselines read back from the fields in onAddressChanged; canSaveAddress compares the live
     * fields against them.
     */
    private var savedBuildingType = ""
    private var savedComplex = ""
    private var savedStreetNumber = ""

    interface OnBuildingTypeSelectedListener {
        fun onBuildingTypeSelected(buildingType: String)
    }

    fun setListener(listener: OnBuildingTypeSelectedListener) {
        this.listener = listener
    }

    companion object {
        /**
         * A null address is stored as is under the "address" key.
         */
        fun newInstance(address: AddressDTO?): DeliveryAddressUpdateFragment {
            return DeliveryAddressUpdateFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("address", address)
                }
            }
        }
    }
    /**
     * Does nothing while no addressFormListener is attached; otherwise passes the flag to it.
     */
    private fun updateSaveButton(isEnabled: Boolean) {
        if (addressFormListener == null) {
            return
        }
        addressFormListener!!.onEditingChanged(isEnabled)
    }
    /**
     * Trims and lowercases the label before comparing it with the held address, so "  Office "
     * counts as unchanged when the stored value is "office". A null label never counts as a
     * change.
     */
    private fun isBuildingTypeChanged(name: String?): Boolean {
        if (name == null) {
            return false
        }
        return name.trim { it <= ' ' }.lowercase(Locale.getDefault()) != selectedAddress?.buildingType
    }
    /**
     * Trims the field text and compares it exactly with the held complex, so case differences
     * count as a change; a missing view or text counts as unchanged.
     */
    private fun isComplexChanged(complex: TextInputEditText?): Boolean {
        if (complex == null) {
            return false
        }
        if (complex.text == null) {
            return false
        }
        return complex.text.toString().trim { it <= ' ' } != selectedAddress?.complex
    }
    /**
     * Same rule as isComplexChanged, applied to the street number.
     */
    private fun isStreetNumberChanged(number: TextInputEditText?): Boolean {
        if (number == null) {
            return false
        }
        if (number.text == null) {
            return false
        }
        return number.text.toString().trim { it <= ' ' } != selectedAddress?.streetNumber
    }
    private fun scrollToTop() {
        // Also covers requireActivity throwing when the fragment is detached.
        try {
            requireActivity().findViewById<View>(R.id.main_content)
                .scrollTo(0, 0)
        } catch (e: Exception) {
            // The scroll container may not be present; nothing to scroll then.
        }
    }
    private fun updateCharacterCount(text: CharSequence?) {
        // Null text counts as empty, so a 30-character complex shows 70.
        val remaining = maxLength - (text?.length ?: 0)
        binding.charLeft.text = remaining.toString()
    }
    /**
     * True when any field differs from its baseline, ignoring case, so "Block A" against a
     * baseline of "block a" is not a change. The complex is cut to maxLength first, matching how
     * its baseline was recorded.
     */
    override fun canSaveAddress(): Boolean {
        val currentBuildingType = binding.buildingType.text.toString()
        val currentComplex = binding.complex.text.toString().take(maxLength)
        val currentStreetNumber = binding.streetNumber.text.toString()

        return !(savedBuildingType.equals(currentBuildingType, true))
                || !(savedComplex.equals(currentComplex, true))
                || !(savedStreetNumber.equals(currentStreetNumber, true))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Each of the three steps starts from selectedAddress as it stands at that moment and
        // hands the copy to setAddressWithoutRefresh, all before super.onSaveInstanceState runs.
        binding.streetNumber.text?.let { text ->
            val streetNumber = selectedAddress?.withStreetNumber(text.toString().trim { it <= ' ' })
            setAddressWithoutRefresh(streetNumber)
        }
        binding.complex.text?.let { text ->
            val complex = selectedAddress?.withComplex(text.toString().trim { it <= ' ' }.take(maxLength))
            setAddressWithoutRefresh(complex)
        }
        val buildingType = selectedAddress?.withBuildingType(binding.buildingType.text.toString().trim { it <= ' ' })
        setAddressWithoutRefresh(buildingType)
        super.onSaveInstanceState(outState)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentAddressBinding.bind(view)
    }
    override fun onAddressChanged(address: AddressDTO?) {
        // Fills both the editable fields and the read-only summary views from the same address; a
        // null address clears them.
        binding.complexAddress.text = address?.areaAddress
        binding.complex.setText(address?.complex?.take(maxLength))
        binding.streetNumber.setText(address?.streetNumber)
        binding.buildingType.setText(address?.buildingType)
        binding.domainStreetNumber.text = address?.streetNumber
        binding.domainStreetName.text = address?.streetName
        // Read back after setText so the baseline holds the truncated complex text the field
        // actually shows.
        savedComplex = binding.complex.text.toString()
        savedStreetNumber = binding.streetNumber.text.toString()

        // One option per resource entry, in the same order, so a picker position indexes straight
        // into types.
        val types = requireContext().resources.getStringArray(R.array.building_types)
        val options: ArrayList<OptionDTO> = arrayListOf()
        types.forEach { options.add(OptionDTO(title = it)) }


        when {
            // A null or blank building type hides the extra address section.
            address?.run { buildingType }.isNullOrBlank() -> {
                binding.apply {
                    domainAddress.isVisible = false
                }
            }
            // This stored value maps to the picker entry at index 4, and the complex field shows
            // the complex.
            address?.buildingType == "hotel / bed and breakfast" -> {
                binding.apply {
                    buildingType.setText(types[4])
                    domainAddress.isVisible = true
                    complex.setText(address?.complex?.take(maxLength))
                }
            }
            else -> {
                binding.apply {
                    buildingType.setText(address?.buildingType)
                }
            }
        }
        // Read back after every branch, so the baseline holds what the field shows.
        savedBuildingType = binding.buildingType.text.toString()
        // Local helper; the click listener below captures the picker built next.
        fun onBuildingTypeClick(picker: OptionPickerSheet, view: View?) = picker.show()

        // The selection callback holds the types array and this fragment, so it can index labels
        // by position and update the fragment's views.
        val picker = OptionPickerSheet(
            requireContext(),
            getString(R.string.building_types),
            options,
            BuildingTypeSelectionListener(types = types, fragment = this),
            ""
        )

        binding.buildingType.apply {
            setOnClickListener { onBuildingTypeClick(picker, it) }
        }

        // Preselects the picker entry that matches the stored type ignoring case; with no match
        // nothing is selected.
        types.forEachIndexed { index, type ->
            if (address?.buildingType?.equals(type,true) == true) {
                picker.selectOption(index)
            }
        }

        binding.complex.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) { }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The counter updates on every edit, but the save flag here only changes while
                    // the street number is not blank.
                    updateCharacterCount(text = s)
                    val input = binding.streetNumber.text.toString()

                    if (input.isNotBlank()) {
                        val complex = binding.complex
                        updateSaveButton(isComplexChanged(complex))
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // Validate the text
                    val input = binding.complex.text.toString()
                    // A blank complex shows the required helper, pushes a disabled save flag and
                    // scrolls to the top; any other text clears the helper and the error.
                    if (input.isBlank()) {
                        with(binding.apartmentInputView) {
                            val message = getString(R.string.field_is_required)
                            setHelperWithIcon(
                                message,
                                R.drawable.ic_x,
                                false
                            )
                        }
                        updateSaveButton(false)
                        scrollToTop()
                    } else {
                        with(binding.apartmentInputView) {
                            resetTextState()
                            error = null
                        }
                    }
                }
            })
        }

        binding.streetNumber.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) { }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Save state follows isStreetNumberChanged only while the field has text; the
                    // blank case is handled in afterTextChanged.
                    val input = binding.streetNumber.text.toString()

                    if (input.isNotBlank()) {
                        val streetNum = binding.streetNumber
                        updateSaveButton(isStreetNumberChanged(streetNum))
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // Mirrors the typed street number into the read-only summary line.
                    with(binding.domainStreetNumber) {
                        text = s.toString()
                    }

                    val input = binding.streetNumber.text.toString()
                    // Same required-field handling as the complex watcher, on the street number
                    // input.
                    if (input.isBlank()) {
                        with(binding.streetNumberInputView) {
                            val message = getString(R.string.field_is_required)
                            setHelperWithIcon(
                                message,
                                R.drawable.ic_x,
                                false
                            )
                        }
                        updateSaveButton(false)
                        scrollToTop()
                    } else {
                        with(binding.streetNumberInputView) {
                            resetTextState()
                            error = null
                        }
                    }
                }
            })
        }

        updateCharacterCount(text = binding.complex.text)
    }

    /**
     * As a nested class it can reach the fragment's private binding, listener and checks.
     */
    private class BuildingTypeSelectionListener(
        private val types: Array<String>,
        private val fragment: DeliveryAddressUpdateFragment
    ) : OptionPickerCallback {
        override fun onOptionSelected(position: Int) {
            // Sets the field first, so the checks below read the new label.
            val buildingType = types[position]
            fragment.binding.buildingType.setText(buildingType)

            // Matches labels exactly and by case; a label not listed leaves hints and visibility
            // as they were.
            when (buildingType) {
                "Complex / Estate" -> {
                    with(fragment.binding) {
                        apartmentInputView.hint = fragment.getString(R.string.complex)
                        domainAddress.isVisible = true
                        streetNumberInputView.hint = fragment.getString(R.string.complex_unit_no)
                    }
                }
                "Apartment" -> {
                    with(fragment.binding) {
                        apartmentInputView.hint = fragment.getString(R.string.apartment)
                        domainAddress.isVisible = true
                        streetNumberInputView.hint = fragment.getString(R.string.unit_no_upper)
                    }
                }
                "Office" -> {
                    with(fragment.binding) {
                        apartmentInputView.hint = fragment.getString(R.string.name_of_office)
                        domainAddress.isVisible = true
                        streetNumberInputView.hint = fragment.getString(R.string.unit_no_upper)
                    }
                }
                "Hotel / B&B" -> {
                    with(fragment.binding) {
                        apartmentInputView.hint = fragment.getString(R.string.Room)
                        domainAddress.isVisible = true
                        streetNumberInputView.hint = fragment.getString(R.string.unit_no_upper)
                    }
                }
                "House" -> {
                    // House hides the extra section and clears any complex error, since the
                    // complex is not asked for then.
                    with(fragment.binding) {
                        domainAddress.isVisible = false
                        apartmentInputView.error = null
                        streetNumberInputView.hint = fragment.getString(R.string.unit_no_upper)
                    }
                }
            }

            // Compared before isAddressEditable runs, against the held address as it stands then.
            val buildingTypeChanged = fragment.isBuildingTypeChanged(buildingType)
            // Called for its side effects: it validates the form, shows helpers and writes
            // accepted values into the address. Its result is not used.
            fragment.isAddressEditable()

            // The save flag follows the building-type change alone.
            fragment.updateSaveButton(buildingTypeChanged)
            fragment.listener?.onBuildingTypeSelected(buildingType)
        }

        override fun onDismiss() { }
    }

    /**
     * Checks run in a fixed order (building type, then complex, then street number), and the first
     * failure logs its analytics event, shows its helper, scrolls up and returns false. Values
     * that pass are written before a later check can fail.
     */
    override fun isAddressEditable(): Boolean {
        with(binding) {

            if (buildingType.text.toString().isBlank()) {
                AnalyticsTracker
                    .trackSimpleEvent("view_building_type_alert")

                buildingTypeInputView.apply {
                    isVisible = true
                    setHelperWithIcon(
                        getString(R.string.field_is_required),
                        R.drawable.ic_x,
                        false
                    )
                }

                scrollToTop()

                return false
            }

            buildingTypeInputView.resetTextState()
            // Stores the chosen label before the complex rule reads the held address's building
            // type.
            setBuildingType(buildingType.text.toString())

            if (selectedAddress?.run { buildingType } != null) {
                // For "house" in any case the stored complex is cleared. For any other non-null
                // type a non-blank complex is written, cut to maxLength and then trimmed, and a
                // blank one fails. When the held building type is null, the complex is neither
                // checked nor written.
                when (selectedAddress?.buildingType?.equals("house", true)) {
                    true -> {
                        setAddressWithoutRefresh(selectedAddress?.withComplex(""))
                    }
                    else -> when (complex.text.toString().isBlank()) {
                        false -> {
                            setAddressWithoutRefresh(
                                selectedAddress?.run {
                                    withComplex(
                                        binding.complex.text.toString()
                                            .take(maxLength)
                                            .trim { it <= ' ' }
                                    )
                                }
                            )

                        }
                        true -> {

                            AnalyticsTracker
                                .trackSimpleEvent("view_building_complex_alert")

                            apartmentInputView.apply {
                                isVisible = true
                                setHelperWithIcon(
                                    getString(R.string.field_is_required),
                                    R.drawable.ic_x,
                                    false
                                )
                            }

                            scrollToTop()

                            return false
                        }
                    }
                }
            }


            if (streetNumber.text.toString().isBlank()) {

                AnalyticsTracker
                    .trackSimpleEvent("view_street_number_alert")

                with(streetNumberInputView) {
                    setHelperWithIcon(
                        getString(R.string.field_is_required),
                        R.drawable.ic_x,
                        false
                    )
                }

                scrollToTop()

                return false
            }

            // Reached only when all checks pass; for example street number " 12 " is stored as
            // "12" and the method returns true.
            setAddressWithoutRefresh(
                selectedAddress?.run {
                    withStreetNumber(binding.streetNumber.text.toString().trim { it <= ' ' })
                }
            )
        }
        return true
    }

    /** Views that DeliveryAddressUpdateFragment_ViewBinding (ButterKnife) sets by id. */
    @JvmField var etBuildingType: android.widget.EditText? = null
    @JvmField var ilAddressTypeExtraDetailLayout: com.galvevo.food.presentation.customViews.MRDTextInputLayout? = null
    @JvmField var edtAddressTypeExtraDetail: com.google.android.material.textfield.TextInputEditText? = null
    @JvmField var ilStreetNumberLayout: com.galvevo.food.presentation.customViews.MRDTextInputLayout? = null
    @JvmField var tvStreetName: android.widget.TextView? = null
    @JvmField var tvArea: android.widget.TextView? = null
    @JvmField var etStreetNumber: com.google.android.material.textfield.TextInputEditText? = null
}
