/*
 * Returns a separate read-only list, so later changes to the source don't show in the copy.
 */
package listing

object ListUtils {
    @JvmStatic
    fun copyOf(list: List<*>) = list.toList()
}
