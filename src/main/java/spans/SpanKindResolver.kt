package spans

object SpanKindResolver {
    /** 0 for a spell-out attribute, 1 for a locale one, -1 otherwise. */
    @JvmStatic
    fun ordinalOf(type: String?) = when (type) {
        "SPELLOUT" -> 0
        "LOCALE" -> 1
        else -> -1
    }
}
