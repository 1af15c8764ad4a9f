/*
 * Routes one callback interface to several unrelated actions chosen by kind, with receiver and
 * extra supplying each action's context and the invoke argument supplying the live object. Kind 7
 * fills navigation options. Kinds 0 through 6 pass an open database connection and extra to a
 * binder held by receiver. Any other kind turns a back-stack entry into one for the destination
 * the navigator reaches. Each cast assumes the constructor arguments match the kind, so a mismatch
 * fails with ClassCastException only when invoke runs.
 */
package app.db.schema

import app.audio2.DelegatingHandler
import app.callbacks.UnaryCallback
import nav.BackStackEntry
import nav.Destination
import nav.DestinationGraph
import nav.DestinationNavigator
import nav.NavigationController
import nav.OptionsBuilder
import nav.TransitionOptions
import org.fenvobex.selmevex.db.EngineDao_Impl
import app.speech.misc.MultiRoleHolder
import androidx.sqlite.SQLiteConnection as Database
import androidx.room.util.getLastInsertedRowId
import app.tts.TtsSettingsRepository
import org.fenvobex.selmevex.tts.role.VoiceItem
import org.fenvobex.selmevex.tts.role.VoicePair
import org.fenvobex.selmevex.tts.speaker.Speaker

class DispatchLambda(
  val kind: Int, val receiver: Any?, val extra: Any?
) : UnaryCallback {

  override fun invoke(p1: Any?): Any? {
    val receiver = this.receiver
    val extra = this.extra

    // The database kinds return null and kind 7 returns Unit, so only the back-stack branch yields
    // a usable result.
    return when (this.kind) {
      7 -> {
        val a = p1 as OptionsBuilder
        val y = a.options

        y.enterAnim = 0
        y.exitAnim = 0
        y.popEnterAnim = -1
        y.popExitAnim = -1

        receiver as Destination

        if (receiver is DestinationGraph) {
          val controller = extra as NavigationController
          // Only pop up to the root when the current parent is not in the receiver's chain
          var found = false
          // Walks outward from receiver, each step using what QueryDispatcher(22) returns for the
          // previous element until it returns null, and stops early on a match.
          val iterator = generateSequence(receiver as Destination?) { QueryDispatcher(22).invoke(it) as Destination? }.iterator()
          while (iterator.hasNext()) {
            val t = iterator.next() as Destination
            // With no current destination the parent is null, which no element of the non-null
            // chain equals, so found stays false and the pop-up is set.
            if (t == controller.state.currentDestination()?.parent) {
              found = true
              break
            }
          }
          if (!found) {
            // The sequence from the root graph is followed to its last non-null element, and that
            // element's id becomes the pop-up target, with popUpToInclusive set.
            a.popUpToId = (generateSequence(controller.state.rootGraph() as Destination?) { QueryDispatcher(23).invoke(it) as Destination? }
              .last()).identity.id
            a.popUpToInclusive = true
          }
        }

        Unit
      }

      6 -> {
        val a = p1 as Database
        ((receiver as DelegatingHandler).secondary as EntityBinder).insert(a, extra as VoicePair)
        null
      }

      5 -> {
        val h = p1 as Database
        ((receiver as DelegatingHandler).secondary as EntityBinder).insert(h, extra as List<*>)
        null
      }

      4 -> {
        val k = p1 as Database
        ((receiver as MultiRoleHolder).extra as KeyBinder).handle(k, extra as VoiceItem)
        null
      }

      3 -> {
        val l = p1 as Database
        ((receiver as MultiRoleHolder).payload as EntityBinder).insert(l, extra as List<*>)
        null
      }

      2 -> {
        val o = p1 as Database
        ((receiver as TtsSettingsRepository).secondary as EntityBinder).insert(o, extra as List<*>)
        null
      }

      1 -> {
        val r = p1 as Database
        val keyBinder = (receiver as TtsSettingsRepository).tertiary as KeyBinder
        // A null array skips the statement entirely, so nothing is prepared or inserted.
        val speakerInfo = extra as Array<Speaker?>?
        if (speakerInfo != null) {
          // The statement is prepared once for the whole array, and use closes it even if a bind
          // or step throws; reset after each step lets the next speaker reuse it.
          val stmt = r.prepare(keyBinder.createQuery())
          stmt.use {
            for (s in speakerInfo) {
              // Null slots are skipped, so [a, null, b] inserts two rows.
              if (s == null) continue
              keyBinder.bind(it, s)
              it.step()
              it.reset()
              // The returned row id is not kept.
              getLastInsertedRowId(r)
            }
          }
        }
        null
      }

      0 -> {
        val a = p1 as Database
        ((receiver as EngineDao_Impl).entityBinder as EntityBinder).insert(a, extra as List<*>)
        null
      }

      else -> {
        val recordBinder = p1 as BackStackEntry
        val t = recordBinder.destination as? Destination
        if (t != null) {
          val args = recordBinder.savedState.copyArguments()
          val attachedTo = (receiver as DestinationNavigator).navigate(
            t, args, extra as TransitionOptions?
          )
          if (attachedTo != null) {
            // Landing on the same destination returns the original entry; otherwise a new entry is
            // built for the reached destination from a second copy of the arguments merged with
            // its defaults.
            if (attachedTo == t) {
              recordBinder
            } else {
              receiver.state().createEntry(attachedTo, attachedTo.withDefaults(recordBinder.savedState.copyArguments()))
            }
          } else {
            null
          }
        } else {
          null
        }
      }
    }
  }
}
