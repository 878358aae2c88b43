/*
 * Password reset request body holding one email; @NonNull is a lint hint, not a runtime check.
 */
package com.galvevo.food.core.datamodel.dto.user;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ResetPasswordDTO implements Serializable {

  protected String email;

  public ResetPasswordDTO(@NonNull String email) {
    this.email = email;
  }
}
