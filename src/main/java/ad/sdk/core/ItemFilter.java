/*
 * Collects, in order, the value of each tracking event on the creative's linear part whose key
 * equals type. Duplicates are kept, and no match gives an empty list.
 */
package ad.sdk.core;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.VastCreative;

public class ItemFilter {

    public static List<String> filter(String type, VastCreative creative) {
        List<String> filterResponseItems = new ArrayList<>();

        for (int i = 0; i <= creative.linear.trackingEvents.size() - 1; i++) {
            if (creative.linear.trackingEvents.get(i).key.equals(type)) {
                filterResponseItems.add(creative.linear.trackingEvents.get(i).value);
            }
        }

        return filterResponseItems;
    }

}
