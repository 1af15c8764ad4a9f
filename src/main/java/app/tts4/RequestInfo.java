package app.tts4;

import java.util.ArrayDeque;
import java.util.Iterator;

import queue.QueuedItem;

public final class RequestInfo {
    public int type; // 请求类型
    public Object params; // 合成参数
    public Object handler; // 事件分发的handler
    public int sessionId; // 合成session id
    public boolean preSynthesized; // 当次请求是否是预合成
    public Object cookie;

    public static QueuedItem removeMatching(ArrayDeque<QueuedItem> queue, int requestType, boolean preSynthesized) {
        QueuedItem matched = null;

        Iterator<QueuedItem> it = queue.iterator();
        while (it.hasNext()) {
            QueuedItem item = it.next();
            if (item.type == requestType && item.preSynthesized == preSynthesized) {
                it.remove();
                matched = item;
                break;
            }
        }

        while (it.hasNext()) {
            QueuedItem item = it.next();
            if (preSynthesized) {
                --item.position;
            } else {
                ++item.position;
            }
        }

        return matched;
    }
}
