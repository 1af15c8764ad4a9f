/*
 * Packs many small deferred jobs into one Runnable: the constructor stores a target object and a
 * branch number, and run() casts the target to the type that branch expects and performs one
 * action on it. The branches release callbacks, click views, rebuild menus, step a frame-by-frame
 * list auto-scroll, make a drawer peek, write queued chunks to a file and drain a task queue.
 * Other branches start or stop speech recognition and conversation calls. The auto-scroll branch
 * posts this same runnable again on each animation frame. The queue drain takes the queue's lock
 * for every scheduling step, while tasks themselves run outside it.
 */
package app.task

import codec.StringDecoder
import app.activity.HostActivity
import app.bridge.BridgeRecord
import app.network2.ConfigBridge
import app.bridge.Dispatcher
import app.bridge.TaskTarget
import app.callback.ResultHolder
import app.drag.DragHelper
import app.drawer.DrawerHolder
import app.drawer.DrawerParams
import app.filewriter.ChunkRecord
import app.filewriter.FileWriterTask
import app.fragment.DialogFragmentHolder
import app.fragment.FragmentHolder
import app.fragment.ListenerHolder
import app.host.Targets
import app.locator.ColumnRunner
import app.menu.PanelMenu
import app.model.SpeechRunner
import app.session.Cancelable
import app.speech.tasks.ConversationRunner
import app.task2.BaseTask
import app.task2.TaskQueue
import app.thread.CountedThread
import app.util.HiddenApi
import app.util.IoUtils
import app.util.Logger2
import app.util.SdkSettings
import app.util3.MenuHolder
import app.window.MenuOwner
import pinyin.ColumnLookup
import android.app.Application
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.cognitiveservices.speech.KeywordRecognitionModel
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.microsoft.cognitiveservices.speech.intent.IntentRecognizer
import com.microsoft.cognitiveservices.speech.transcription.Conversation
import com.microsoft.cognitiveservices.speech.util.Contracts
import java.io.RandomAccessFile
import java.lang.reflect.Method
import java.util.logging.Level

/**
 * target is cast to the type that the taskIndex branch expects, so a mismatched pair throws
 * ClassCastException only when run() executes.
 */
