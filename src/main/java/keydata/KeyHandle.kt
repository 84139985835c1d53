/*
 * Wraps any key material object, and takes its equality from that object's equals.
 */
package keydata

data class KeyHandle(val material: Any)
