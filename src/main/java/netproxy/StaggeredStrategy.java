/*
 * Launches candidate requests one at a time in weight order, with growing gaps, and keeps the
 * first one that succeeds. That success stops further launches, cancels and removes the other
 * started requests, and rewards the winner by how late it was launched. It then saves the history
 * and reports to the manager. Failures reach the manager only through the base all-failed check.
 */
package netproxy;

import android.os.Handler;
import android.os.Looper;

import http.HttpListener;
import http.HttpRequest;
import http.HttpResponse;

public class StaggeredStrategy extends Strategy {
    /**
     * Launches are posted to, and run on, the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int nextIndex = 0;

    StaggeredStrategy(NetProxyManager manager){
        super(manager);
    }

    HttpListener listener = new HttpListener(){
        @Override
        public void onSuccess(HttpRequest request, HttpResponse response) {
            if(!winnerFound){
                winnerFound = true;
                // Drops the pending launch so no more candidates start after a winner.
                mHandler.removeCallbacks(mRunnable);

                for (int i=0; i<candidates.length; i++){
                    Candidate candidate = candidates[i];

                    if(candidate==null||candidate.task==null)
                        continue;

                    if(candidate.task==request) {
                        winner = candidate;

                        // Position 0 keeps weight 0; a later launch earns position*3-1, e.g.
                        // position 1 gives 2 and position 2 gives 5.
                        if(candidate.position!=0)
                            candidate.entry.setWeight(candidate.position*3-1);
                    }else{
                        candidate.task.cancel();
                        // A nulled slot is skipped by checkAllDone; candidates never launched keep
                        // a null task and stay in the array.
                        candidates[i] = null;
                    }
                }

                manager.save();
                manager.onSuccess(StaggeredStrategy.this, (ProxyRequest)request, response);
            }
        }

        @Override
        public void onFailure(HttpRequest request, int i, String s) {
            checkAllDone();
        }

        @Override
        public void onError(HttpRequest request, Throwable throwable, HttpResponse response) {
            checkAllDone();
        }
    };

    @Override
    String getName() {
        return strings.StringDecoder.decode(new byte[]{}, "");
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // Also covers an empty candidate array, where nothing is started.
            if(nextIndex>candidates.length-1)
                return;

            Candidate candidate = candidates[nextIndex];
            candidate.position = nextIndex;
            candidate.task = new ProxyRequest(candidate.url, listener);

            if(nextIndex>=candidates.length-1)
                return;

            nextIndex++;
            // The delay grows with the index: the first candidate starts at once, the second 2 s
            // later, the third 3 s after that.
            mHandler.postDelayed(mRunnable, (nextIndex+1)*1000);
        }
    };

    @Override
    public void start(){
        super.start();
        mRunnable.run();
    }

}
