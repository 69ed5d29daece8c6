/*
 * Keeps one icon ad object per ad network and routes both the network managers' callbacks and the
 * show, hide and load requests around them. init installs listeners on the OkSpinManager and
 * TorroNoManager singletons, and the only callbacks that do anything forward an interactive-open
 * or an ad-click to the matching icon object's onClick. updateIcons, also reached through
 * setAdConfig, builds those icon objects from a JSON array of entries holding a pid and x/y
 * values, then starts them when ads are enabled. The show and open methods check canShow on the
 * icon object before calling a manager, while hide, load and readiness calls pass straight
 * through. The two icon fields are shared between the listener callbacks and the config path, and
 * stay null until a matching entry arrives.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

import com.torrono.sdk.statics.ErrorCode;
import com.spin.ok.gp.utils.Error;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconAdBridge {

    /**
     * Created eagerly when the class loads, so getInstance returns this same object every time.
     */
    private static final IconAdBridge INSTANCE = new IconAdBridge();

    public static IconAdBridge getInstance() {
        return INSTANCE;
    }

    private final String TAG = text.StringDecoder.decode(new byte[]{}, "");

    /**
     * Assigned only in updateIcons, and a new object replaces the old one each time a matching
     * entry arrives; every reader checks for null first.
     */
    private icon.OkSpinIconAd flyIconAd = null;
    private icon.TorroNoIconAd flatIconAd = null;

    /**
     * Read only at the end of updateIcons, to decide whether the icon objects get started.
     */
    private boolean isAdEnabled() {
        if (app.AppState.isAdsEnabled()){
            return true;
        }
        return false;
    }

    public void init() {

        // Each setListener call replaces the listener on that manager; callbacks other than the
        // forwarding ones do nothing.
        okspin.OkSpinManager.getInstance().setListener(new okspin.OkSpinListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(Error code) {

            }

            @Override
            public void onIconReady(String pid) {

            }

            @Override
            public void onIconLoadFailed(String pid, Error code) {

            }

            @Override
            public void onIconShowFailed(String pid, Error code) {

            }

            @Override
            public void onIconClick(String pid) {

            }

            @Override
            public void onInteractiveOpen(String pid) {
                // If no config has built the icon yet, the open event is dropped.
                if(flyIconAd != null)
                {
                    flyIconAd.onClick();
                }
            }

            @Override
            public void onInteractiveOpenFailed(String pid, Error code) {

            }

            @Override
            public void onInteractiveClose(String pid) {

            }

            @Override
            public void onOfferWallOpen(String pid) {

            }

            @Override
            public void onOfferWallOpenFailed(String pid, Error code) {

            }

            @Override
            public void onOfferWallClose(String pid) {

            }
        });

        torrono.TorroNoManager.getInstance().setListener(new torrono.TorroNoListener() {
            @Override
            public void onAdError(ErrorCode errorCode, String pid) {

            }

            @Override
            public void onAdLoaded(String pid) {

            }

            @Override
            public void onAdShow(String pid) {

            }

            @Override
            public void onAdClick(String pid) {
                // A click that arrives before the flat icon exists is dropped.
                if(flatIconAd != null)
                {
                    flatIconAd.onClick();
                }
            }

            @Override
            public void onAdClose(String pid) {

            }
        });

    }

    /**
     * A null or empty array rebuilds nothing, but icons kept from earlier calls are still started
     * below. A non-object element gives null from optJSONObject, and the NullPointerException from
     * data.opt is caught, so pid keeps its default and x and y stay at -1.
     */
    public void updateIcons(JSONArray jsonArray) {
        Log.v(TAG,text.StringDecoder.decode(new byte[]{}, ""));
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.optJSONObject(i);
                String pid = text.StringDecoder.decode(new byte[]{}, "");
                // -1 marks a coordinate that was missing or could not be parsed, and it reaches
                // setX/setY unchanged.
                int x = -1;
                int y = -1;

                try {
                    Object tmpValue = data.opt(text.StringDecoder.decode(new byte[]{}, ""));
                    if(tmpValue != null)
                    {
                        pid = tmpValue.toString();
                    }

                    tmpValue = data.opt(text.StringDecoder.decode(new byte[]{}, ""));
                    if(tmpValue != null)
                    {
                        // Going through toString and parseDouble accepts both numbers and numeric
                        // strings; for example 12.7 or "12.7" becomes 12, because the int cast
                        // truncates toward zero. Any other text leaves -1.
                        String tmpStr = tmpValue.toString();
                        try {
                            double tmpd = Double.parseDouble(tmpStr);
                            x = (int)tmpd;
                        }
                        catch(Exception ne)
                        {

                        }
                    }

                    tmpValue = data.opt(text.StringDecoder.decode(new byte[]{}, ""));
                    if(tmpValue != null)
                    {
                        String tmpStr = tmpValue.toString();
                        try {
                            double tmpd = Double.parseDouble(tmpStr);
                            y = (int)tmpd;
                        }
                        catch(Exception ne)
                        {

                        }
                    }

                    Log.v(TAG,text.StringDecoder.decode(new byte[]{}, "")
                            + pid + text.StringDecoder.decode(new byte[]{}, "") + x + text.StringDecoder.decode(new byte[]{}, "") + y);
                }catch (Exception e){

                }

                // An entry whose pid matches neither id is ignored, and if two entries match the
                // same id, the later one wins.
                if (TextUtils.equals(pid, text.StringDecoder.decode(new byte[]{}, ""))) {
                    flyIconAd = new icon.OkSpinIconAd(app.AppState.getContext(),pid);
                    flyIconAd.setX(x);
                    flyIconAd.setY(y);
                }
                else if(TextUtils.equals(pid, text.StringDecoder.decode(new byte[]{}, "")))
                {
                    flatIconAd = new icon.TorroNoIconAd(app.AppState.getContext(),pid);
                    flatIconAd.setX(x);
                    flatIconAd.setY(y);
                }
            }
        }

        // Starting waits until the whole array is processed, so each existing icon gets at most
        // one start call per update.
        if(isAdEnabled()) {
            if (flyIconAd != null) {
                flyIconAd.start();
            }

            if (flatIconAd != null)
            {
                flatIconAd.start();
            }
        }
    }

    public void setAdConfig(JSONArray jsonArray) {
        updateIcons(jsonArray);
    }

    public void fenreRiaShowIconAd(String pid, int x, int y, int width, int height, boolean recreate) {
        fenreria.FenreRiaManager.getInstance().showIconAd(pid, x, y, width, height, recreate);
    }

    public void fenreRiaHideIconAd(String pid) {
        fenreria.FenreRiaManager.getInstance().hideIconAd(pid);
    }

    public void okSpinLoadIconAd(String pid) {
        okspin.OkSpinManager.getInstance().loadIconAd(pid);
    }

    public boolean okSpinIsIconReady(String pid) {
        return okspin.OkSpinManager.getInstance().isIconReady(pid);
    }

    public void okSpinShowIconAd(String pid, int x, int y, int size, int margin) {
        // The request is dropped only when the icon exists and refuses; when flyIconAd is null,
        // the manager is called anyway.
        if(flyIconAd != null && !flyIconAd.canShow() ) {
            return;
        }
        okspin.OkSpinManager.getInstance().showIconAd(pid, x, y, size, margin);
    }

    public void okSpinHideIconAd(String pid) {
        okspin.OkSpinManager.getInstance().hideIconAd(pid);
    }

    public boolean okSpinIsInteractiveReady(String pid) {
        return okspin.OkSpinManager.getInstance().isInteractiveReady(pid);
    }

    public void okSpinOpenInteractive(String pid) {
        // Uses the same canShow gate as okSpinShowIconAd, so an open is refused whenever the icon
        // refuses to show.
        if(flyIconAd != null && !flyIconAd.canShow() ) {
            return;
        }
        okspin.OkSpinManager.getInstance().openInteractive(pid);
    }

    public void torroNoShowIconAd(String pid, int x, int y, int size, int direction){
        // The flat icon gates TorroNoManager shows in the same way: a null icon lets the call
        // through.
        if(flatIconAd != null && !flatIconAd.canShow()) {
            return;
        }
        torrono.TorroNoManager.getInstance().showIconAd(pid, x, y, size, direction);
    }

    public void torroNoHideIconAd(String pid){
        torrono.TorroNoManager.getInstance().hideIconAd(pid);
    }
}
