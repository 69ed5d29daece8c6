/*
 * Sends a request to every candidate URL at once and reports the first successful response to the
 * manager. The shared listener records the arrival order of each success, and updateState settles
 * the round once: it turns those orders into weights in each candidate's history entry, cancels
 * the losing calls and has the manager persist the history. execute must run first, because the
 * listener and updateState read the candidate array it builds.
 */
package endpoint;

import androidx.annotation.Nullable;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

/**
 * Starts every candidate request at once; the first response wins and
 * earlier finishers get a higher weight.
 */
public class RaceStrategy extends Strategy {
    /**
     * Set once updateState settles the round, so weights are written and calls cancelled only
     * once.
     */
    private boolean finished;
    private int finishedCount;

    RaceStrategy(UrlManager manager) {
        super(manager);
    }

    @Override
    String getName() {
        return cipher.StringCipher.decrypt(new byte[]{}, "");
    }

    private int arrivalCounter = 0;

    HttpCallback listener = new HttpCallback() {
        @Override
        public void onSuccess(HttpCall call, HttpResponse response) {
            for (int i = 0; i < candidates.length; i++) {
                Candidate candidate = candidates[i];
                if (candidate == null || candidate.call == null) {
                    continue;
                }
                if (candidate.call == call) {
                    // Only successful calls get a finish order; failures keep 0, which leaves
                    // their new weight entry at 0.
                    finishedCount++;
                    candidate.finishOrder = ++arrivalCounter;
                    if (!done) {
                        done = true;
                        winner = candidate;
                        manager.onCallSuccess(RaceStrategy.this, (UrlCall) call, response);
                    }
                }
            }
            updateState();
        }

        @Override
        public void onFailure(HttpCall call, int statusCode, String errorResponse) {
            updateState();
            checkAllFailed();
        }

        @Override
        public void onError(HttpCall call, Throwable error, @Nullable HttpResponse response) {
            updateState();
            checkAllFailed();
        }
    };

    private void updateState() {
        if (finished) {
            return;
        }
        int unfinished = 0;
        for (Candidate c : candidates) {
            if (c.call.getState() == UrlCall.State.RUNNING) {
                unfinished++;
            }
        }
        // Settles when a winner exists and at most one call is still running, or when no call is
        // running.
        if (done && unfinished <= 1 || unfinished == 0) {
            finished = true;
            for (Candidate candidate : candidates) {
                if (candidate.finishOrder != 0 && candidate.finishOrder != candidates.length) {
                    // Example with three candidates and two successes: the first arrival gets
                    // 6-1-2-1=2 and the second gets 6-2-2-1=1; a finish order equal to the
                    // candidate count is skipped.
                    candidate.stats.setWeight(candidates.length * 2 - candidate.finishOrder - finishedCount - 1);
                }
                if (candidate != winner) {
                    candidate.call.cancel();
                }
            }
            manager.save();
        }
    }

    @Override
    public void execute() {
        super.execute();
        for (Candidate candidate : candidates) {
            candidate.call = new UrlCall(candidate.url, listener);
        }
    }
}
