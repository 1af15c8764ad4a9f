/*
 * Dispatches one deferred action per instance: run switches on kind and casts target to the type
 * that kind expects, so the pair given to the constructor must match or the cast fails. Kinds 0 to
 * 7 drive speech meeting, recognition and translation calls. Kinds 3 to 5 are built by
 * RecognitionStarter.call and handed to the recognizer's doAsyncRecognitionAction. Kinds 8 to 17
 * and the default act on UI, scheduling and network objects. Kind 18 is an edge-scroll tick that
 * reposts itself on the RecyclerView's animation frames while scrolling continues.
 */
package app.speech.tasks;

import J.N_2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.microsoft.cognitiveservices.speech.transcription.Meeting;
import com.microsoft.cognitiveservices.speech.transcription.MeetingTranscriber;
import com.microsoft.cognitiveservices.speech.util.Contracts;

import concurrency.MutexLock;

import drag.DragHelper;

import org.chromium.net.impl.CronetLibraryLoader;
import org.chromium.net.impl.CronetUrlRequestContext;

import recycler.CollapseAnimator;
import recycler.EdgeScroller;
import recycler.ScrollableLayoutManager;

import scheduling.SuppressibleRunner;

import speech.resource.ScrollStateController;

import sheet.BottomSheetSettler;

import translation.TranslationTask;

import ui.ContentRefresher;
import ui.ListHost;
import ui.ViewUpdater;

import widget.SearchBarView;

