package queueing

/** A task queue a channel's handler may be registered on. */
class OptionalContext(val kind: Int, val flag: Boolean)
