/*
 * Concatenates the parts with no separator, so join("a", "b") gives "ab".
 */
package formatting

object StringFormatter {
    @JvmStatic
    fun join(vararg parts: String) = parts.joinToString("")
}
