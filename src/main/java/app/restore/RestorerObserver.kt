/*
 * Handles lifecycle events in one of four modes picked by tag, with target's expected type
 * depending on the mode. Mode 0, which the single-owner constructor always picks, runs once at
 * ON_CREATE. It reads back the class names saved under the restarter key, loads and instantiates
 * each, and walks the owner's view-model store against the registry. Mode 1 deactivates a
 * StateController on every event, and mode 2 cancels a fragment view's pending input at ON_STOP.
 * Any other tag treats target as a DialogNavigator and keeps its back stack in step with a
 * DialogFragment's lifecycle. In that mode the fragment is matched to an entry by comparing the
 * fragment's tag with the entry id.
 */
package app.restore

import androidx.lifecycle.K_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import app.backstack.BackStackEntry
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import app.navigation.DialogNavigator
import app.view.StateController
import java.util.HashSet

/**
 * tag and target are fixed at construction, and a target of the wrong type for its tag fails with
 * ClassCastException only when an event arrives.
 */
class RestorerObserver : LifecycleEventObserver {
    val tag: Int
    val target: Any

    constructor(target: Any, tag: Int) {
        this.tag = tag
        this.target = target
    }

    constructor(owner: SavedStateRegistryOwner) {
        this.tag = 0
        this.target = owner
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (tag) {
            0 -> {
                // The restart path must be registered before the owner is created, so the first
                // event it sees has to be ON_CREATE. Removing itself right away makes the restore
                // work run at most once per owner.
                if (event != Lifecycle.Event.ON_CREATE) throw AssertionError("Next event must be ON_CREATE")
                source.lifecycle.removeObserver(this)

                val owner = target as SavedStateRegistryOwner
                // Null means the previous instance saved nothing under the restarter key, so there
                // is nothing to recreate.
                val restoredState = owner.savedStateRegistry.consumeRestoredStateForKey("androidx.savedstate.Restarter")
                    ?: return

                // RestorerProvider's mode 0 writes this list under the same key. A bundle saved
                // there without it is rejected rather than ignored.
                val classesToRestore = restoredState.getStringArrayList("classes_to_restore")
                    ?: throw IllegalStateException("SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"")

                for (className in classesToRestore) {
                    val clazz = try {
                        // The class is loaded without being initialized and then narrowed to
                        // AutoRecreated. A class that loads but isn't that subtype fails with
                        // ClassCastException, which the catch below does not cover.
                        Class.forName(className, false, RestorerObserver::class.java.classLoader)
                            .asSubclass(SavedStateRegistry.AutoRecreated::class.java)
                    } catch (e: ClassNotFoundException) {
                        throw RuntimeException("Class $className wasn't found", e)
                    }

                    val constructor = try {
                        clazz.getDeclaredConstructor()
                    } catch (e: NoSuchMethodException) {
                        throw IllegalStateException("Class ${clazz.getSimpleName()} must have default constructor in order to be automatically recreated", e)
                    }

                    // Lets a non-public no-argument constructor be called by reflection.
                    constructor.setAccessible(true)

                    val instance = try {
                        constructor.newInstance()
                    } catch (e: Exception) {
                        throw RuntimeException("Failed to instantiate $className", e)
                    }

                    // The view-model walk below needs the owner's ViewModelStore, so an owner
                    // without one is an internal error.
                    if (owner !is ViewModelStoreOwner) {
                        throw IllegalStateException("Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner. Received owner: $owner")
                    }

                    val viewModelStoreOwner = owner as ViewModelStoreOwner
                    val viewModelStore = viewModelStoreOwner.viewModelStore
                    val registry = owner.savedStateRegistry

                    val map = viewModelStore.a
                    // The loop runs over a copy of the keys, so the map can change during the
                    // calls without disturbing the iteration.
                    val keysCopy = HashSet(map.keys)
                    for (key in keysCopy) {
                        // A key whose value is already gone is skipped.
                        val viewModel = map[key] ?: continue
                        K_2.a(viewModel, registry, owner.lifecycle)
                    }

                    // The key set is copied again after the pass, and if the store still holds any
                    // entries, the registry is asked to schedule recreation.
                    if (HashSet(map.keys).isNotEmpty()) {
                        registry.scheduleRecreation()
                    }
                }
            }
            // Mode 1 ignores which event arrived and deactivates on every one.
            1 -> (target as StateController).setActive(false)
            // Mode 2 acts only on ON_STOP, and a fragment without a view is left alone.
            2 -> if (event == Lifecycle.Event.ON_STOP) {
                val view = (target as Fragment).view
                if (view != null) view.cancelPendingInputEvents()
            }
            else -> {
                val navigator = target as DialogNavigator
                when (event.ordinal) {
                    // Ordinal 0 is ON_CREATE. A dialog whose tag matches no entry id in the
                    // current back stack, for example one restored after its entry was popped, is
                    // dismissed at once.
                    0 -> {
                        val navBackStackEntryLifecycleObserver = source as DialogFragment

                        var found = false
                        for (backStackEntry in (navigator.navigatorState().backStack.flow as MutableStateFlow<*>).value as Iterable<*>) {
                            if ((backStackEntry as BackStackEntry).id == navBackStackEntryLifecycleObserver.tag) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            navBackStackEntryLifecycleObserver.dismiss()
                        }
                    }
                    // Ordinal 2 is ON_RESUME. The scan has no break, so if several in-progress
                    // entries share the id, the last one is marked complete.
                    2 -> {
                        val navBackStackEntryLifecycleObserver = source as DialogFragment

                        var navBackStackEntry: BackStackEntry? = null
                        for (navBackStackEntry2 in (navigator.navigatorState().transitionsInProgress.flow as MutableStateFlow<*>).value as Iterable<*>) {
                            if ((navBackStackEntry2 as BackStackEntry).id == navBackStackEntryLifecycleObserver.tag) {
                                navBackStackEntry = navBackStackEntry2
                            }
                        }
                        if (navBackStackEntry != null) {
                            navigator.navigatorState().markTransitionComplete(navBackStackEntry)
                        }
                    }
                    // Ordinal 4 is ON_STOP. The entry is popped only when the dialog is no longer
                    // showing, so a dialog stopped while still visible keeps its entry.
                    4 -> {
                        val navBackStackEntryLifecycleObserver = source as DialogFragment
                        if (!navBackStackEntryLifecycleObserver.requireDialog().isShowing) {
                            val list = (navigator.navigatorState().backStack.flow as MutableStateFlow<*>).value as List<*>

                            // The index stays -1 when no entry matches. getOrNull(-1) then yields
                            // null and the pop is skipped.
                            var iA = -1
                            val listIterator = list.listIterator(list.size)
                            while (listIterator.hasPrevious()) {
                                if ((listIterator.previous() as BackStackEntry).id == navBackStackEntryLifecycleObserver.tag) {
                                    // After previous(), nextIndex() is the index of the element
                                    // just returned. In a stack of three whose last entry matches,
                                    // previous() returns index 2 and iA becomes 2.
                                    iA = listIterator.nextIndex()
                                    break
                                }
                            }

                            val navBackStackEntry = list.getOrNull(iA) as BackStackEntry?

                            if (list.lastOrNull() != navBackStackEntry) {
                                navBackStackEntryLifecycleObserver.toString()
                            }
                            if (navBackStackEntry != null) {
                                // The entry is popped at the index found by the backward search,
                                // so the last matching occurrence is the one removed.
                                navigator.popWithTransition(iA, navBackStackEntry, false)
                            }
                        }
                    }
                    // Ordinal 5 is ON_DESTROY. Any matching transition is completed as on
                    // ON_RESUME, and the observer then removes itself, so the destroyed fragment
                    // sends it nothing more.
                    5 -> {
                        val navBackStackEntryLifecycleObserver = source as DialogFragment

                        var navBackStackEntry: BackStackEntry? = null
                        for (navBackStackEntry2 in (navigator.navigatorState().transitionsInProgress.flow as MutableStateFlow<*>).value as Iterable<*>) {
                            if ((navBackStackEntry2 as BackStackEntry).id == navBackStackEntryLifecycleObserver.tag) {
                                navBackStackEntry = navBackStackEntry2
                            }
                        }
                        if (navBackStackEntry != null) {
                            navigator.navigatorState().markTransitionComplete(navBackStackEntry)
                        }
                        navBackStackEntryLifecycleObserver.lifecycle.removeObserver(this)
                    }
                }
            }
        }
    }
}
