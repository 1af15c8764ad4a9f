/*
 * Mutable request fields and list-diff results, plus a helper that takes one matching entry out of
 * a postponed-update deque.
 */
package app.tts4;

import java.util.ArrayDeque;
import java.util.Iterator;

import recycler.PostponedUpdate;

public final class RequestInfo {
    public int type; // 请求类型
    public Object params; // 合成参数
    public Object handler; // 事件分发的handler
    public int sessionId; // 合成session id
    public boolean preSynthesized; // 当次请求是否是预合成
    public Object cookie;
    // 列表差异结果（SpeakerDiffObserver）
    public Object oldItemStatuses, newItemStatuses, callback;
    public int oldListSize, newListSize;
    public boolean detectMoves;

    /**
     * Removes and returns the first entry with posInOwnerList equal to requestType and removal
     * equal to preSynthesized; with no match the first loop exhausts the iterator, so nothing
     * shifts and null is returned.
     */
    public static PostponedUpdate findPostponedUpdate(ArrayDeque<PostponedUpdate> queue, int requestType, boolean preSynthesized) {
        PostponedUpdate matched = null;

        Iterator<PostponedUpdate> it = queue.iterator();
        while (it.hasNext()) {
            PostponedUpdate item = it.next();
            if (item.posInOwnerList == requestType && item.removal == preSynthesized) {
                it.remove();
                matched = item;
                break;
            }
        }

        // Only entries after the match shift: in [A, B, C] with B matched and preSynthesized true,
        // C.currentPos drops by one and A is untouched.
        while (it.hasNext()) {
            PostponedUpdate item = it.next();
            if (preSynthesized) {
                --item.currentPos;
            } else {
                ++item.currentPos;
            }
        }

        return matched;
    }
}
