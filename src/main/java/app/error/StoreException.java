/*
 * Checked exception type that adds no fields, messages or constructors.
 */
package app.error;

public class StoreException extends Exception {
}
