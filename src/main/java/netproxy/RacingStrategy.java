/*
 * Starts requests for all candidate URLs at once and takes the first successful response as the
 * winner. Each success is stamped with its finishing order. The race ends once a winner exists and
 * at most one request is still running, or once none are running. At that point every request
 * except the winner's is cancelled, finishers get weights and the history is saved. Failures and
 * errors also ask the base class whether every candidate has failed.
 */
package netproxy;

import androidx.annotation.Nullable;

import http.HttpListener;
import http.HttpRequest;
import http.HttpResponse;

public class RacingStrategy extends Strategy{
    private boolean finished;
    /**
     * Counts successful responses only; it feeds the weight formula.
     */
    private int finishedCount;
    private int orderCounter = 0;

    RacingStrategy(NetProxyManager manager){
        super(manager);
    }

    HttpListener listener = new HttpListener(){

        @Override
        public void onSuccess(HttpRequest request, HttpResponse response) {
            for(int i=0; i<candidates.length; i++){
                Candidate candidate = candidates[i];

                if(candidate==null||candidate.task==null||candidate.task!=request)
                    continue;

                finishedCount++;
                // The first success gets order 1; 0 means the candidate never succeeded.
                candidate.order = ++orderCounter;

                if(!winnerFound){
                    winnerFound = true;
                    winner = candidate;
                    manager.onSuccess(RacingStrategy.this, (ProxyRequest)request, response);
                }
            }
            updateState();
        }

        @Override
        public void onFailure(HttpRequest request, int i, String s) {
            updateState();
            checkAllDone();
        }

        @Override
        public void onError(HttpRequest request, Throwable throwable, @Nullable HttpResponse response) {
            updateState();
            checkAllDone();
        }
    };

    private void updateState() {
        // Ensures weights are written and saved only once.
        if(finished)
            return;

        int runningCount = 0;

        for (Candidate candidate : candidates) {
            if(candidate.task.getState()== ProxyRequest.State.RUNNING)
                runningCount++;
        }

        // && binds tighter than ||, so this ends the race when a winner exists and at most one
        // request runs, or when nothing runs at all.
        if(winnerFound&&runningCount<=1||runningCount==0){
            finished = true;

            for(Candidate candidate:candidates){
                if(candidate.order!=0&&candidate.order!=candidates.length)
                    candidate.entry.setWeight(candidates.length*2-candidate.order-finishedCount-1);
                if(candidate!=winner)
                    candidate.task.cancel();
            }

            manager.save();
        }
    }

    @Override
    String getName() {
        return strings.StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void start() {
        super.start();

        for(Candidate candidate:candidates) {
            candidate.task = new ProxyRequest(candidate.url, listener);
        }
    }
}
