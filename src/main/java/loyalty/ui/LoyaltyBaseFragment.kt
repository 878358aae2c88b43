package loyalty.ui

import androidx.fragment.app.Fragment

/**
 * Base of the loyalty-ID entry screen. It adds nothing to Fragment; the subclass inflates its own
 * binding and shares the order review ViewModel with its activity.
 */
abstract class LoyaltyBaseFragment : Fragment()
