/*
 * Applies each new engine list to the EngineAdapter and to the activity's tabs. It diffs the old
 * list, as DelegatingHandler reports it, against the new one with a Myers-style middle-snake
 * search and turns the matches into diagonals. It then reuses the search arrays as per-item status
 * arrays and pairs moved items. After the adapter takes a copy of the new list and the
 * TabLayoutMediator is rebuilt, it walks the diagonals from the end and sends batched removals,
 * insertions, moves and changes through a DiffQueue to the adapter.
 */
package app.speaker2;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayoutMediator;
import app.audio2.DelegatingHandler;
import app.selmevex.callback.DispatchCallback;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import app.tts4.RequestInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.fenvobex.selmevex.ui.main.MainActivity;

import recycler.DiagonalComparator;
import recycler.DiffDiagonal;
import recycler.DiffQueue;
import recycler.DiffRange;
import recycler.DiffSnake;
import recycler.PostponedUpdate;

public final class SpeakerDiffObserver implements Observer {
    public final MainActivity activity;
    public final EngineAdapter adapter;

    public SpeakerDiffObserver(MainActivity activity, EngineAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object list) {
        List engines = (List) list;
        MainActivity activity = this.activity;
        EngineAdapter adapter = this.adapter;
        // The handler compares old items with the new list, which it also keeps as payload, and it
        // supplies the old size.
        DelegatingHandler callback = new DelegatingHandler(21, adapter, engines);

        // Split the old/new lists into ranges and find the matching diagonals of each range.
        int oldSize = callback.oldListSize();
        int newSize = engines.size();
        ArrayList diagonals = new ArrayList<>();
        ArrayList ranges = new ArrayList<>();
        DiffRange initial = new DiffRange();
        initial.oldStart = 0;
        initial.oldEnd = oldSize;
        initial.newStart = 0;
        initial.newEnd = newSize;
        ranges.add(initial);
        // Sized so diagonals -d..d fit around center: old 3 and new 4 give max 9 and center 4. It
        // also always has at least old + new + 1 slots, which the status pass relies on when it
        // reuses these arrays.
        int max = (oldSize + newSize + 1) / 2 * 2 + 1;
        int[] forward = new int[max];
        int center = max / 2;
        int[] backward = new int[max];
        ArrayList recycled = new ArrayList<>();
        // Ranges are kept as a stack. Each snake found splits its range into the part before and
        // the part after it, and a range without a snake goes to recycled for reuse.
        while (!ranges.isEmpty()) {
            DiffRange range = (DiffRange) ranges.remove(ranges.size() - 1);
            DiffSnake snake;
            search: {
                // A range with an empty side has nothing to match, and its items later become
                // plain insertions or removals.
                if (range.oldSize() >= 1 && range.newSize() >= 1) {
                    int rangeOldSize = range.oldSize();
                    int maxD = (range.newSize() + rangeOldSize + 1) / 2;
                    int oldStart = range.oldStart;
                    int first = 1 + center;
                    // Seeding slot k = 1 makes the d = 0 step start at oldStart going forward and
                    // at oldEnd going backward.
                    forward[first] = oldStart;
                    backward[first] = range.oldEnd;
                    for (int d = 0; d < maxD; d++) {
                        // Forward search
                        boolean checkForward = Math.abs(range.oldSize() - range.newSize()) % 2 == 1;
                        int delta = range.oldSize() - range.newSize();
                        int minK = -d;
                        int k = minK;
                        while (true) {
                            if (k > d) {
                                snake = null;
                                break;
                            }
                            int startX;
                            int x;
                            // Step right, a removal, from k-1 when that reaches further or k is
                            // the top edge; otherwise step down, an insertion, from k+1.
                            if (k != minK && (k == d || forward[k + 1 + center] <= forward[k - 1 + center])) {
                                startX = forward[k - 1 + center];
                                x = startX + 1;
                            } else {
                                startX = forward[k + 1 + center];
                                x = startX;
                            }
                            int newStart = range.newStart;
                            // Diagonal k means (x - oldStart) - (y - newStart) = k, so oldStart 0,
                            // newStart 0, x 3 and k 1 give y 2.
                            int y = x - range.oldStart + newStart - k;
                            // After a downward step (x unchanged) the snake's start point lies one
                            // row above y.
                            int startY = d != 0 && x == startX ? y - 1 : y;
                            // Slides along matching items as far as the range allows.
                            for (; x < range.oldEnd && y < range.newEnd && callback.areItemsTheSame(x, y); x++, y++) {}
                            forward[k + center] = x;
                            if (checkForward) {
                                int backwardK = delta - k;
                                // The paths overlap when the backward pass has already reached
                                // this diagonal at or left of x, and that segment becomes the
                                // middle snake.
                                if (backwardK >= minK + 1 && backwardK <= d - 1 && backward[backwardK + center] <= x) {
                                    snake = new DiffSnake();
                                    snake.startX = startX;
                                    snake.startY = startY;
                                    snake.endX = x;
                                    snake.endY = y;
                                    snake.reverse = false;
                                    break;
                                }
                            }
                            k += 2;
                        }
                        if (snake != null) {
                            break search;
                        }
                        // Backward search
                        boolean checkBackward = (range.oldSize() - range.newSize()) % 2 == 0;
                        int backwardDelta = range.oldSize() - range.newSize();
                        int reverseK = minK;
                        while (true) {
                            if (reverseK > d) {
                                snake = null;
                                break;
                            }
                            int startX;
                            int x;
                            // The backward pass mirrors the forward one from the range end, taking
                            // whichever step reaches further left.
                            if (reverseK != minK && (reverseK == d || backward[reverseK + 1 + center] >= backward[reverseK - 1 + center])) {
                                startX = backward[reverseK - 1 + center];
                                x = startX - 1;
                            } else {
                                startX = backward[reverseK + 1 + center];
                                x = startX;
                            }
                            // Backward diagonals are measured from the range end, so oldEnd - x -
                            // reverseK equals newEnd - y.
                            int y = range.newEnd - (range.oldEnd - x - reverseK);
                            int startY = d != 0 && x == startX ? y + 1 : y;
                            for (; x > range.oldStart && y > range.newStart && callback.areItemsTheSame(x - 1, y - 1); x--, y--) {}
                            backward[reverseK + center] = x;
                            if (checkBackward) {
                                int forwardK = backwardDelta - reverseK;
                                // Mirrored meeting test: the forward pass on the matching diagonal
                                // has already reached x or beyond.
                                if (forwardK >= minK && forwardK <= d && forward[forwardK + center] >= x) {
                                    snake = new DiffSnake();
                                    snake.startX = x;
                                    snake.startY = y;
                                    snake.endX = startX;
                                    snake.endY = startY;
                                    snake.reverse = true;
                                    break;
                                }
                            }
                            reverseK += 2;
                        }
                        if (snake != null) {
                            break search;
                        }
                    }
                }
                snake = null;
            }
            if (snake != null) {
                if (snake.diagonalSize() > 0) {
                    int endY = snake.endY;
                    int startY = snake.startY;
                    int yLength = endY - startY;
                    int endX = snake.endX;
                    int startX = snake.startX;
                    int xLength = endX - startX;
                    // When the snake also holds one edit step, that step is cut off. A forward
                    // snake's step is at its start, so the start moves down one row if y advanced
                    // more and right one column otherwise. A reverse snake's step is at its end,
                    // so its start stays.
                    diagonals.add(yLength != xLength
                            ? snake.reverse ? new DiffDiagonal(startX, startY, snake.diagonalSize())
                            : yLength > xLength ? new DiffDiagonal(startX, ++startY, snake.diagonalSize()) : new DiffDiagonal(++startX, startY, snake.diagonalSize())
                            : new DiffDiagonal(startX, startY, xLength));
                }
                DiffRange left;
                if (recycled.isEmpty()) {
                    left = new DiffRange();
                } else {
                    left = (DiffRange) recycled.remove(recycled.size() - 1);
                }
                left.oldStart = range.oldStart;
                left.newStart = range.newStart;
                left.oldEnd = snake.startX;
                left.newEnd = snake.startY;
                // The part before the snake is pushed first and the part after it last, so the
                // part after is split next.
                ranges.add(left);
                range.oldEnd = range.oldEnd;
                range.newEnd = range.newEnd;
                range.oldStart = snake.endX;
                range.newStart = snake.endY;
                ranges.add(range);
            } else {
                recycled.add(range);
            }
        }
        // The status pass and the dispatch walk below take diagonals in this sorted list order.
        Collections.sort(diagonals, DiagonalComparator.INSTANCE);
        RequestInfo result = new RequestInfo();
        // The search arrays are reused for statuses and zeroed, so 0 marks an item that is not yet
        // matched.
        result.oldItemStatuses = forward;
        result.newItemStatuses = backward;
        Arrays.fill(forward, 0);
        Arrays.fill(backward, 0);
        result.callback = callback;
        int totalOld = result.oldListSize = callback.oldListSize();
        int totalNew = result.newListSize = ((List) callback.payload).size();
        result.detectMoves = true;
        DiffDiagonal firstDiagonal;
        if (diagonals.isEmpty()) {
            firstDiagonal = null;
        } else {
            firstDiagonal = (DiffDiagonal) diagonals.get(0);
        }
        // Size-0 sentinels at (0,0) and at (old size, new size) make the gaps before the first
        // real diagonal and after the last one get walked like any other gap.
        if (firstDiagonal == null || firstDiagonal.x != 0 || firstDiagonal.y != 0) {
            diagonals.add(0, new DiffDiagonal(0, 0, 0));
        }
        diagonals.add(new DiffDiagonal(totalOld, totalNew, 0));

        // Status flags: 1 unchanged, 2 changed, 4 moved and changed, 8 moved; position is stored above 4 bits.
        Iterator iterator = diagonals.iterator();
        int[] newStatuses;
        int[] oldStatuses;
        DelegatingHandler statusCallback;
        while (true) {
            boolean hasNext = iterator.hasNext();
            newStatuses = (int[]) result.newItemStatuses;
            oldStatuses = (int[]) result.oldItemStatuses;
            statusCallback = (DelegatingHandler) result.callback;
            if (!hasNext) {
                break;
            }
            DiffDiagonal diagonal = (DiffDiagonal) iterator.next();
            for (int i = 0; i < diagonal.size; i++) {
                int oldPos = diagonal.x + i;
                int newPos = diagonal.y + i;
                int flag;
                if (statusCallback.areContentsTheSame(oldPos, newPos)) {
                    flag = 1;
                } else {
                    flag = 2;
                }
                // Each side stores its partner's position shifted left 4 bits. Old 2 matched
                // unchanged to new 5 stores 81 at old 2 and 33 at new 5.
                oldStatuses[oldPos] = newPos << 4 | flag;
                newStatuses[newPos] = oldPos << 4 | flag;
            }
        }
        if (result.detectMoves) {
            int oldPos = 0;
            for (DiffDiagonal diagonal : (ArrayList<DiffDiagonal>) diagonals) {
                int diagonalX;
                while (true) {
                    diagonalX = diagonal.x;
                    if (oldPos >= diagonalX) {
                        break;
                    }
                    // An unmatched old item before this diagonal is looked for among new items
                    // that are still unmatched and lie in gaps between diagonals. The first one
                    // the handler calls the same becomes its move partner.
                    if (oldStatuses[oldPos] == 0) {
                        int count = diagonals.size();
                        int index = 0;
                        int newPos = 0;
                        findMatch: while (index < count) {
                            DiffDiagonal other = (DiffDiagonal) diagonals.get(index);
                            while (true) {
                                int otherY = other.y;
                                if (newPos >= otherY) {
                                    // Jumps past this diagonal, whose new positions are already
                                    // matched.
                                    newPos = other.size + otherY;
                                    index++;
                                    break;
                                }
                                if (newStatuses[newPos] == 0 && statusCallback.areItemsTheSame(oldPos, newPos)) {
                                    int flag;
                                    if (statusCallback.areContentsTheSame(oldPos, newPos)) {
                                        flag = 8;
                                    } else {
                                        flag = 4;
                                    }
                                    oldStatuses[oldPos] = newPos << 4 | flag;
                                    newStatuses[newPos] = flag | oldPos << 4;
                                    break findMatch;
                                }
                                newPos++;
                            }
                        }
                    }
                    oldPos++;
                }
                // Resumes after this diagonal's matched span.
                oldPos = diagonal.size + diagonalX;
            }
        }

        adapter.engines = new ArrayList<>(engines);
        // The tabs are named once the adapter holds the new list.
        TabLayoutMediator controller = activity.playbackController;
        if (controller != null) {
            // The old mediator is detached before a new one is attached to the same TabLayout and
            // ViewPager2.
            controller.detach();
        }
        activity.playbackController = new TabLayoutMediator(
            activity.binding.headerBinding.tabLayout,
            activity.binding.headerBinding.viewPager,
            new DispatchCallback(4, activity, engines)
        );
        activity.playbackController.attach();
        AdapterListUpdateCallback bridge = new AdapterListUpdateCallback(adapter);
        // The queue holds one pending event (type, position, count) that this loop extends or
        // flushes. From the code, type 2 is a removal and type 1 an insertion.
        DiffQueue queue = new DiffQueue(bridge);
        ArrayDeque postponed = new ArrayDeque<>();
        int diagonalIndex = diagonals.size() - 1;
        // currentSize tracks the list length as events are applied, and postponed holds one half
        // of a move until its partner is reached.
        int currentSize = result.oldListSize;
        int newPos = result.newListSize;
        int oldPos = currentSize;
        // Walk the diagonals backwards, dispatching removals, insertions, moves and changes.
        while (diagonalIndex >= 0) {
            DiffDiagonal diagonal = (DiffDiagonal) diagonals.get(diagonalIndex);
            int diagonalX = diagonal.x;
            int diagonalSize = diagonal.size;
            int endX = diagonalX + diagonalSize;
            int diagonalY = diagonal.y;
            int endY = diagonalY + diagonalSize;
            int[] statuses;
            while (true) {
                statuses = (int[]) result.oldItemStatuses;
                if (oldPos <= endX) {
                    break;
                }
                oldPos--;
                int status = statuses[oldPos];
                // Bits 4 or 8 mark a moved item, and status >> 4 is the partner's position on the
                // other side.
                if ((status & 0xc) != 0) {
                    PostponedUpdate update = RequestInfo.findPostponedUpdate(postponed, status >> 4, false);
                    if (update != null) {
                        // Postponed positions are kept as a distance from the list end. Later
                        // events all fall at lower positions because the walk runs backwards, so
                        // they leave that distance unchanged, and currentSize - pos - 1 turns it
                        // back into an index.
                        int updatedPos = currentSize - update.currentPos - 1;
                        queue.onMoved(oldPos, updatedPos);
                        if ((status & 4) != 0) {
                            queue.onChanged(updatedPos, 1);
                        }
                    } else {
                        postponed.add(new PostponedUpdate(oldPos, currentSize - oldPos - 1, true));
                    }
                } else {
                    int lastPosition;
                    // A removal at oldPos merges with a pending removal at oldPos or oldPos + 1,
                    // so a pending removal at 5 followed by one at 4 becomes one removal of 2 at
                    // 4.
                    if (queue.lastEventType == 2 && (lastPosition = queue.lastEventPosition) >= oldPos && lastPosition <= oldPos + 1) {
                        queue.lastEventCount++;
                        queue.lastEventPosition = oldPos;
                    } else {
                        queue.dispatchLastEvent();
                        queue.lastEventPosition = oldPos;
                        queue.lastEventCount = 1;
                        queue.lastEventType = 2;
                    }
                    currentSize--;
                }
            }
            while (newPos > endY) {
                newPos--;
                int status = ((int[]) result.newItemStatuses)[newPos];
                if ((status & 0xc) != 0) {
                    PostponedUpdate update = RequestInfo.findPostponedUpdate(postponed, status >> 4, true);
                    if (update == null) {
                        // The insertion half waits with its distance from the end, counted from
                        // the insertion point.
                        postponed.add(new PostponedUpdate(newPos, currentSize - oldPos, false));
                        continue;
                    }
                    queue.onMoved(currentSize - update.currentPos - 1, oldPos);
                    if ((status & 4) != 0) {
                        queue.onChanged(oldPos, 1);
                    }
                    continue;
                }
                insert: {
                    if (queue.lastEventType == 1) {
                        int lastPosition = queue.lastEventPosition;
                        if (oldPos >= lastPosition) {
                            int lastCount = queue.lastEventCount;
                            // An insertion merges when oldPos falls inside the pending run or just
                            // past its end, widening the run by one.
                            if (oldPos <= lastPosition + lastCount) {
                                queue.lastEventCount = lastCount + 1;
                                queue.lastEventPosition = Math.min(oldPos, lastPosition);
                                break insert;
                            }
                        }
                    }
                    queue.dispatchLastEvent();
                    queue.lastEventPosition = oldPos;
                    queue.lastEventCount = 1;
                    queue.lastEventType = 1;
                }
                currentSize++;
            }
            oldPos = diagonal.x;
            int pos = oldPos;
            for (int i = 0; i < diagonalSize; i++) {
                // Low 4 bits equal to 2 mark a matched item whose contents differ, so it gets a
                // change event in place.
                if ((statuses[pos] & 0xf) == 2) {
                    queue.onChanged(pos, 1);
                }
                pos++;
            }
            diagonalIndex--;
            // The next gap ends where this diagonal begins on both sides.
            newPos = diagonalY;
        }
        // Flushes the last pending insertion or removal.
        queue.dispatchLastEvent();
    }
}
