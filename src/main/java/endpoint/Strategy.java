/*
 * Base for the request strategies. execute builds the candidate array from the manager's URLs,
 * ordered by summed weight history, and gives each candidate a fresh history entry that the
 * subclass may fill in. Subclasses attach calls to candidates and use the shared done and winner
 * fields and checkAllFailed to report back to the manager.
 */
package endpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Strategy {
    protected boolean done = false;
    Candidate winner;

    abstract String getName();

    protected final UrlManager manager;
    protected Candidate[] candidates;

    Strategy(UrlManager manager) {
        this.manager = manager;
    }

    public void execute() {
        String[] urls = manager.urls;
        List<Candidate> urlList = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            Candidate candidate = new Candidate();
            candidate.url = urls[i];
            candidate.weight = manager.getWeight(urls[i]);
            // A new entry is appended to this URL's history on every run, even if no weight is
            // ever set on it.
            candidate.stats = manager.newWeight(urls[i]);
            urlList.add(candidate);
        }
        // Highest accumulated weight first
        Collections.sort(urlList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareByWeight((Candidate) o1, (Candidate) o2);
            }

            // Returns a negative value when a has more weight, so heavier URLs sort first; equal
            // weights keep their input order because the sort is stable.
            public int compareByWeight(Candidate a, Candidate b) {
                int sub = a.weight - b.weight;
                if (sub > 0) {
                    return -1;
                } else if (sub < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        candidates = new Candidate[urls.length];
        urlList.toArray(candidates);
    }

    protected void checkAllFailed() {
        int failedCount = 0;
        for (int i = 0; i < candidates.length; i++) {
            Candidate candidate = candidates[i];
            if (candidate == null || candidate.call == null) {
                continue;
            }
            if (candidate.call.getState() == UrlCall.State.FAILED ||
                    candidate.call.getState() == UrlCall.State.ERROR) {
                failedCount++;
            }
        }
        // The count is compared with the full array length, so failure is reported only when every
        // slot holds a failed or errored call.
        if (failedCount == candidates.length) {
            manager.onCallFailed(this);
        }
    }

    class Candidate {
        String url;
        UrlCall call;
        public int index;
        public int weight;
        public UrlManager.Weight stats;
        public int finishOrder;
    }
}
