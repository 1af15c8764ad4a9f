/*
 * Starts a transition on a FrameLayout scene root. beginTransition clones either the caller's
 * transition or the shared default set, pauses any transitions already recorded for that root,
 * plays the clone and hooks a SceneRootListener to the root's attach-state and pre-draw callbacks.
 * pendingViews keeps a root from being started twice. getRunningTransitions hands out a per-thread
 * map from root to its running transitions, held only weakly so it is rebuilt after being
 * collected.
 */
package app.transition;

import android.widget.FrameLayout;

import app.collection.ObjectMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class TransitionManager {
    /**
     * Roots that already have a transition begun; beginTransition returns early for any root
     * already in this list.
     */
    public static final ArrayList pendingViews;

    public static final TransitionSet defaultTransition;

    public static final ThreadLocal runningTransitions;

    static {
        // The default set is built once here: two Fade instances with different modes around a
        // ChangeTransform, with ordering 0 and no views removable.
        TransitionSet transitionSet2 = new TransitionSet();
        transitionSet2.transitions = new ArrayList();
        transitionSet2.started = false;
        transitionSet2.ordering = 0;
        transitionSet2.canRemoveViews = false;
        transitionSet2.addTransition(new Fade(2));
        transitionSet2.addTransition(new ChangeTransform());
        transitionSet2.addTransition(new Fade(1));
        defaultTransition = transitionSet2;
        runningTransitions = new ThreadLocal();
        pendingViews = new ArrayList();
    }

    public static void beginTransition(FrameLayout frameLayout, Transition transition) {
        Transition transitionClone;
        ArrayList arrayList = pendingViews;
        // Skips roots already pending and roots not yet laid out, so nothing is started on a view
        // that has no measured size.
        if (arrayList.contains(frameLayout) || !frameLayout.isLaidOut()) {
            return;
        }
        arrayList.add(frameLayout);
        // Plays a clone, so state recorded while playing stays with this root and never touches
        // the shared default or the caller's instance.
        if (transition == null) {
            transitionClone = defaultTransition.clone();
        } else {
            transitionClone = transition.clone();
        }
        // Pauses each transition already running on this root before the new one plays; an absent
        // or empty list means nothing to pause.
        ArrayList arrayList2 = (ArrayList) getRunningTransitions().get(frameLayout);
        if (arrayList2 != null && arrayList2.size() > 0) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                Transition transition2 = (Transition) it.next();
                transition2.pause(frameLayout);
            }
        }
        transitionClone.playTransition(frameLayout, true);
        // A scene tag is never expected on the scene root here
        if (frameLayout.getTag(R.id.transition_current_scene) != null) {
            throw new ClassCastException();
        }
        // Clears the current-scene tag on the root before the listener is attached.
        frameLayout.setTag(R.id.transition_current_scene, null);
        // The listener keeps the clone and the root so it can act on the root's attach-state and
        // pre-draw callbacks.
        SceneRootListener sceneRootListener = new SceneRootListener();
        sceneRootListener.transition = transitionClone;
        sceneRootListener.sceneRoot = frameLayout;
        frameLayout.addOnAttachStateChangeListener(sceneRootListener);
        frameLayout.getViewTreeObserver().addOnPreDrawListener(sceneRootListener);
    }

    /**
     * Returns the calling thread's map. It creates an empty one when none is stored or when the
     * weakly held map has been collected. The new map is reachable only through a weak reference,
     * so a caller must keep its own strong reference while it uses the map.
     */
    public static ObjectMap getRunningTransitions() {
        ThreadLocal threadLocal = runningTransitions;
        Reference weakReference = (WeakReference) threadLocal.get();
        if (weakReference != null) {
            ObjectMap running = (ObjectMap) weakReference.get();
            if (running != null) {
                return running;
            }
        }
        ObjectMap running = new ObjectMap(0);
        threadLocal.set(new WeakReference(running));
        return running;
    }
}
