package app.gnss;

import json.JsonKey;

/**
 * Serialized under JSON key "type"; defaults to "AGNSS" unless overwritten.
 */
public final class AgnssConfig {
    @JsonKey("type")
    private String assistanceType = "AGNSS";
}
