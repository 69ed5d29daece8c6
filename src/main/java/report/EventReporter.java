/*
 * Queues app events and uploads them in batches on a dedicated background thread, giving each new
 * event a persisted, increasing sequence number. Callers must call init() before enqueue(),
 * because enqueue() schedules a message on the handler that init() creates. Each enqueue() adds to
 * the shared pending list and schedules a flush on the handler thread. flush() takes a snapshot of
 * the list, buildPayload() fetches a starting sequence from the server if none is stored and
 * numbers the new events, and send() posts the batch. On failure the batch goes back to the head
 * of the list and waits for the next flush.
 */
package report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppLogger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报类
 *
 */

class EventReporter {
    /**
     * Tag used by every log call in this class.
     */
    private static String TAG =
            strings.StringDecoder.decode(new byte[]{},
                    "");
    /**
     * Bound to handlerThread's looper, so flush() and all network posts run off the caller's
     * thread; it is null until init() runs.
     */
    private Handler handler;
    /**
     * Shared by caller threads and the handler thread; every access in this class is synchronized
     * on the list itself.
     */
    private final List<PendingEvent> pending = new LinkedList<>();
    private HandlerThread handlerThread;// 上传事件的线程
    private Context mContext;


    EventReporter() {
        // The context is used for the network check and for reading and writing stored values.
        mContext = ContextHolder.getContext();
    }

    public void init() {
        handlerThread = new HandlerThread(
                strings.StringDecoder.decode(new byte[]{},
                        ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message type 1 triggers a flush, and enqueue() always schedules type 1.
                if (msg.what == 1) {
                    flush();
                }
            }
        };
    }

    void close() {
        if (null != this.handler) {
            this.handler.removeCallbacksAndMessages(this.handler);
        }
        if (null != handlerThread) {
            // Quitting stops the looper, so messages that are still queued are not processed.
            handlerThread.quit();
        }
    }

    /**
     * App内事件信息入队并触发事件上传
     *
     * @param eventName 事件名
     * @param extra 数据
     */
    void enqueue(String eventName, items.JsonItem extra) {
        synchronized (pending) {
            pending.add(new PendingEvent(eventName, extra));// 入队
        }
        AppLogger.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        // The flush is scheduled after the lock is released, so the handler thread can take the
        // lock at once.
        scheduleMessage(1);
    }


    /**
     * 触发 Message
     *
     * @param msgType 消息类型
     */
    void scheduleMessage(int msgType) {
        // Removing a queued message of the same type first means a burst of enqueue() calls that
        // arrives before dispatch leads to only one flush.
        handler.removeMessages(msgType);
        handler.sendEmptyMessage(msgType);
    }

    /**
     * 从队列中取出队列并对队列中的数据进行上传
     */
    private void flush() {
        // Without a network or a user id it returns and leaves the queue as it is, so the events
        // wait for the next scheduled flush.
        if (!NetworkUtils.isNetworkAvailable(mContext) || TextUtils.isEmpty(UserSession.getUid())) {
            AppLogger.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        List<PendingEvent> pendingSend;
        synchronized (pending) {
            if (pending.size() == 0) {
                return;
            }
            // The events are copied and cleared under the lock, so the network work below runs
            // without blocking enqueue().
            pendingSend = new LinkedList<>(pending);// 取出待发送的事件队列
            pending.clear();
        }
        send(pendingSend);// 发送
    }

    /**
     * 上报数据
     *
     * @param events 待发送的事件队列
     */
    private void send(List<PendingEvent> events) {
        // 记录尚未分配序列号的新增事件
        List<PendingEvent> newEvents = new LinkedList<>();
        // New events are picked out before buildPayload(), because that call gives every
        // zero-sequence event a number.
        for (PendingEvent event : events) {
            if (event.getSequence() == 0L) {
                newEvents.add(event);
            }
        }

        JSONObject jsonObject = buildPayload(events);
        // A null result means the sequence fetch or the JSON building failed; the whole batch
        // returns to the head, ahead of events enqueued in the meantime.
        if (jsonObject == null) {
            AppLogger.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            synchronized (pending) {// 失败后放回队列，待下一次继续上传
                pending.addAll(0, events);
            }
            return;
        }

        String content =
                jsonObject.toString();
        AppLogger.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + content);

        // 提交并办理信息上报
        String result =
                ReportUtils.post(
                        buildUrl(strings.StringDecoder.decode(new byte[]{},
                                "")),
                        content);

        // A null response means the post failed; the batch keeps its assigned sequences, so a
        // retry sends the same numbers.
        if (result == null) {
            AppLogger.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                    + content);
            synchronized (pending) {// 如果上传失败，放回到队列的表头
                pending.addAll(0, events);
            }
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                int errCode =
                        resultJson.getInt(
                                strings.StringDecoder.decode(new byte[]{},
                                        ""));
                AppLogger.v(
                        TAG,
                        strings.StringDecoder.decode(new byte[]{}, "") + result);
                if (errCode != 0) {
                    Log.e(
                            TAG,
                            strings.StringDecoder.decode(new byte[]{}, "")
                                    + result);
                }
                // A code of -1 resets the stored sequence to 0, so the next buildPayload() fetches
                // a fresh start. Only this batch's new events are cleared and requeued; events
                // that already had a number before this attempt are not. Any other nonzero code is
                // only logged, and the batch is not requeued.
                if (errCode == -1) {
                    //SN重置, 序列号置0
                    saveSequence(0L);
                    for (PendingEvent event : newEvents) {//把sn错误的请求列表的sn全部清零
                        event.setSequence(0L);
                    }
                    synchronized (pending) {// 失败后放回队列，待下一次继续上传
                        pending.addAll(0, newEvents);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // getInt throws when the response is not JSON or has no numeric code, so in that
                // case the whole batch is requeued.
                synchronized (pending) {// 应答无法解析，放回到队列的表头
                    pending.addAll(0, events);
                }
            }
        }
    }