internal class TaskRunner2(
        @JvmField val target: Any
        , @JvmField val taskIndex: Int
) : Runnable {

    // 依次执行队列中的任务,直到没有可运行的任务
    private fun drainQueue() {
        // drainQueue is reached through taskIndex 7, so target must be a TaskQueue; every read and
        // update of the queue's scheduling state below happens while holding the queue's monitor.
        val queue = target as TaskQueue
        // runCallCount counts each entry into this method, including entries that find no task; a
        // null from nextTask() returns before the thread name is touched.
        var task: BaseTask = synchronized(queue) {
            queue.runCallCount++
            queue.nextTask()
        } ?: return
        // The worker thread takes each task's name while that task runs, and the original name is
        // restored in the finally block on every exit path.
        val thread = Thread.currentThread()
        val oldName = thread.name
        try {
            while (true) {
                thread.name = task.name
                val logger = queue.logger
                val record = task.record!!
                // Timing is measured only when FINE logging is enabled; otherwise startNanos is
                // set to -1 and never read.
                val loggable = logger.isLoggable(Level.FINE)
                val startNanos: Long
                if (loggable) {
                    startNanos = System.nanoTime()
                    ColumnLookup.logMessage(logger, task, record, "starting")
                } else {
                    startNanos = -1L
                }
                // runOnce() returns a delay in nanoseconds that is later handed to afterRun; a
                // throwable is logged with its elapsed time and rethrown to the outer catch.
                val delayNanos = try {
                    task.runOnce()
                } catch (e: Throwable) {
                    if (loggable) {
                        ColumnLookup.logMessage(logger, task, record,
                                "failed a run in " + ColumnLookup.formatDuration(System.nanoTime() - startNanos))
                    }
                    throw e
                }
                if (loggable) {
                    ColumnLookup.logMessage(logger, task, record,
                            "finished run in " + ColumnLookup.formatDuration(System.nanoTime() - startNanos))
                }
                // After a successful run, the task is rescheduled with its delay and the next task
                // is fetched in one locked step, so no other thread can change the queue between
                // the two; null ends the loop.
                val next = synchronized(queue) {
                    TaskQueue.afterRun(queue, task, delayNanos, true)
                    queue.nextTask()
                } ?: return
                task = next
            }
        } catch (e: Throwable) {
            // Any failure, from runOnce or from the locked block, reports the current task to
            // afterRun with delay -1 and false, then rethrows so the caller still sees the error.
            synchronized(queue) {
                TaskQueue.afterRun(queue, task, -1L, false)
            }
            throw e
        } finally {
            thread.name = oldName
        }
    }

    /**
     * Dispatches on taskIndex; any value outside 0 to 28, negatives included, falls to the else
     * branch and needs a ConversationRunner target.
     */
    override fun run() {
        when (taskIndex) {
            0 -> {
                val holder = target as ResultHolder
                // Each entry is reset and, if it holds a callback, the callback releases its event
                // target and both references are cleared so the entry keeps neither.
                for (on in holder.entries) {
                    on.reset(true)
                    val cancelable: Cancelable? = on.callback
                    if (cancelable != null) {
                        cancelable.release(on.eventTarget) //解除回调对象
                        on.callback = null //回调对象...
                        on.attached = null //持有对象...
                    }
                }
                val root = holder.adapter
                // The adapter's delegate is released and nulled, so a second run finds null and
                // skips it; input is cleared either way.
                if (root.delegate != null) {
                    root.delegate!!.release() //释放资源
                    root.delegate = null
                }
                root.input = null
            }
            1 -> {
                val texInput = target as TextInputLayout
                // 处理事件
                val iconView: View = texInput.c.g
                // The click is performed from code, then drawables jump to their current state so
                // the pressed-state change is not animated.
                iconView.performClick() //执行点击
                iconView.jumpDrawablesToCurrentState() //立即跳到当前可绘制状态
            }
            2 -> {
                // Initialization happens once per settings instance: the check and all writes are
                // under the settings lock, so runs after the first find initialized true and do
                // nothing.
                val settings = SdkSettings.getInstance()
                val application = (target as Targets).application as Application
                synchronized(settings) {
                    if (!settings.initialized) {
                        settings.application = application
                        settings.initialized = true
                        val expected = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        // actual starts as a decoded default that is also passed as the fallback
                        // argument of the reflective call; if the method or owner class is
                        // unavailable, or the call throws, actual keeps that default.
                        var actual: String? = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val method: Method? = HiddenApi.method
                        if (method != null) {
                            val ownerClass = HiddenApi.ownerClass
                            if (ownerClass != null) {
                                try {
                                    actual = method.invoke(ownerClass, SdkSettings.propertyKey, actual) as String?
                                } catch (e: Exception) {
                                    // 调用失败时保留默认值
                                }
                            }
                        }
                        // matched records whether the reflected value equals the expected string;
                        // the receiver registered afterwards goes through the application stored
                        // just above.
                        settings.matched = expected == actual
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        settings.application.registerReceiver(settings.receiver, IntentFilter(SdkSettings.action))
                    }
                }
            }
            3 -> {
                val runner = target as SpeechRunner
                // Branch 3 is one animation frame of an auto-scroll; it stops at once when
                // animating is false, so clearing that flag elsewhere ends the loop on the next
                // frame.
                if (!runner.animating) {
                    // Not animating, ignore the event.
                    return
                }
                val scroller = runner.scroller
                // On the first frame after a start request the scroller times are reset: stopTime
                // -1 means no stop requested yet, and lastTime is set so the first delta is
                // measured from now.
                if (runner.needsReset) {
                    runner.needsReset = false
                    // 重置滚动起始时间
                    val startTime = AnimationUtils.currentAnimationTimeMillis()
                    scroller.startTime = startTime
                    scroller.stopTime = -1L
                    scroller.lastTime = startTime
                    scroller.stopValue = 0.5f
                }
                // Scrolling continues while no stop time is set (stopTime <= 0) or while the
                // current time is still within rampDownDuration after stopTime.
                if (scroller.stopTime <= 0
                        || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + scroller.rampDownDuration
                ) {
                    if (runner.shouldAnimate()) {
                        // Keep on drawing until the animation has finished.
                        if (runner.needsCancel) {
                            runner.needsCancel = false
                            // Cancel the target's current touch gesture.
                            val now = SystemClock.uptimeMillis()
                            val cancel = MotionEvent.obtain(
                                    now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0
                            )
                            runner.targetView!!.onTouchEvent(cancel)
                            cancel.recycle()
                        }
                        // A lastTime of 0 means no start time was recorded, and the elapsed time
                        // below would otherwise be measured from time zero.
                        if (scroller.lastTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.getValueAt(currentTime)
                        val elapsed = currentTime - scroller.lastTime
                        scroller.lastTime = currentTime
                        //计算滚动长度
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.velocity).toInt()
                        runner.listView.scrollListBy(delta)
                        // Reposting this same runnable keeps taskIndex 3, so the next frame runs
                        // this branch again until the time check fails or shouldAnimate() returns
                        // false.
                        runner.targetView!!.postOnAnimation(this)
                        return
                    }
                }
                // Done with scrolling, clean up state.
                runner.animating = false
            }
            4 -> {
                val menu = target as MenuHolder
                // updatePosted is cleared before update() runs, so code that checks the flag
                // during or after update() sees false.
                menu.updatePosted = false
                menu.update()
            }
            5 -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val task = target as FileWriterTask
                val fileName: String = task.path
                try {
                    // The path is created before the file is opened; when append is set, writing
                    // starts at the current end of the file instead of offset zero.
                    task.createPath(fileName) //创建路径
                    task.file = RandomAccessFile(task.path, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    task.onOpened()
                    if (task.append)
                        task.file.seek(task.file.length())
                    // Records are taken from the queue until a null record or one flagged last;
                    // written grows by each record's length even when its data is null.
                    while (true) {
                        val record = task.queue.take() as ChunkRecord?
                        if (record == null) break

                        val v = record.data
                        if (v != null && record.length > 0)
                            task.file.write(v, 0, record.length) //写入文件
                        task.written += record.length //累计写入数量
                        // last is read before recycle() hands the record back to the pool, where
                        // the same object may be reused.
                        val flag = record.last
                        ChunkRecord.recycle(record)
                        if (flag) break //跳出当前循环...
                    }
                    task.onFinished()
                } catch (ex1: Exception) {
                    // On failure the message is logged and the same cleanup as the finally block
                    // runs; the exception is not rethrown, and onFinished() is skipped.
                    Logger2.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ex1.message)
                    task.queue.clear()
                    ChunkRecord.clearPool()
                    IoUtils.closeQuietly(task.file)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } finally {
                    // On every exit the queue is emptied, the record pool is cleared and the file
                    // is closed quietly.
                    task.queue.clear()
                    ChunkRecord.clearPool()
                    IoUtils.closeQuietly(task.file)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
            6 -> {
                target as DragHelper
                target.setState(0)
            }
            7 -> drainQueue()
            8 -> {
                target as DrawerHolder
                // The peek target leaves edgeSize pixels of the drawer showing: with gravity 3
                // (Gravity.LEFT) and a 300 px drawer, edgeSize 20 gives childLeft 20 - 300 = -280;
                // with gravity 5 (Gravity.RIGHT) on a 1080 px layout it gives 1080 - 20 = 1060.
                val openStart = target.dragger.edgeSize //获得边缘尺寸
                val drawerE: View?
                val childLeft: Int
                if (target.gravity == 3) {
                    drawerE = target.drawerLayout.f(3)
                    childLeft = openStart + if (drawerE != null) -drawerE.width else 0
                } else {
                    drawerE = target.drawerLayout.f(5)
                    val width = target.drawerLayout.width
                    childLeft = width - openStart
                }
                // The drawer is moved only if it exists, is further off-screen than childLeft
                // (left < -280 for a left drawer, left > 1060 for a right one in the example), and
                // drawerLayout.j returns 0 for it.
                if (drawerE == null
                        || !((target.gravity == 3 && drawerE.left < childLeft) || (target.gravity != 3
                        && drawerE.left > childLeft))
                        || target.drawerLayout.j(drawerE) != 0) return
                val lpE = drawerE.layoutParams as DrawerParams //获取布局参数 …
                target.dragger.slideViewTo(drawerE, childLeft, drawerE.top)
                // peeking is set on the drawer's layout params once the slide has started, and the
                // layout is invalidated so the move is drawn.
                lpE.peeking = true
                target.drawerLayout.invalidate() //刷新视图 …
                //.. 根据当前方向,返回另一侧的抽屉视图 …
                val drawerO = target.drawerLayout.f(if (target.gravity == 3) 5 else 3)
                if (drawerO != null) target.drawerLayout.c(drawerO, true)
                // While r is false, one ACTION_CANCEL is dispatched to every child and r is then
                // set, so later peeks skip this step.
                if (!target.drawerLayout.r) {
                    val now = SystemClock.uptimeMillis()
                    val cancelEvent = MotionEvent.obtain(
                            now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0
                    ) //初始化事件变量 …
                    var i = 0
                    val N = target.drawerLayout.childCount
                    /* 处理子视图事件 */
                    while (i < N) {
                        val child: View = target.drawerLayout.getChildAt(i)
                        child.dispatchTouchEvent(cancelEvent)
                        i++
                    }
                    cancelEvent.recycle() //回收 MotionEvent…
                    target.drawerLayout.r = true
                }
            }
            9 -> try {
                // Exceptions carrying exactly these two messages are swallowed, so a back press
                // arriving after state is saved or after the fragment host is gone does nothing;
                // any other exception, or the same type with another message, is rethrown.
                HostActivity.dispatchBackPressed(target as HostActivity)
            } catch (e: IllegalStateException) {
                if (!TextUtils.equals(
                                e.message,
                                "Can not perform this action after onSaveInstanceState"
                        )
                ) {
                    throw e
                }
            } catch (ex2: NullPointerException) {
                if (!TextUtils.equals(
                                ex2.message,
                                "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"
                        )
                ) {
                    throw ex2
                }
            }
            10 -> {
                target as BridgeRecord
                // prepare() is called first, then the record submits itself to a new Dispatcher
                // scope with the default target, passing true.
                val ts = target.prepare()
                val external = System.currentTimeMillis()
                val t = target.createdAt
                val pc = target.key
                val interval = target.flags
                val scope = Dispatcher.create().withTarget(TaskTarget.DEFAULT)
                target.submit(scope, true)
            }
            11 -> {
                // Branches 11, 12 and 14 share one target type and differ only in which
                // recognition call they make.
                val recognizer = target as com.microsoft.cognitiveservices.speech.i
                recognizer.b.startContinuousRecognition(recognizer.c.impl) //开始异步连续识别
            }
            12 -> {
                val recognizer = target as com.microsoft.cognitiveservices.speech.i
                recognizer.b.stopContinuousRecognition(recognizer.c.impl) //停止异步连续识别
            }
            13 -> {
                val holder = target as com.microsoft.cognitiveservices.speech.a_2
                // Branches 13 and 18 cast the same holder's members to a recognizer and a keyword
                // model, then start keyword recognition with their impl handles.
                val r = holder.b as SpeechRecognizer
                r.startKeywordRecognition(
                        (holder.d as SpeechRecognizer).impl,
                        (holder.c as KeywordRecognitionModel).impl
                )
            }
            14 -> {
                val recognizer = target as com.microsoft.cognitiveservices.speech.i
                recognizer.b.stopKeywordRecognition(recognizer.c.impl) //停止识别
            }
            15 -> {
                target as ConfigBridge
                val synthesizer = target.instance as SpeechSynthesizer
                SpeechSynthesizer.J(synthesizer, synthesizer.c)
            }
            16 -> {
                val holder = target as com.microsoft.cognitiveservices.speech.intent.b_2
                // Branches 16, 17 and 19 share this holder type and start or stop recognition on
                // the same impl handle.
                val r = holder.b
                val sr = holder.c.impl
                r.startContinuousRecognition(sr)
            }
            17 -> {
                val holder = target as com.microsoft.cognitiveservices.speech.intent.b_2
                val r = holder.b
                val sr = holder.c.impl
                r.stopContinuousRecognition(sr)
            }
            18 -> {
                val holder = target as com.microsoft.cognitiveservices.speech.a_2
                val r = holder.b as IntentRecognizer
                val sr = (holder.d as IntentRecognizer).impl
                val rm = (holder.c as KeywordRecognitionModel).impl
                r.startKeywordRecognition(sr, rm)
            }
            19 -> {
                val holder = target as com.microsoft.cognitiveservices.speech.intent.b_2
                val r = holder.b
                val sr = holder.c.impl
                r.stopKeywordRecognition(sr)
            }
            20 -> {
                val fragGroup = target as DialogFragmentHolder
                // Reports the dialog as dismissed to the stored dismiss listener.
                fragGroup.dismissListener.onDismiss(fragGroup.dialog) //通知对话框已关闭
            }
            21 -> {
                val fragment = target as FragmentHolder
                if (fragment.extraInfo == null) {
                    return
                }
                fragment.ensureExtraInfo()
            }
            22 -> {
                val handler = target as ListenerHolder
                handler.flush(true)
            }

            23 -> {
                val builder = StringBuilder()
                builder.append("thread count: ")
                // The shared counter is incremented before the wrapped thread body runs and
                // decremented after it, and each value is logged; only Exception subclasses are
                // caught and logged as a crash, so any other Throwable leaves run() before the
                // second log line.
                builder.append(CountedThread.counter.incrementAndGet())
                com.bytedance.common.utility.Logger.d("ThreadPlus", builder.toString())
                try {
                    (target as CountedThread).run()
                } catch (e: Exception) {
                    com.bytedance.common.utility.Logger.w("ThreadPlus", "Thread crashed!", e)
                }
                val builder2 = StringBuilder()
                builder2.append("thread count: ")
                builder2.append(CountedThread.counter.decrementAndGet())
                com.bytedance.common.utility.Logger.d("ThreadPlus", builder2.toString())
            }
            24 -> {
                val menuOwner = target as MenuOwner
                val cb = menuOwner.windowCallback
                // Updates are suspended only when buildMenu() returns a PanelMenu, and they are
                // resumed in finally even if a callback throws.
                val menu = menuOwner.buildMenu()
                val menuHolder = if (menu is PanelMenu) menu else null
                menuHolder?.suspendUpdates()
                try {
                    menu.clear()
                    // onPreparePanel is called only if onCreatePanelMenu returns true; if either
                    // returns false the menu is cleared again so no partly built items remain.
                    if (!cb.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                            || !cb.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuHolder?.resumeUpdates()
                }
            }
            25 -> {
                val runner = target as ColumnRunner
                // refresh(true) is followed by invalidateSelf() so the refreshed state is redrawn.
                runner.refresh(true)
                runner.invalidateSelf()
            }
            26 -> {
                val handle = (target as ConversationRunner).conversation
                // Branches 26 to 28 and the default each call one static Conversation method with
                // the conversation and its a member; Contracts.throwIfFail turns a failing result
                // code into an exception.
                Contracts.throwIfFail(Conversation.M(handle, handle.a))
            }
            27 -> {
                val handle = (target as ConversationRunner).conversation
                Contracts.throwIfFail(Conversation.s(handle, handle.a))
            }
            28 -> {
                val handle = (target as ConversationRunner).conversation
                Contracts.throwIfFail(Conversation.u(handle, handle.a))
            }
            else -> {
                val handle = (target as ConversationRunner).conversation
                Contracts.throwIfFail(Conversation.w(handle, handle.a))
            }
        }
    }
}