/**
 * Runs one of several deferred actions on its target; the kind selects the action.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the action in run: 0 to 18 each have their own case, and every other value, negative
     * ones included, falls to the default case.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type must be the one the chosen kind casts to.
     */
    public final Object target;

    public ActionRunnable(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final MeetingUser meetingUser = (MeetingUser) this.target;
                // Kind 0: the meeting, that meeting's a field and the user go to Meeting.K, and
                // throwIfFail turns a failing result into an exception.
                Contracts.throwIfFail(Meeting.K(meetingUser.meeting, meetingUser.meeting.a, meetingUser.user));
                return;
            }
            case 1: {
                final MeetingHolder holder = (MeetingHolder) this.target;
                // Kind 1 makes the same checked call as kind 0 but without a user, through
                // Meeting.L.
                Contracts.throwIfFail(Meeting.L(holder.meeting, holder.meeting.a));
                return;
            }
            case 2: {
                final com.microsoft.cognitiveservices.speech.a_2 tuple = (com.microsoft.cognitiveservices.speech.a_2) this.target;
                // Kind 2: the tuple's b and d fields are both cast to MeetingTranscriber and c to
                // Meeting, and the two impl handles are passed on with b.
                MeetingTranscriber.f((MeetingTranscriber) tuple.b, ((MeetingTranscriber) tuple.d).getImpl(), ((Meeting) tuple.c).getImpl());
                return;
            }
            case 3: {
                final RecognitionStarter starter = (RecognitionStarter) this.target;
                // Kinds 3 to 5 receive the RecognitionStarter that queued them: its kind 0 gives
                // 3, 1 gives 4 and any other gives 5, so each of these runs inside the
                // recognizer's doAsyncRecognitionAction.
                MeetingTranscriber.s(starter.recognizer, starter.transcriber.getImpl());
                return;
            }
            case 4: {
                final RecognitionStarter starter = (RecognitionStarter) this.target;
                starter.recognizer.startContinuousRecognition(starter.transcriber.getImpl());
                return;
            }
            case 5: {
                final RecognitionStarter starter = (RecognitionStarter) this.target;
                starter.recognizer.stopContinuousRecognition(starter.transcriber.getImpl());
                return;
            }
            case 6: {
                final TranslationTask task = (TranslationTask) this.target;
                // Kinds 6 and 7 mirror 4 and 5 for a TranslationTask, starting or stopping
                // continuous recognition with the translator's impl handle.
                task.recognizer.startContinuousRecognition(task.translator.getImpl());
                return;
            }
            case 7: {
                final TranslationTask task = (TranslationTask) this.target;
                task.recognizer.stopContinuousRecognition(task.translator.getImpl());
                return;
            }
            case 8: {
                final SearchBarView searchBar = (SearchBarView) this.target;
                // Kind 8: the overlay reference is cleared first, so the drawableStateChanged call
                // that follows already sees it as null.
                searchBar.overlayView = null;
                searchBar.drawableStateChanged();
                return;
            }
            case 9: {
                ((Toolbar) this.target).v();
                return;
            }
            case 10: {
                final ScrollStateController sScrollStateController=(ScrollStateController)this.target;
                // Kind 10: every read and write of the controller below happens while holding its
                // lock, and the finally block releases it on the early return too.
                final MutexLock locker = sScrollStateController.lock;
                locker.lock();
                try {
                    // Returns unless a scroll is pending and no layout is pending; the
                    // non-short-circuit | unboxes both flags on every run, so a null in either
                    // throws.
                    if (!(Boolean) sScrollStateController.scrollPending.value | (Boolean) sScrollStateController.layoutPending.value)
                        return;
                    sScrollStateController.updateState();
                    if(sScrollStateController.canApply())
                    {
                        sScrollStateController.applyState();
                        // The count is reset only when applyState ran; if canApply is false the
                        // state is still updated but the count is kept.
                        sScrollStateController.scrollState.count = 0;
                    }
                } finally {
                    locker.unlock();
                }
                return;
            }
            case 11: {
                final BottomSheetSettler settler = (BottomSheetSettler) this.target;
                // Kind 11: pending is cleared whichever branch follows, even when neither branch
                // acts.
                settler.pending = false;
                final BottomSheetBehavior behavior = (BottomSheetBehavior) settler.behavior;
                final DragHelper dragHelper = behavior.M;
                // While a drag helper exists and is dragging, the settler settles to its target
                // state; otherwise J is called only when the behavior's L field equals 2, and in
                // any other case nothing happens.
                if (((dragHelper == null) || (!dragHelper.isDragging()) ? 0x0 : 0x1) != 0x0) {
                    settler.settle(settler.targetState);
                }
                else if (behavior.L == 0x2) {
                    behavior.J(settler.targetState);
                }

                return;
            }
            case 12: {
                final SuppressibleRunner runner = (SuppressibleRunner) this.target;
                // Kind 12: a set suppressed flag swallows exactly one run and is cleared, so the
                // next run posts runner.current() again.
                if (runner.suppressed)
                {
                    runner.suppressed = false;
                }
                else
                {
                    runner.post(runner.current());
                }
                return;
            }
            case 13: {
                ((ContentRefresher) this.target).refresh();
                return;
            }
            case 14: {
                // Kind 14: the list group reports itself as the available focusable view.
                final ViewGroup listGroup = ((ListHost) this.target).listGroup;
                listGroup.focusableViewAvailable(listGroup);
                return;
            }
            case 15: {
                ((ViewUpdater) this.target).update();
                return;
            }
            case 16: {
                // Kind 16: CronetLibraryLoader.b runs before the monitor is taken; the native call
                // then receives the context's e field and the context itself while context.a is
                // held.
                CronetLibraryLoader.b();
                final CronetUrlRequestContext context = (CronetUrlRequestContext) this.target;
                synchronized (context.a)
                {
                    N_2.M6Dz0nZ5(context.e, context);
                }
                return;
            }
            case 17: {
                final CollapseAnimator animation = (CollapseAnimator) this.target;
                // Kind 17: state 1 cancels the running animator before reversing, state 2 reverses
                // without cancelling, and any other state leaves the animation untouched.
                if (animation.state != 1) {
                    if (animation.state != 2) {
                        return;
                    }
                } else {
                    animation.animator.cancel();
                }

                animation.state = 3;
                // State 3 marks the collapse; the animator restarts from its current value down to
                // 0, for example 0.6 to 0, so there is no jump; the cast requires a float-valued
                // animator.
                animation.animator.setFloatValues(new float[]{((Float) animation.animator.getAnimatedValue()).floatValue(), 0f});
                // 0x1f4 is 500 milliseconds.
                animation.animator.setDuration(0x1f4);
                animation.animator.start();
                return;
            }
            case 18: {
                final EdgeScroller scroller=(EdgeScroller) this.target;
                // Kind 18: with no target holder there is nothing to drag and no repost, so the
                // tick loop ends here.
                if (scroller.target == null)
                    return;
                final long now = System.currentTimeMillis();
                long elapsed;
                // Long.MIN_VALUE means no scroll is in progress, so the first tick gets elapsed 0
                // and later ticks get the time since the first moving tick.
                if (scroller.lastScrollTime == Long.MIN_VALUE)
                    elapsed=0;
                else
                    elapsed=now-scroller.lastScrollTime;
                final ScrollableLayoutManager layoutManager = scroller.recyclerView.getLayoutManager();
                // The Rect is created once and reused on every tick.
                if (scroller.tempRect == null)
                    scroller.tempRect = new Rect();
                final View itemView = scroller.target.itemView;
                final Rect rect = scroller.tempRect;
                final RecyclerView attachedView = layoutManager.recyclerView;
                // With no attached RecyclerView the rect is zeroed, so the edge math below adds no
                // insets.
                if (attachedView==null)
                    rect.set(0, 0, 0, 0);
                else
                    rect.set(attachedView.O(itemView));
                int dx = 0;
                if(layoutManager.canScrollHorizontally())
                {
                    // The projected left edge is position plus velocity, truncated to int; with x
                    // 10, velocityX -20, rect.left 0 and padding 8, left is -10 and dx is -18,
                    // kept as a leftward overshoot.
                    final int left=(int)(scroller.x+scroller.velocityX);
                    dx = left-scroller.tempRect.left-scroller.recyclerView.getPaddingLeft();
                    if((scroller.velocityX<0f) && (dx<0))
                    {
                        // already past the left edge: keep the overshoot
                    }
                    else if(scroller.velocityX>0f)
                    {
                        // Moving right, dx is how far the projected right edge passes the right
                        // content edge: left 850, item width 200, rect.right 0, list width 1000
                        // and padding 0 give 50; 0 or less becomes 0, as do zero velocity and a
                        // leftward move that has not passed the edge.
                        dx = left + scroller.target.itemView.getWidth() + scroller.tempRect.right - (scroller.recyclerView.getWidth() - scroller.recyclerView.getPaddingRight());
                        if(dx<=0)
                            dx=0;
                    }
                    else
                        dx=0;
                }
                int dy = 0;
                if(layoutManager.canScrollVertically())
                {
                    final int top=(int)(scroller.y+scroller.velocityY);
                    // The vertical axis repeats the horizontal rules with top, height and the top
                    // and bottom paddings.
                    dy = top-scroller.tempRect.top-scroller.recyclerView.getPaddingTop();
                    if( (scroller.velocityY < 0) && (dy<0) )
                    {
                        // already past the top edge: keep the overshoot
                    }
                    else if(scroller.velocityY>0)
                    {
                        dy = top + scroller.target.itemView.getHeight() + scroller.tempRect.bottom - (scroller.recyclerView.getHeight() - scroller.recyclerView.getPaddingBottom());
                        if(dy<=0)
                            dy=0;
                    }
                    else
                        dy=0;
                }
                // Only a nonzero overshoot is passed to the interpolator, together with the item
                // size and elapsed time, and its result replaces the raw distance.
                if(dx!=0)
                    dx=scroller.interpolator.computeScroll(scroller.recyclerView, scroller.target.itemView.getWidth(), dx, elapsed);
                if(dy!=0)
                    dy=scroller.interpolator.computeScroll(scroller.recyclerView, scroller.target.itemView.getHeight(), dy, elapsed);
                // When both amounts end up 0 the loop stops and lastScrollTime returns to
                // Long.MIN_VALUE, so the next drag starts again with elapsed 0.
                if( (dx != 0) || (dy!=0) )
                {
                    // The start time is stamped only on the first moving tick, so elapsed keeps
                    // growing across reposts.
                    if(scroller.lastScrollTime==Long.MIN_VALUE)
                    {
                        scroller.lastScrollTime=now;
                    }

                    scroller.recyclerView.scrollBy(dx, dy);
                    if(scroller.target != null)
                    {
                        scroller.onHolderScrolled(scroller.target);
                    }

                    // Any pending scrollRunnable is removed and this action is posted for the next
                    // animation frame, so the tick repeats while the item stays past an edge.
                    scroller.recyclerView.removeCallbacks(scroller.scrollRunnable);
                    View view = scroller.recyclerView;
                    view.postOnAnimation(this);
                }
                else
                    scroller.lastScrollTime=Long.MIN_VALUE;
                return;
            }
            // Every other kind, 19 and above or negative, calls K0 on a StaggeredGridLayoutManager
            // target.
            default: {
                ((StaggeredGridLayoutManager) this.target).K0();
                return;
            }
        }
    }
}
