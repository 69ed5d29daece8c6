/*
 * Passes the binder from a service connection callback to a thread waiting in getBinder. The
 * one-slot queue makes getBinder block until connected, and a second getBinder call throws.
 */
package ad.sdk.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderConnection implements ServiceConnection {

    public boolean used = false;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);


    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // If a binder is already queued and not taken, put blocks until it is taken.
        try {
            binderQueue.put(iBinder);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder getBinder() throws InterruptedException {
        if (used) {
            throw new IllegalStateException();
        }
        used = true;
        return binderQueue.take();
    }
}
