package app.ui.layout

/** A tap on the nudge's action button: where the button leads and the scenario it belongs to. */
data class ActionButtonClickEvent(
    val buttonUrl: String,
    val scenarioUrl: String
)
