/*
 * Shape of a loyalty response: a header that carries a numeric status and a message.
 */
package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;

public class LoyaltyResponseDTO implements Serializable {

    public LoyaltyResponseHeaderDTO header;

    public class LoyaltyResponseHeaderDTO implements Serializable {
        public int status;
        public String message;
    }

}
