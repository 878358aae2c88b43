/*
 * Password update request body holding one password; @NonNull is a lint hint, not a runtime check.
 */
package com.galvevo.food.core.datamodel.dto.user;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class UpdatePasswordDTO implements Serializable {

  protected String password;

  public UpdatePasswordDTO(@NonNull String password) {
    this.password = password;
  }
}
