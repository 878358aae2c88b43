/*
 * Holds one extra order fee: its amount, a nested label and description for display, and a type
 * string mapped from additional_fee_type.
 */
package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;

public class AdditionalFeeDTO implements Serializable {

    public float fee;
    public AdditionalFeeDisplayDTO display;


    @com.google.gson.annotations.SerializedName("additional_fee_type")
    public String type;

    /**
     * The constructor leaves type null, so only the JSON field or a direct assignment sets it.
     */
    AdditionalFeeDTO (String label, String description, float fee) {

        this.fee = fee;
        this.display = new AdditionalFeeDisplayDTO(label, description);
    }

    public class AdditionalFeeDisplayDTO implements Serializable {

        public String label;
        public String description;

        AdditionalFeeDisplayDTO(String label, String description) {
            this.label = label;
            this.description = description;
        }
    }

}
