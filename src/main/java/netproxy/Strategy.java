/*
 * Base for the proxy selection strategies. start turns the manager's URLs into candidates ordered
 * by summed history weight, highest first, and subclasses launch requests for them. Subclasses set
 * winner and winnerFound. checkAllDone tells the manager once every candidate has failed or been
 * cancelled.
 */
package netproxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Strategy {
    protected Candidate[] candidates;
    class Candidate {
        String url;
        ProxyRequest task;
        public NetProxyManager.WeightHolder entry;
        public int weight;
        public int position;
        /**
         * order is the finishing rank in a race, 0 if none; position is the launch index in the
         * staggered strategy.
         */
        public int order;
    }

    protected final NetProxyManager manager;
    Strategy(NetProxyManager manager){
        this.manager = manager;
    }

    public void start(){
        String[] domains = manager.urls;

        List<Candidate> list = new ArrayList<>();
        for(String domain:domains) {
            Candidate item = new Candidate();
            item.url = domain;
            // The weight is summed before the new entry is appended; each URL, duplicates
            // included, gets its own entry in its domain history.
            item.weight = manager.totalWeight(domain);
            item.entry = manager.createWeightHolder(domain);

            list.add(item);
        }

        // Sorts by weight, highest first; Collections.sort is stable, so equal weights keep the
        // input URL order.
        Collections.sort(list, new Comparator<Candidate>() {
            @Override
            public int compare(Candidate o1, Candidate o2) {
                int diff = o1.weight-o2.weight;
                if(diff>0)//和升序相反
                    return -1;
                if(diff<0)
                    return 1;
                return 0;
            }
        });

        candidates = new Candidate[domains.length];
        list.toArray(candidates);
    }

    Candidate winner;

    protected boolean winnerFound = false;

    protected void checkAllDone(){

        int finishedCount = 0;

        for(int i=0; i<candidates.length; i++){
            Candidate candidate = candidates[i];
            if(candidate==null||candidate.task==null)
                continue;

            if(candidate.task.getState()== ProxyRequest.State.FAILED || candidate.task.getState()== ProxyRequest.State.CANCELED)
                finishedCount++;
        }

        // Every slot must be counted, so a nulled slot or a candidate not yet launched keeps this
        // from firing.
        if(finishedCount==candidates.length)
            manager.onAllFailed(this);
    }

    abstract String getName();
}
