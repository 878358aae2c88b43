/*
 * Converts PayGateCardDetailsConfigDTO to and from JSON for Gson using snake_case keys. write
 * emits all four fields, or JSON null for a null value. read accepts keys in any order, skips
 * unknown ones and fills defaults for missing ones.
 */
package com.galvevo.domain.model.saved_cards

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class PayGateCardDetailsConfigDTOTypeAdapter : TypeAdapter<PayGateCardDetailsConfigDTO>() {

    override fun write(writer: JsonWriter, value: PayGateCardDetailsConfigDTO?) {
        // A null value is written as JSON null, and no object is started.
        value.takeUnless { it == null }.let {
            if (it == null) {
                writer.nullValue()
                return@let
            }

            writer.beginObject()
            writer.name("title")
            writer.value(it.title)
            writer.name("sub_title")
            writer.value(it.subTitle)
            writer.name("button_text")
            writer.value(it.buttonText)
            writer.name("show_add_card_button")
            writer.value(it.showAddCardButton)
            writer.endObject()
        }
    }

    override fun read(reader: JsonReader): PayGateCardDetailsConfigDTO {
        reader.beginObject()
        var title: String? = null
        var subTitle: String? = null
        var buttonText: String? = null
        // A missing show_add_card_button stays false, and missing strings become empty through
        // orEmpty below.
        var showAddCardButton = false
        while (reader.hasNext()) {
            val name = reader.nextName()
            // Keys are matched exactly, so a camelCase key is skipped as unknown.
            when (name) {
                "button_text" -> buttonText = reader.nextString()
                "sub_title" -> subTitle = reader.nextString()
                "title" -> title = reader.nextString()
                "show_add_card_button" -> showAddCardButton = reader.nextBoolean()
                else -> reader.skipValue()
            }
        }
        // Runs only after hasNext returns false, consuming the object's closing brace.
        reader.endObject()
        return PayGateCardDetailsConfigDTO(
            title = title.orEmpty(),
            subTitle = subTitle.orEmpty(),
            buttonText = buttonText.orEmpty(),
            showAddCardButton = showAddCardButton,
        )
    }
}
