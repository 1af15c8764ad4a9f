package recycler;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Joins consecutive inserts (type 1), removes (type 2) and changes (type 3) of a diff into ranges
 * before passing them on; moves go through at once.
 */
public final class DiffQueue {
    public final ListUpdateCallback wrapped;
    public int lastEventType = 0;
    public int lastEventPosition = -1;
    public int lastEventCount = -1;

    public DiffQueue(ListUpdateCallback wrapped) {
        this.wrapped = wrapped;
    }

    public void dispatchLastEvent() {
        if (lastEventType == 0) {
            return;
        }
        switch (lastEventType) {
            case 1:
                wrapped.onInserted(lastEventPosition, lastEventCount);
                break;
            case 2:
                wrapped.onRemoved(lastEventPosition, lastEventCount);
                break;
            default:
                wrapped.onChanged(lastEventPosition, lastEventCount, null);
                break;
        }
        lastEventType = 0;
    }

    public void onMoved(int fromPosition, int toPosition) {
        dispatchLastEvent();
        wrapped.onMoved(fromPosition, toPosition);
    }

    public void onChanged(int position, int count) {
        if (lastEventType == 3 && position <= lastEventPosition + lastEventCount
                && position + count >= lastEventPosition) {
            int end = Math.max(lastEventPosition + lastEventCount, position + count);
            lastEventPosition = Math.min(position, lastEventPosition);
            lastEventCount = end - lastEventPosition;
            return;
        }
        dispatchLastEvent();
        lastEventPosition = position;
        lastEventCount = count;
        lastEventType = 3;
    }
}
