/*
 * Declares an empty abstract base class with no fields or methods.
 */
package app.model.base;

abstract public class BaseModel {

}
