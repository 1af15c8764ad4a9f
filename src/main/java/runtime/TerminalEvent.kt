package runtime

/** The last event of a unit of work: no event follows it. */
class TerminalEvent(name: String?) : WorkEvent(name)
