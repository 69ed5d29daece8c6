/*
 * Keeps a per-URL history of up to ten integer weights in shared preferences and runs one request
 * strategy at a time over a list of URLs. Strategies read summed weights through getWeight and get
 * new history entries through newWeight, then call save and report their results back here.
 * Results from a strategy that a later start call replaced are dropped before they reach the
 * caller's callback.
 */
package endpoint;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.appsflyer.AppLogger;
import com.appsflyer.AppRuntime;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlManager {
    private static UrlManager instance;
    private static String TAG = cipher.StringCipher.decrypt(new byte[]{}, "");
    private static final int MAX_HISTORY = 10;
    String[] urls;
    private static final long RACE_TTL_MS = 5 * 60 * 1000L; // 5 минут
    private long lastRaceTime = 0;
    private boolean firstStart = true;

    protected UrlManager() {
        // The clock starts here, and the first race does not reset it, so a second start within
        // five minutes of creation runs staggered.
        lastRaceTime = System.currentTimeMillis();
        load();
    }

    public int getWeight(String url) {
        int weight = 0;
        if (!weights.containsKey(url)) {
            return weight;
        }
        List<Weight> weightList = weights.get(url);
        if (weightList == null) {
            return weight;
        }
        for (Weight weight1 : weightList) {
            if (weight1 == null) {
                continue;
            }
            weight += weight1.weight;
        }
        return weight;
    }

    public static UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }
        return instance;
    }

    /**
     * The stored value is a JSON object mapping each URL to an array of weights, oldest first. An
     * empty stored value leaves the map empty, and a parse error keeps whatever URLs were read
     * before it.
     */
    private void load() {
        String json = prefs.PrefsHelper.getString(AppRuntime.getContext(), cipher.StringCipher.decrypt(new byte[]{}, ""), "");
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String url = it.next();
                List<Weight> list = new LinkedList<>();
                weights.put(url, list);
                JSONArray jsonArray = jsonObject.optJSONArray(url);
                if (jsonArray == null) {
                    continue;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    Weight weight = new Weight();
                    // Entries that are not numbers load as 0.
                    weight.weight = jsonArray.optInt(i, 0);
                    list.add(weight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, List<Weight>> entry : weights.entrySet()) {
                String url = entry.getKey();
                JSONArray jsonArray = new JSONArray();
                for (Weight c : entry.getValue()) {
                    jsonArray.put(c.weight);
                }
                jsonObject.put(url, jsonArray);
            }
            prefs.PrefsHelper.putString(AppRuntime.getContext(), cipher.StringCipher.decrypt(new byte[]{}, ""), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Weight newWeight(String url) {
        Weight weight = new Weight();
        List<Weight> list;
        if (!weights.containsKey(url)) {
            list = new LinkedList<>();
            weights.put(url, list);
        } else {
            list = weights.get(url);
        }
        list.add(weight);
        // Example: the eleventh entry pushes out the oldest one, so getWeight sums at most the
        // last ten runs.
        if (list.size() > MAX_HISTORY) {
            list.remove(0);
        }
        return weight;
    }

    public static class Weight {
        public int weight;

        public void setWeight(int w) {
            weight = w;
        }
    }

    public interface Callback {
        void onSuccess(UrlCall call, HttpResponse response);

        void onAllFailed();
    }

    private Callback callback;

    private Strategy strategy;

    /**
     * Field initializers run before the constructor body, so the map already exists when load
     * fills it.
     */
    private final Map<String, List<Weight>> weights = new ArrayMap<>();

    public void init() {
    }

    // Races all urls on the first start and after the TTL expires; otherwise launches them staggered
    public void start(String[] urls, Callback callback) {
        this.callback = callback;
        this.urls = urls;
        if (firstStart) {
            firstStart = false;
            strategy = new RaceStrategy(this);
        } else if (System.currentTimeMillis() - lastRaceTime > RACE_TTL_MS) {
            strategy = new RaceStrategy(this);
            lastRaceTime = System.currentTimeMillis();
        } else {
            strategy = new StaggeredStrategy(this);
        }
        strategy.execute();
    }

    public void onCallSuccess(Strategy strategy, UrlCall call, HttpResponse response) {
        // Ignores results from a strategy that a later start replaced.
        if (this.strategy != strategy) {
            return;
        }
        AppLogger.d(TAG, strategy.getName() +  cipher.StringCipher.decrypt(new byte[]{}, "") + strategy.winner.url);
        if (callback != null) {
            callback.onSuccess(call, response);
        }
    }

    public void onCallFailed(Strategy strategy) {
        if (this.strategy != strategy) {
            return;
        }
        if (callback != null) {
            callback.onAllFailed();
        }
    }
}
