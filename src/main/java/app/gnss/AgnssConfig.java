/*
 * Gson-mapped config whose single field serializes under "type" and defaults to AGNSS.
 */
package app.gnss;

import com.google.gson.annotations.SerializedName;

public final class AgnssConfig {
    @SerializedName("type")
    private String assistanceType = "AGNSS";
}
