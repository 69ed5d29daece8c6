package ad.sdk.core;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.AdInfoHolder;

public class ItemFilter {

    /**
     * Returns values of matching items in list order, or an empty list if none match. An item with
     * a null type throws.
     */
    public static List<String> filter(String type, AdInfoHolder response) {
        List<String> filterResponseItems = new ArrayList<>();

        for (int i = 0; i <= response.linear.keyValues.size() - 1; i++) {
            if (response.linear.keyValues.get(i).key.equals(type)) {
                filterResponseItems.add(response.linear.keyValues.get(i).value);
            }
        }

        return filterResponseItems;
    }

}