    /**
     * 构建数据JSON对象
     *
     * @param events 待上传的事件队列
     * @return 上传的JSON对象，获取序列号或构建失败时为null
     */
    private JSONObject buildPayload(List<PendingEvent> events) {
        String uid = UserSession.getUid();
        int deviceId = ReportUtils.getDeviceId();
        JSONArray eventsJSON = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            // 加载seqId
            long seq = loadSequence();
            // A value of 0 means nothing is stored yet or the server asked for a reset, so a
            // starting value is fetched first.
            if (seq == 0L) {
                JSONObject reqObj = new JSONObject();
                reqObj.put(strings.StringDecoder.decode(new byte[]{}, ""),
                        uid);
                AppLogger.v(
                        TAG,
                        strings.StringDecoder.decode(new byte[]{}, ""));
                String result =
                        ReportUtils.post(
                                buildUrl(strings.StringDecoder.decode(new byte[]{}, "")),reqObj.toString());// 先联网获取 seq

                if (result == null) {
                    AppLogger.e(
                            TAG,
                            strings.StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }
                JSONObject resultObj = new JSONObject(result);

                int errCode =
                        resultObj.optInt(strings.StringDecoder.decode(new byte[]{}, ""));
                if (errCode != 0) {
                    AppLogger.e(
                            TAG,
                            strings.StringDecoder.decode(new byte[]{},
                                    "") + errCode);
                    return null;
                }
                seq =
                        resultObj.optLong(strings.StringDecoder.decode(new byte[]{}, ""));
            }

            // seqId合并到JSONObject
            jsonObject.put(strings.StringDecoder.decode(new byte[]{}, ""), seq + 1L);
            AppLogger.v(
                    TAG,
                    strings.StringDecoder.decode(new byte[]{},
                            "") + (seq + 1L) + strings.StringDecoder.decode(
                            new byte[]{}, "") + events.size());

            for (PendingEvent event : events) {// 构建待发送的事件信息
                if (event.getSequence() == 0L) {//序列号为0表示新增事件
                    // For example, with a stored seq of 5 and two new events, they get 6 and 7,
                    // the header says 6, and 7 is saved.
                    event.setSequence(++seq);// 赋予序列号
                }

                JSONObject eventJSON = new JSONObject();
                eventJSON.put(strings.StringDecoder.decode(new byte[]{}, ""), event.getSequence());
                eventJSON.put(strings.StringDecoder.decode(new byte[]{}, ""), event.getEventName());
                eventJSON.put(strings.StringDecoder.decode(new byte[]{}, ""), event.getCreateTime());
                eventJSON.put(strings.StringDecoder.decode(new byte[]{}, ""), 
                        event.getExtra().toJSONObject());

                eventsJSON.put(eventJSON);
            }
            // The sequence is saved before the upload, so numbers already given to a failed batch
            // are not handed out again.
            saveSequence(seq);// 存储当前的序列号
            jsonObject.put(strings.StringDecoder.decode(new byte[]{}, ""),
                    deviceId);
            jsonObject.put(strings.StringDecoder.decode(new byte[]{}, ""), uid);
            jsonObject.put(strings.StringDecoder.decode(new byte[]{}, ""),
                    eventsJSON);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * 加载本地保存的序列号
     *
     * @return SN
     */
    private long loadSequence() {
        // The default of 0 when nothing is stored makes buildPayload() fetch a starting sequence.
        return ReportUtils.getLong(
                mContext, strings.StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    /**
     * 存储当前的序列号
     *
     * @param seq 队列序号
     */
    private void saveSequence(long seq) {
        ReportUtils.putLong(
                mContext, strings.StringDecoder.decode(new byte[]{}, ""), seq);
    }

    /**
     * 读取保存的前缀并拼接参数
     *
     * @param path 路径
     * @return 拼接后的字符串
     */
    private String buildUrl(String path) {
        // The stored prefix defaults to empty, so without it the result is the path alone.
        return ReportUtils.getString(
                mContext,
                strings.StringDecoder.decode(new byte[]{}, ""),
                "") + path;
    }
}
