/*
 * Estimates server time as the device clock minus a stored offset. init registers for server
 * messages, seeds the offset from the local clock, and schedules a main-looper runnable that sends
 * a TimeRequest every six seconds and reschedules itself. Replies of the matching type are parsed
 * into a TimeResponse, and when no error is set they reset the offset.
 */
package core;

import request.TimeRequest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.GsonHolder;

public class TimeSync implements events.EventListener {

    private static TimeSync instance;

    public static final long SYNC_INTERVAL_MS = 6000L;


    private long offsetMillis = 0;
    /**
     * Server time in milliseconds at the last sync; it is used only to compute the offset.
     */
    private long serverTimeMillis;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void init() {

        events.EventBus.getInstance().register(this, events.EventType.SERVER_MESSAGE);
        // Seeding with local whole seconds leaves an offset equal to the sub-second remainder; for
        // example, a local time of 12,345 ms becomes 12 s, giving an offset of 345 ms.
        setServerTime((int) (System.currentTimeMillis() / 1000));
        mHandler.postDelayed(mRunnable, SYNC_INTERVAL_MS);
    }

    // Requests the server time again every interval
    private Runnable mRunnable = new Runnable() {
          @Override
          public void run() {
              network.RequestSender.getInstance().send(new TimeRequest());
              mHandler.postDelayed(this, SYNC_INTERVAL_MS);
          }
      };

    public static TimeSync getInstance() {
        if(instance == null){
            instance = new TimeSync();
        }
        return instance;
    }

    private long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * serverTime is in seconds, and multiplying by 1000L does the product in long so it cannot
     * overflow int. For example, a server time of 100 s with a local time of 130,500 ms gives an
     * offset of 30,500 ms.
     */
    public void setServerTime(int serverTime) {

        this.serverTimeMillis = serverTime * 1000L;

        offsetMillis = nowMillis() - serverTimeMillis;
    }

    /**
     * Every later read subtracts that same offset, so the estimate moves with the device clock
     * between syncs.
     */
    public long currentServerTime() {

        return nowMillis() - offsetMillis;
    }

    public long getCurrentTime() {
        return currentServerTime();
    }

    @Override
    public void onEvent(events.EventType event, Object ext) {
        switch(event){
            case SERVER_MESSAGE:{
                onSyncEvent((message.ServerMessage) ext);
            }
            break;
        }
    }

    private void onSyncEvent(message.ServerMessage event){

        if (event.type.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
            parseServerTime(event.payloadId);
        }
    }


    private void parseServerTime(String payload) {

        response.TimeResponse m = GsonHolder.getGson().fromJson(payload, response.TimeResponse.class);
        // A null or empty error counts as success, and m.data is then read directly.
        if(!TextUtils.isEmpty(m.error)){

            return;
        }
        setServerTime(m.data.time);
    }
}
