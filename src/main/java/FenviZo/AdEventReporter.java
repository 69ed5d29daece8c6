/*
 * Turns an AppLovin MAX ad event into analytics calls. reportAdEvent first maps the ad's network
 * name to a canonical form with normalizeNetwork. It then sends one detailed record through
 * EventAnalytics.trackEvent and hands the ad type, event name and normalized network to
 * trackEvent. trackEvent joins ad type and event name into a single event string and sends it
 * twice, once through AdjustHelper and once through a static method found by reflection. The class
 * holds no state beyond its log tag, so its methods can be called in any order, and failures
 * inside trackEvent are printed and swallowed rather than thrown.
 */
package FenviZo;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import uIvsNp7_nabob.EventAnalytics;

public class AdEventReporter {
    /**
     * Log tag used only by the error line in normalizeNetwork when a network name has no mapping.
     */
    private static String TAG = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
    private static void logEvent(String event, String adtype) {
    }

    /**
     * Sends one ad event to two sinks under the same combined name, so both receive identical
     * keys; networkForPref is passed only to the reflective sink.
     */
    private static void trackEvent(String adtype, String eventName, String networkForPref) {
        logEvent(eventName, adtype);

        // The combined name is the ad type, then a fixed string from FenviZo, then the event name,
        // in that order; reportAdEvent supplies adtype and eventName straight from its caller.
        String eventNameForAdjust = adtype + wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + eventName;
        // Each sink sits in its own try block, so an exception from AdjustHelper does not stop the
        // reflective call below, and neither exception reaches the caller.
        try {
            com.appsflyer.AdjustHelper.trackEvent(eventNameForAdjust);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The target class and method names are resolved at run time, so this compiles without
            // a dependency on that class; a missing class or method lands in the
            // ClassNotFoundException or NoSuchMethodException branch and the event is not sent
            // there.
            Class<?> clazz = Class.forName(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
            Method method = clazz.getMethod(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), new Class[]{Context.class, String.class, String.class});
            // Passing null as the receiver means the looked-up method has to be static. Its own
            // exceptions arrive wrapped in InvocationTargetException, and anything else, such as
            // the NullPointerException thrown for a non-static method, falls to the final
            // Exception branch.
            method.invoke(null, sRMPqp3_nabob.AppContext.getContext(), eventNameForAdjust, networkForPref);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a mediation network name to a canonical name from a fixed table of 24 entries, or
     * returns the input unchanged when no entry matches. A null network throws
     * NullPointerException at the hashCode call, since nothing checks for it first.
     */
    public static String normalizeNetwork(String network) {
        // Network names are matched by hash first, then by value
        int index;
        // The hash only narrows the input to one candidate. Distinct strings can share a hash, so
        // each case still compares the full value and sets index to -1 when it differs. For
        // example, an input whose hashCode is 2336756 and which equals that case's string gets
        // index 10, while a different string with the same hash gets -1.
        switch (network.hashCode()) {
            case -2118473762:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case -2101398755:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case -2101048242:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case -1911674237:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 16;
                    break;
                }
                index = -1;
                break;
            case -1815097323:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case -1797095055:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case -1721428911:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 22;
                    break;
                }
                index = -1;
                break;
            case -1654014959:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 23;
                    break;
                }
                index = -1;
                break;
            case -1164953351:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 12;
                    break;
                }
                index = -1;
                break;
            case -885611305:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -795510179:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case -792031545:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case -513187163:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 2336756:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case 2390490:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            case 2424269:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            case 2581482:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            case 149942051:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case 561774310:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 822154038:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 1214795319:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case 1536087374:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 15;
                    break;
                }
                index = -1;
                break;
            case 1553154373:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 20;
                    break;
                }
                index = -1;
                break;
            case 2015979731:
                if (network.equals(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))) {
                    index = 21;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }

        // Index values 0 to 23 each select one canonical name, and the numbers mean nothing beyond
        // pairing the two switches. Adding a network therefore needs a hash case in the first
        // switch and a matching return here.
        switch (index) {
            case 0:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 1:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 2:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 3:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 4:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 5:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 6:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 7:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 8:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 9:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 10:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 11:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 12:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 13:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 14:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 15:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 16:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 17:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 18:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 19:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 20:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 21:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 22:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            case 23:
                return wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            // Index -1, from either an unknown hash or a failed equals check, breaks out to the
            // logging fallback below.
            default:
                break;
        }

        // Unknown names are logged as errors with the raw name appended and then passed through
        // as-is, so an unmapped network still reaches both analytics calls under its original
        // name.
        Log.e(TAG, wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + network);
        return network;
    }

    /**
     * Reports one ad event. eventName and adtype come from the caller, and everything else is read
     * from the MaxAd; a null ad throws NullPointerException before anything is reported.
     */
    public static void reportAdEvent(String eventName, String adtype, MaxAd ad) {
        String networkName = normalizeNetwork(ad.getNetworkName());

        // The ad unit id goes in twice, as the third and eighth arguments, alongside the revenue,
        // the normalized network and the network placement; the other three string arguments are
        // fixed values from FenviZo.
        EventAnalytics.trackEvent(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), adtype, ad.getAdUnitId(), wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""),
                eventName, ad.getRevenue(), wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), ad.getAdUnitId(), networkName, ad.getNetworkPlacement());

        // Runs after the EventAnalytics call, so if that call throws, trackEvent never runs and
        // the exception reaches the caller; it reuses networkName rather than normalizing again.
        trackEvent(adtype, eventName, networkName);
    }
}
