/*
 * Picks which of several proxy URLs to use by running a strategy over them and learning from past
 * results. A per-domain history of recent integer weights is loaded from preferences at
 * construction, gains one entry per URL each time a strategy starts, and is written back by save.
 * Strategies read the summed weights to order candidates and set the new entry's weight when a
 * candidate does well. start picks a racing strategy on the first call or once five minutes have
 * passed since the last reset, otherwise a staggered one. The active strategy reports back through
 * onSuccess or onAllFailed, which forward to the caller's Callback.
 */
package netproxy;

import androidx.collection.ArrayMap;

import com.appsflyer.AppLogger;
import com.appsflyer.AppRuntime;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetProxyManager {
    private static NetProxyManager instance;

    public interface Callback{
        void onSuccess(ProxyRequest task, HttpResponse response);
        void onAllFailed();
    }

    private Callback callback;
    /**
     * Read by Strategy.start, so it must be assigned before the strategy starts.
     */
    String[] urls;

    /**
     * Five minutes; once this much time has passed since lastResetTime, the next start runs a
     * racing strategy again.
     */
    private static final long REFRESH_INTERVAL_MS = 5 * 60 * 1000L;

    private static String TAG;

    static {
        TAG = "WSNetProxyMgr";
        TAG = strings.StringDecoder.decode(new byte[]{}, "");
    }

    /** 上次重置时间 */
    private long lastResetTime = 0;
    /** 是否首次运行 */
    private boolean firstRun = true;
    /** 权重比赛策略 */
    private Strategy strategy;

    private static final int MAX_HISTORY = 10;

    /**
     * Maps each domain to its most recent weight entries, oldest first; totalWeight sums them to
     * rank candidates.
     */
    private final Map<String, List<WeightHolder>> history = new ArrayMap<>();

    public static class WeightHolder {
        public int weight;

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * Appends a fresh zero-weight entry to the domain's history, creating the list on first use,
     * and returns it so a strategy can set its weight later. Example: a list already holding ten
     * entries grows to eleven, then the oldest at index 0 is dropped, leaving ten.
     */
    WeightHolder createWeightHolder(String domain) {
        WeightHolder holder = new WeightHolder();

        //查询历史
        List<WeightHolder> list;
        if(!history.containsKey(domain)){
            list = new LinkedList<>();
            history.put(domain, list);
        }else{
            list = history.get(domain);
        }

        list.add(holder);

        //仅保留最近N次记录
        if(list.size()>MAX_HISTORY)
            list.remove(0);
        return holder;
    }

    /**
     * An unknown domain or an empty list gives 0, and null entries are skipped.
     */
    public int totalWeight(String domain){

        if(!history.containsKey(domain))
            return 0;

        List<WeightHolder> list = history.get(domain);
        if(list == null)
            return 0;

        int total = 0;
        for(WeightHolder e:list){
            if(e==null)
                continue;
            total += e.weight;
        }

        return total;
    }

    /**
     * The refresh clock starts at construction, so the first interval is measured from here even
     * though the first start always races.
     */
    protected NetProxyManager(){
        lastResetTime = System.currentTimeMillis();
        load();
    }

    /**
     * Creates the shared manager on first call; later calls return the same object.
     */
    public static NetProxyManager getInstance(){
        if(instance==null)
            instance = new NetProxyManager();
        return instance;
    }

    private void load(){
        String data = storage.Prefs.getString(
                AppRuntime.getContext(),
                strings.StringDecoder.decode(new byte[]{}, ""),
                ""
        );
        try {
            // If the stored text is not a JSON object the constructor throws, the catch logs it,
            // and history stays empty.
            JSONObject json = new JSONObject(data);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()){
                String key = iterator.next();

                List<WeightHolder> list = new LinkedList<>();
                // The domain is registered before its array is read, so a key whose value is not
                // an array still gets an empty list.
                history.put(key, list);

                JSONArray array = json.optJSONArray(key);
                if(array!=null){
                    for (int i=0; i<array.length(); i++){
                        WeightHolder entry = new WeightHolder();
                        // Items that are not numbers load as weight 0.
                        entry.weight = array.optInt(i, 0);
                        list.add(entry);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void save(){
        try {
            JSONObject json = new JSONObject();
            // Writes each domain as a key mapped to an array of its weights in list order, the
            // same shape load reads back.
            for(Map.Entry<String, List<WeightHolder>> e:history.entrySet()){
                String key = e.getKey();
                JSONArray array = new JSONArray();
                for(WeightHolder item:e.getValue())
                    array.put(item.weight);
                json.put(key, array);
            }
            storage.Prefs.putString(
                    AppRuntime.getContext(),
                    strings.StringDecoder.decode(new byte[]{}, ""),
                    json.toString()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void init() {
    }

    public void start(String[] urls, Callback cb){
        // urls and callback must be stored before strategy.start, which reads manager.urls to
        // build its candidates.
        this.callback = cb;
        this.urls = urls;

        if(firstRun) {
            firstRun = false;
            strategy = new RacingStrategy(this);
        }else {
            // After the interval a fresh race is run and the clock restarts; otherwise candidates
            // are tried one after another in weight order.
            if(System.currentTimeMillis()-lastResetTime>REFRESH_INTERVAL_MS){
                strategy = new RacingStrategy(this);
                lastResetTime = System.currentTimeMillis();
            }else{
                strategy = new StaggeredStrategy(this);
            }
        }

        strategy.start();
    }

    public void onSuccess(Strategy strategy, ProxyRequest task, HttpResponse response){
        // Results from a strategy replaced by a later start are dropped so they never reach the
        // callback; both strategies set winner before calling here.
        if(this.strategy!=strategy)
            return;

        AppLogger.d(TAG, strategy.getName()+ strings.StringDecoder.decode(new byte[]{}, "")+strategy.winner.url);

        if(callback!=null)
            callback.onSuccess(task, response);
    }

    public void onAllFailed(Strategy strategy){
        if(this.strategy!=strategy)
            return;

        if(callback!=null)
            callback.onAllFailed();
    }

}
