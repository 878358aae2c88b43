package com.galvevo.domain.model.grocery.landing

import android.util.Base64
import java.nio.charset.Charset

// Re-reads the title's CP1252 bytes as UTF-8 text via a Base64 round trip.
val AisleDTO.decodedTitle: String
    get() {
        val dataHex = this.title
        // Example: "Ã©" gives bytes C3 A9, which read as UTF-8 become "é". Characters CP1252
        // cannot map become '?'.
        val bytes = dataHex.toByteArray(charset("CP1252"))
        // DEFAULT inserts line breaks, which decoding ignores, so the same bytes come back.
        // Invalid UTF-8 turns into U+FFFD.
        val base64 = String(Base64.encode(bytes, Base64.DEFAULT), Charset.forName("UTF-8"))
        return String(Base64.decode(base64, Base64.DEFAULT), Charset.forName("UTF-8"))
    }
