/*
 * Converts a CalmeZoDTO from the restaurant cart domain into the CalmeZoUiState used by the cart
 * nudge, in a single stateless pass. Raw strings for scenario, position, colour and style are
 * resolved to enum entries through the private lookup helpers, and anything unrecognised becomes
 * UNKNOWN instead of failing. Missing header or body sections give empty lists, so the UI never
 * receives null collections.
 */
package calmezo

import app.cart.nudge.CalmeZoBodyUiState
import app.cart.nudge.CalmeZoColor
import app.cart.nudge.CalmeZoHeaderUiState
import app.cart.nudge.CalmeZoPosition
import app.cart.nudge.CalmeZoScenario
import app.cart.nudge.CalmeZoStyle
import app.cart.nudge.CalmeZoStylizedTextUiState
import app.cart.nudge.CalmeZoUiState
import com.galvevo.domain.model.restaurant_cart.CalmeZoDTO

class CalmeZoMapper {

    /**
     * Matches the raw string exactly against each entry's label, so case matters. A null, an
     * unmatched value, or one differing only in letter case all resolve to UNKNOWN.
     */
    private fun colourOf(raw: String?): CalmeZoColor =
        CalmeZoColor.entries.firstOrNull { it.label == raw } ?: CalmeZoColor.UNKNOWN

    private fun positionOf(raw: String?): CalmeZoPosition =
        CalmeZoPosition.entries.firstOrNull { it.label == raw } ?: CalmeZoPosition.UNKNOWN

    private fun scenarioOf(raw: String?): CalmeZoScenario =
        CalmeZoScenario.entries.firstOrNull { it.label == raw } ?: CalmeZoScenario.UNKNOWN

    private fun styleOf(raw: String?): CalmeZoStyle =
        CalmeZoStyle.entries.firstOrNull { it.label == raw } ?: CalmeZoStyle.UNKNOWN

    fun map(calmeZoDTO: CalmeZoDTO): CalmeZoUiState {
        // Icons and the expandable flag pass through unchanged. Button text and URL stay null when
        // either the body or its button is absent.
        return CalmeZoUiState(
            scenario = scenarioOf(calmeZoDTO.scenario),
            iconLight = calmeZoDTO.iconLight,
            iconDark = calmeZoDTO.iconDark,
            position = positionOf(calmeZoDTO.position),
            expandable = calmeZoDTO.expandable,
            header = CalmeZoHeaderUiState(
                headerValues = calmeZoDTO.header?.headerValues?.map {
                    // Colour and style are resolved separately for each entry, so an unknown
                    // colour still keeps the text, just with UNKNOWN colour.
                    CalmeZoStylizedTextUiState(
                        text = it.text,
                        color = colourOf(it.colour),
                        style = styleOf(it.style)
                    )
                } ?: emptyList(),
                subHeaderValues = calmeZoDTO.header?.subHeader?.map {
                    CalmeZoStylizedTextUiState(
                        text = it.text,
                        color = colourOf(it.colour),
                        style = styleOf(it.style)
                    )
                } ?: emptyList()
            ),
            body = CalmeZoBodyUiState(
                headerValues = calmeZoDTO.body?.headerValues?.map {
                    CalmeZoStylizedTextUiState(
                        text = it.text,
                        color = colourOf(it.colour),
                        style = styleOf(it.style)
                    )
                } ?: emptyList(),
                bullets = calmeZoDTO.body?.bullets ?: emptyList(),
                buttonText = calmeZoDTO.body?.button?.text,
                buttonUrl = calmeZoDTO.body?.button?.url
            )
        )
    }
}
