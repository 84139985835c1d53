/*
 * Returns its argument typed as non-null, and throws IllegalArgumentException when that argument
 * is null.
 */
package checks

object ArgumentChecker {
    @JvmStatic
    fun requireValue(value: Any?) = requireNotNull(value)
}
