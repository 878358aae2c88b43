/*
 * Registration request body: user details with gender fixed to unspecified, plus a password that
 * toString masks.
 */
package com.galvevo.food.core.datamodel.dto.user;

import java.io.Serializable;

public class UserRegistrationDTO extends UserDTO implements Serializable {

    public String password;

    public UserRegistrationDTO(String firstName, String lastName, String email, String mobileNumber, String password) {
        super(firstName, lastName, email, mobileNumber, ProfileDTO.Gender.UNSPECIFIED);
        this.password = password;
    }

    @Override
    public String toString() {
        // Appends a fixed mask in place of the password value.
        return super.toString() + " - ********";
    }

}
