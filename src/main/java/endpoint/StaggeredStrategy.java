/*
 * Launches candidate requests one at a time in weight order on the main thread, each after a
 * longer delay than the one before, until one succeeds. The first success stops further launches,
 * cancels the other started calls, records a weight for the winner and saves the history before
 * the response goes to the manager. Failures only trigger the all-failed check.
 */
package endpoint;

import android.os.Handler;
import android.os.Looper;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

/**
 * Launches candidate requests one after another with growing delays;
 * the first response wins and cancels the rest.
 */
public class StaggeredStrategy extends Strategy {
    private Handler handler = new Handler(Looper.getMainLooper());
    private int nextIndex = 0;

    HttpCallback listener = new HttpCallback() {
        @Override
        public void onSuccess(HttpCall call, HttpResponse response) {
            if (done) {
                return;
            }
            // Any later success returns at the check above, so only one response is reported.
            done = true;
            handler.removeCallbacks(launcher);
            for (int i = 0; i < candidates.length; i++) {
                Candidate candidate = candidates[i];
                if (candidate == null || candidate.call == null) {
                    continue;
                }
                if (candidate.call == call) {
                    winner = candidate;
                    if (candidate.index != 0) {
                        // Rewards winners that were launched later: index 1 gets 2 and index 2
                        // gets 5, while index 0 leaves its entry at 0.
                        candidate.stats.setWeight(candidate.index * 3 - 1);
                    }
                } else {
                    candidate.call.cancel();
                    // Cleared slots are skipped by later loops; candidates that were never
                    // launched still have a null call and are left alone.
                    candidates[i] = null;
                }
            }
            manager.save();
            manager.onCallSuccess(StaggeredStrategy.this, (UrlCall) call, response);
        }

        @Override
        public void onFailure(HttpCall call, int statusCode, String errorResponse) {
            checkAllFailed();
        }

        @Override
        public void onError(HttpCall call, Throwable error, HttpResponse response) {
            checkAllFailed();
        }
    };

    StaggeredStrategy(UrlManager manager) {
        super(manager);
    }

    @Override
    String getName() {
        return cipher.StringCipher.decrypt(new byte[]{}, "");
    }

    Runnable launcher = new Runnable() {
        @Override
        public void run() {
            if (nextIndex > candidates.length - 1) {
                return;
            }
            Candidate candidate = candidates[nextIndex];
            candidate.index = nextIndex;
            candidate.call = new UrlCall(candidate.url, listener);
            if (nextIndex >= candidates.length - 1) {
                return;
            }
            nextIndex++;
            // The delay grows with position: index 1 launches 2000 ms after index 0 and index 2
            // launches 3000 ms after index 1; the last candidate returns above and schedules
            // nothing.
            handler.postDelayed(launcher, (nextIndex + 1) * 1000);
        }
    };

    @Override
    public void execute() {
        super.execute();
        launcher.run();
    }
}
