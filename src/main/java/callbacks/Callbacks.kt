package callbacks

/** The answer to a method call: d success, a error, b not implemented. */
interface CallResult {
    /**
     * Each call gets one of these three answers; the tests' Answer keeps whichever came last.
     */
    fun d(result: Any?)

    fun a(code: String?, message: String?, details: Any?)

    fun b()
}

class ConfigHolder
