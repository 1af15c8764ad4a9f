package scheduling

/** Delays and back-off of scheduled uploads. */
class SchedulerConfig
