package scheduling

import android.content.Context
import eventstore.EventStore

/** Schedules the upload of stored events as platform jobs. */
class JobInfoScheduler(@JvmField val context: Context?, @JvmField val eventStore: EventStore?, @JvmField val config: SchedulerConfig?)
