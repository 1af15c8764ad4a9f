package events

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

/** Schedules upload work for each transport context that still has events in [store]. */
class EventSubscriber(@JvmField val store: EventStore, @JvmField val scheduler: WorkScheduler)
