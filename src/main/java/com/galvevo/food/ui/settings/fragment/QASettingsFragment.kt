/*
 * Builds a QA settings screen in Jetpack Compose inside a Fragment and sends every setting change
 * through the fragment-scoped QaSettingsViewModel. Tabs come from the Tab enum, and only the API
 * log tab appears unless DebugFlags.enableDebugFlags is set. The API log tab collects the view
 * model's settings flow, filters it by URL and can export the whole list to a text file. The other
 * tabs pass their setting events to onSettingSelected, which either saves the setting through
 * applySetting or opens a dialog through handleActionSetting. The search query and filtered list
 * are reset each time the flow emits a new list.
 */
package com.galvevo.food.ui.settings.fragment

import app.analytics7.AnalyticsTracker
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.settings.BaseQASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QAGroupFlagSettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto.QaSettingId
import com.galvevo.food.core.datamodel.dto.settings.QaSettingViewType
import config.DebugFlags
import app.ui.PrimaryButton
import designsystem.SearchField
import app.ui.SecondaryButton
import designsystem.TabItem
import designsystem.TabLayout
import designsystem.TertiaryButton
import alerts.AlertDialog
import navigation.Navigator
import app.settings.compose.QASettingItem
import app.settings.compose.QASettingTab
import theme2.AppTheme
import theme2.LocalAppColors
import theme2.smallTextStyle
import toolbar.AppToolbar
import app.ui2.IntentFlags
import utils.isSafe
import app.settings2.QaSettingsViewModel

/**
 * Screen host that extends BaseQASettingsFragment; every UI path ends in the private routing
 * methods at the bottom, which call the view model.
 */
class QASettingsFragment : BaseQASettingsFragment() {

    /**
     * ownerProducer returns this fragment, so the view model lives and dies with this fragment
     * instead of being shared with the host activity.
     */
    private val viewModel: QaSettingsViewModel by viewModels(ownerProducer = { this })

