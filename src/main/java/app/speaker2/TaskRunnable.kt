/*
 * Runs one of several deferred jobs chosen by an integer kind, reading the target, data and extra
 * fields with casts specific to each kind. A wrong kind or argument combination fails with a
 * ClassCastException when run. Branches cover merging downloaded speakers and posting a UI update,
 * starting an emoji font request on an executor, showing a list dialog, applying a queued
 * operation once, ending a view transition, encoding and storing an event, and rebuilding a holder
 * from a built list.
 */
package app.speaker2

import app.settings.ItemAdapter
import app.speech.util.SpeakerHelper
import app.store.StoreCallback
import app.ui.login.DialogDismissListener
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.common.collect.ImmutableList
import org.fenvobex.selmevex.R
import org.fenvobex.selmevex.tts.speaker.Speaker
import org.fenvobex.selmevex.ui.setting.SettingActivity
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.ThreadPoolExecutor

class TaskRunnable(
    val target: Any,
    val kind: Int,
    val data: Any?,
    val extra: Any?
) : Runnable {

    /**
     * Maps the event-scheduling arguments onto the primary fields as kind 5: scheduler becomes
     * target, context data and record extra; callback is not stored.
     */
    constructor(
        scheduler: g3.a_2,
        context: a3.i,
        callback: B0.e0_2,
        record: a3.h_2
    ) : this(scheduler, MODE_SPEAKERKIT, context, record)

    // Each kind value selects a different deferred task over target, data and extra.
    override fun run() {
        when (kind) {
            MODE_DOWNLOAD_FILE -> {
                val fragment = target as VoiceListFragment
                // Stored speakers are read before anything is replaced, so previousCount is the
                // size before the merge; if none are stored, nothing is merged or posted.
                val existing = SpeakerHelper.loadSpeakersForSource(fragment.groupKey)
                val previousCount = existing.size
                if (!existing.isEmpty()) {
                    val source = fragment.groupKey
                    val incoming = data as List<Speaker>
                    val byId = HashMap<String, Speaker>(incoming.size)
                    for (s in incoming) byId[s.id] = s
                    // The id map is built from incoming, so a repeated id keeps the last speaker
                    // in the list.
                    val merged = SpeakerHelper.mergeSpeakers(incoming, existing, source, byId, false)
                    SpeakerHelper.replaceSpeakers(fragment.groupKey, incoming)
                    val activity = fragment.hostActivity()
                    // The merge result is handed to the UI thread only when the fragment still has
                    // a host activity; otherwise it is dropped after the store was already
                    // replaced.
                    if (activity != null) {
                        activity.runOnUiThread(
                            SpeakerMergeTask(
                                fragment,
                                extra as SpeakerListAdapter,
                                activity,
                                previousCount,
                                merged
                            )
                        )
                    }
                }
            }

            MODE_DOWNLOAD_DIALOG -> {
                val lookup = target as b0.m_2
                val state = data as S5.b_2
                val pool = extra as ThreadPoolExecutor
                try {
                    val request = SpeakerHelper.createEmojiFontRequest(lookup.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontState = request.b as b0.r_2
                    // The executor is assigned while holding the lock object d of the font state.
                    synchronized(fontState.d) { fontState.f = pool }
                    (request.b as b0.i).a(b0.l_2(state, pool))
                } catch (t: Throwable) {
                    state.E(t)
                    pool.shutdown()
                }
            }

            MODE_EXTRACT -> {
                val activity = target as SettingActivity
                val view = LayoutInflater.from(activity).inflate(2131492926, null)
                val recycler = view.findViewById<RecyclerView>(R.id.listener_item_recycler_view)
                // The same list backs the adapter and the positive-button listener, so the
                // listener sees the entries shown in the dialog.
                val list = data as LinkedList<Any>
                recycler.adapter = ItemAdapter(list)
                recycler.layoutManager = LinearLayoutManager(activity)
                val builder = MaterialAlertDialogBuilder(activity, 2131952281)
                val title = extra as String
                builder.setTitle(title)
                builder.setView(view)
                builder.setPositiveButton(
                    activity.getString(2131886599),
                    Logger2(activity, 2, title, list)
                )
                builder.setNegativeButton(
                    activity.getString(2131886359),
                    DialogDismissListener(2)
                )
                builder.show()
            }

            MODE_CODE_EXT -> {
                val queue = target as ArrayList<Any>
                val op = data as g0.T_2
                // The contains check makes the operation apply at most once; it is removed from
                // the queue before its visibility is set on the view.
                if (queue.contains(op)) {
                    queue.remove(op)
                    val fragment = op.c
                    val view = fragment.F
                    val visibility = op.a
                    g0.U_2.a(view, visibility)
                }
            }

            MODE_COMPOSE -> {
                val animator = target as g0.i
                val info = extra as g0.d_2
                // The view transition is ended before info.d() is called.
                animator.a.endViewTransition(data as View)
                info.d()
            }

            MODE_SPEAKERKIT -> {
                val scheduler = target as g3.a_2
                val context = data as a3.i
                val name = context.a
                val record = extra as a3.h_2
                try {
                    // The backend is looked up by the context name; every exception in this branch
                    // is caught and logged, so run does not propagate it.
                    val backend = scheduler.c.a(name)
                    if (backend == null) {
                        val msg = "Transport backend '$name' is not registered"
                        g3.a_2.f.warning(msg)
                        // The exception is created but not thrown; the failure is only logged.
                        IllegalArgumentException(msg)
                    } else {
                        val encoded = (backend as Y2.c_2).a(record)
                        val store = scheduler.e as i3.h_2
                        // The encoded record is wrapped in a StoreCallback of kind 6 together with
                        // the scheduler and context before it is passed to the store.
                        val callbackData = StoreCallback(scheduler, 6, context, encoded)
                        store.x(callbackData)
                    }
                } catch (ex: Exception) {
                    g3.a_2.f.warning("Error scheduling event " + ex.message)
                }
            }

            MODE_DOWNLOAD -> {
                val tracker = target as u0.P_2
                val items = (data as ImmutableList.Builder<B0.D_2>).build()
                val analytics = tracker.c
                // Throws a NullPointerException if analytics.g is null.
                val session2 = analytics.g!!
                val holder = analytics.d
                val isEmpty = items.isEmpty()
                holder.b = ImmutableList.copyOf(items)
                // With an empty list, b becomes empty while e and f keep their previous values.
                if (!isEmpty) {
                    holder.e = items[0]
                    holder.f = extra as B0.D_2
                }
                // d is created once from the current b, e and a, then reused on later runs even
                // after b or e change.
                if (holder.d == null) {
                    holder.d = v0.c_2.b(
                        session2,
                        holder.b,
                        holder.e,
                        holder.a
                    )
                }
                holder.d((session2 as u0.B_2).o())
            }

            else -> {
                // Any kind outside 0 to 6 lands here, passing both pair components and extra to n.
                val key = (target as u0.W_2).b.i as v0.d_2
                val pair = data as Pair<Int, B0.D_2>
                key.n(pair.first, pair.second, extra as B0.z_2)
            }
        }
    }

    companion object {
        const val MODE_DOWNLOAD = 6
        const val MODE_DOWNLOAD_DIALOG = 1
        const val MODE_DOWNLOAD_FILE = 0
        const val MODE_COMPOSE = 4
        const val MODE_CODE_EXT = 3
        const val MODE_SHOW = 5
        const val MODE_EXTRACT = 2
        /**
         * MODE_SPEAKERKIT is an alias of MODE_SHOW, so kind 5 always runs the event-scheduling
         * branch.
         */
        const val MODE_SPEAKERKIT = MODE_SHOW
    }
}
