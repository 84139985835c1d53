package caching

/** Keeps up to max entries, dropping the least recently used. */
class SizedCache(private val max: Int) : LinkedHashMap<Any?, Any?>(16, 0.75f, true) {
    /**
     * The access-order flag makes the eldest entry the least recently used. At most one entry is
     * dropped per insert.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>?) = size > max
}