    companion object {
        private const val PADDING_DP = 8

        // Declaration order sets the tab order when all tabs are shown, because the full list
        // comes from Tab.entries.
        enum class Tab(val title: String) {
            API_RESPONSE_LOG("API Response Log"),
            ENDPOINTS("Endpoints"),
            FLAGS("Flags"),
            ACTIONS("Actions"),
            RETAIL("Retail"),
            MOCK_SDUI("Mock SDUI")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fires on every onCreateView, so returning to the screen from the back stack logs the
        // event again.
        AnalyticsTracker.trackSimpleEvent("view_settings_screen")

        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed, even if the fragment instance is kept on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // With debug flags off, the list holds one tab, so only the API log can be
                // reached.
                val tabs = if (DebugFlags.enableDebugFlags) {
                    Tab.entries.toList()
                } else {
                    listOf(Tab.API_RESPONSE_LOG)
                }

                // Each list the flow emits triggers a recomposition; state.value is the full,
                // unfiltered log list.
                val state = viewModel.getSettingsFlow().collectAsState()
                // remember keeps this seed from the first composition; later emissions reach it
                // only through the LaunchedEffect below or the search callbacks.
                val filteredList = remember { mutableStateOf(state.value) }
                val query = remember { mutableStateOf("") }
                val fabFocusRequester = remember { FocusRequester() }

                // Keyed on the list, so each new emission restarts the effect, clears the query
                // and shows everything. For example, a search for "orders" is wiped as soon as a
                // new response is logged.
                LaunchedEffect(state.value) {
                    query.value = ""
                    filteredList.value = state.value
                }

                // The CreateDocument contract opens the system save dialog for a text/plain file
                // and returns null when the user cancels.
                val createDocumentLauncher: ManagedActivityResultLauncher<String, Uri?> =
                    rememberLauncherForActivityResult(
                        ActivityResultContracts.CreateDocument("text/plain")
                    ) { uri ->
                        if (uri == null) return@rememberLauncherForActivityResult
                        // If openOutputStream returns null, nothing is written. The export reads
                        // the flow's current value at callback time, so it writes the whole log
                        // and ignores any active search filter.
                        context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                            val listAsText = viewModel.getSettingsFlow().value.joinToString("\n\n") { logItem ->
                                """
                                            Code: ${logItem.code}
                                            Timestamp: ${logItem.timeStamp}
                                            Response Time: ${logItem.responseTime}
                                            Url: ${logItem.url}
                                            Body: ${logItem.body ?: ""}
                                            
                                            Curl: ${logItem.curl ?: ""}
                                            _________________________________
                                            """.trimIndent()
                            }
                            // toByteArray with no argument encodes the text as UTF-8.
                            outputStream.write(listAsText.toByteArray())
                        }
                    }

                // Read on each recomposition of this scope. first is rendered as a setting row,
                // and second holds the payload value that Reset and Save write.
                val mockPayloadPair = viewModel.getMockSduiSettings()
                // The text field is seeded once from the payload value; after that it changes only
                // through typing or Reset.
                val mockPayloadText = remember { mutableStateOf(mockPayloadPair.second.value) }

                AppTheme {
                    Surface(
                        modifier = Modifier
                            .background(LocalAppColors.current.background),
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            AppToolbar(onActionIconTap = {
                                Navigator.goBack()
                            }, title = "QA Settings")
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier.padding(16.dp)
                            ) {
                                // Tab labels come from title, for example "API Response Log",
                                // not from the enum constant name.
                                TabLayout(tabs.map { TabItem(it.title, it) }) { selectedTab, _, _ ->
                                    when (selectedTab) {
                                        // Lazy list layout: one header item with the toggle,
                                        // search, export button and count, one item for the empty
                                        // message, then one row per filtered log.
                                        Tab.API_RESPONSE_LOG -> {
                                            LazyColumn(modifier = Modifier.fillMaxSize()) {
                                                item {
                                                    // Toggle for API logging; its change goes through
                                                    // onSettingSelected like the settings on the other
                                                    // tabs.
                                                    QASettingItem(
                                                        viewModel.getApiLoggingSetting(),
                                                        onValueSelected = {
                                                            onSettingSelected(it)
                                                        }
                                                    )
                                                    // Each keystroke filters the full list again, not
                                                    // the previous result. It keeps entries whose url
                                                    // contains the query, ignoring case, so "ORDERS"
                                                    // matches a url ending in "/api/orders/5".
                                                    SearchField(
                                                        modifier = Modifier
                                                            .padding(PADDING_DP.dp)
                                                            .focusRequester(fabFocusRequester)
                                                            .fillMaxWidth(),
                                                        value = query.value,
                                                        placeholderText = "Search Request URL",
                                                        onValueChange = {
                                                            query.value = it
                                                            filteredList.value = state.value.filter { logItem ->
                                                                logItem.url.contains(query.value, ignoreCase = true)
                                                            }.toMutableList()
                                                        },
                                                        onClearQuery = {
                                                            query.value = ""
                                                            filteredList.value = state.value
                                                        }
                                                    )

                                                    // Suggests api_log.txt as the file name; the user
                                                    // can change it in the system dialog.
                                                    TertiaryButton(
                                                        text = "Download log",
                                                        onClick = { createDocumentLauncher.launch("api_log.txt") }
                                                    )

                                                    // Filtered count over total count. For example, 3
                                                    // matches out of 20 logs reads "Showing 3/20 logs".
                                                    Text(
                                                        "Showing ${filteredList.value.size}/${state.value.size} logs",
                                                        style = smallTextStyle()
                                                    )
                                                }
                                                item {
                                                    // Checks the full list, not the filtered one, so a
                                                    // search with no matches shows nothing here. An
                                                    // empty list can mean either that logs are still
                                                    // loading or that logging is off, and the message
                                                    // covers both.
                                                    if (state.value.size == 0) {
                                                        Text("Loading, or setting disabled")
                                                    }
                                                }
                                                // Each row uses the same text layout as the exported
                                                // file. A null body or curl is printed as empty.
                                                items(filteredList.value) { logItem ->
                                                    Text(
                                                        """
                                            Code: ${logItem.code}
                                            Timestamp: ${logItem.timeStamp}
                                            Response Time: ${logItem.responseTime}
                                            Url: ${logItem.url}
                                            Body: ${logItem.body ?: ""}

                                            Curl: ${logItem.curl ?: ""}
                                            _________________________________
                                        """.trimIndent()
                                                    )
                                                }
                                            }
                                        }
                                        // The Endpoints, Flags, Actions and Retail tabs each get
                                        // their setting list from a different view model getter.
                                        // All four send events to onSettingSelected, which decides
                                        // by the setting's type whether to save it or run an
                                        // action.
                                        Tab.ENDPOINTS -> {
                                            QASettingTab(
                                                viewModel.getUrlSettings(),
                                                onSettingEvent = { onSettingSelected(it) }
                                            )
                                        }
                                        Tab.FLAGS -> {
                                            QASettingTab(
                                                viewModel.getGeneralSettings(),
                                                onSettingEvent = { onSettingSelected(it) }
                                            )
                                        }
                                        Tab.ACTIONS -> {
                                            QASettingTab(
                                                viewModel.getLogSettings(),
                                                onSettingEvent = { onSettingSelected(it) }
                                            )
                                        }
                                        Tab.RETAIL -> {
                                            QASettingTab(
                                                viewModel.getRetailSettings(),
                                                onSettingEvent = { onSettingSelected(it) }
                                            )
                                        }
                                        Tab.MOCK_SDUI -> {
                                            // The TextField has weight(1f), so it takes the height
                                            // left over after the setting row and the button row,
                                            // and the buttons stay at the bottom.
                                            Column(
                                                verticalArrangement = Arrangement.Top,
                                                modifier = Modifier.fillMaxSize()
                                            ) {
                                                // Setting row for mockPayloadPair.first; its change
                                                // goes through onSettingSelected.
                                                QASettingItem(
                                                    baseQaSetting = mockPayloadPair.first,
                                                    onValueSelected = { onSettingSelected(it) }
                                                )

                                                // Edits only local state; nothing reaches the view
                                                // model until Save or Reset is pressed.
                                                TextField(
                                                    value = mockPayloadText.value,
                                                    onValueChange = { mockPayloadText.value = it },
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .weight(1f),
                                                )

                                                Row(
                                                    verticalAlignment = Alignment.Top,
                                                    horizontalArrangement = Arrangement.End,
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .padding(top = 8.dp)
                                                ) {
                                                    // Reset clears the local field, sets the shared
                                                    // payload object's value to "" and then saves that
                                                    // object. The stored payload becomes empty, not the
                                                    // value it had before editing.
                                                    SecondaryButton(
                                                        onClick = {
                                                            mockPayloadText.value = ""
                                                            mockPayloadPair.second.value = ""
                                                            applySetting(mockPayloadPair.second)
                                                        },
                                                        text = "Reset"
                                                    )

                                                    Spacer(modifier = Modifier.size(8.dp))

                                                    // Save writes a copy that holds the edited text and
                                                    // leaves mockPayloadPair.second unchanged.
                                                    // applySetting returns nothing, so the toast appears
                                                    // right after the call.
                                                    PrimaryButton(
                                                        onClick = {
                                                            applySetting(
                                                                mockPayloadPair.second.copy(
                                                                    value = mockPayloadText.value
                                                                )
                                                            )
                                                            Toast.makeText(
                                                                context,
                                                                "Mock Payload Saved",
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        },
                                                        modifier = Modifier
                                                            .height(44.dp)
                                                            .padding(top = 3.dp),
                                                        text = "Save"
                                                    )
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes by view type. STRING, BOOLEAN and GROUP_SELECTION settings are saved directly, GROUP
     * events do nothing, and ACTION settings run an action. The cast means an ACTION event must
     * carry a QASettingDto; any other subtype throws ClassCastException.
     */
    private fun onSettingSelected(baseQaSetting: BaseQASettingDto) {
        when (baseQaSetting.type) {
            QaSettingViewType.STRING, QaSettingViewType.BOOLEAN, QaSettingViewType.GROUP_SELECTION -> applySetting(baseQaSetting)
            QaSettingViewType.GROUP -> Unit
            QaSettingViewType.ACTION -> {
                handleActionSetting(baseQaSetting as QASettingDto)
            }
        }
    }

    /**
     * Only QASettingDto and QAGroupFlagSettingDto are written; any other BaseQASettingDto passes
     * through with no effect. Each branch sends its own id and value to setSetting after the smart
     * cast.
     */
    private fun applySetting(baseQaSetting: BaseQASettingDto) {
        if (baseQaSetting is QASettingDto) {
            viewModel.setSetting(baseQaSetting.id, baseQaSetting.value)
        }
        if (baseQaSetting is QAGroupFlagSettingDto) {
            viewModel.setSetting(baseQaSetting.id, baseQaSetting.value)
        }
    }

    /**
     * Only two action ids do anything; any other id falls to the else branch and does nothing.
     */
    private fun handleActionSetting(qaSettingDto: QASettingDto) {
        when (qaSettingDto.id) {
            QaSettingId.LOG_INTENT_FLAGS -> {
                // Reads the intent of the app's current activity. If the app reports no current
                // activity, the action ends without a dialog.
                val activity = MrDApp.getInstance().getCurrentActivity() ?: return

                // Only the flags that are set on the launching intent
                val flagList = IntentFlags.loggingFlags.mapNotNull {
                    // Each loggingFlags entry pairs a label (first) with the flag value (second).
                    // A set flag is shown as the label followed by its value in parentheses, and
                    // unset flags are left out by mapNotNull.
                    if (IntentFlags.hasFlags(activity.intent, it.second)) {
                        "${it.first} (${it.second})"
                    } else {
                        null
                    }
                }

                // The title uses the activity's localClassName. The message has one flag per line,
                // and it is empty when no listed flag is set, yet the dialog is still built.
                val dialog = AlertDialog.newInstance(
                    title = "${activity.localClassName} was launched with flags",
                    message = flagList.joinToString("\n") { it }
                )
                // The dialog is shown only when isSafe(this) returns true; otherwise it is
                // skipped. Both dialogs use the tag "mrd_alert_dialog".
                if (isSafe(this)) {
                    dialog.show(parentFragmentManager, "mrd_alert_dialog")
                }
            }
            // Shows the text returned by viewModel.getLogText under a fixed title, with the same
            // isSafe check before showing.
            QaSettingId.LOG_DEEPLINK_SCHEMES -> {
                val dialog = AlertDialog.newInstance(
                    title = "Supported Deeplink Schemes",
                    message = viewModel.getLogText()
                )
                if (isSafe(this)) {
                    dialog.show(parentFragmentManager, "mrd_alert_dialog")
                }
            }
            else -> Unit
        }
    }
}
