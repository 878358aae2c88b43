/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package app.cache.chat;

abstract public class BaseRecord {
}
