/*
 * Serializable holder of one integer id, set directly or through subclasses.
 */
package com.galvevo.food.core.datamodel.dto;

import java.io.Serializable;

public class IdReferenceDTO implements Serializable {

  public int id;

  public IdReferenceDTO ( int id ) {
    this.id = id;
  }

  protected IdReferenceDTO() {

  }
}
