/*
 * Holds a static list of nine entries and a private check that reports whether one decoded string
 * contains any of them. The public queries do not consult that list: isEnabled, isAllowed and
 * isAvailable always return true, and isBlocked always returns false. A single instance is created
 * eagerly behind a private constructor.
 */
package core;

import java.util.ArrayList;
import java.util.List;

public class BlockList {

    private static final BlockList INSTANCE = new BlockList();

    public static BlockList getInstance() {
        return INSTANCE;
    }

    private final static String TAG = text.StringDecoder.decode(new byte[]{}, "");

    private BlockList() {

    }

    /**
     * Filled once by the static block below when the class loads.
     */
    private static final List<String> BLOCKED_ENTRIES = new ArrayList<>();

    static {

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

        BLOCKED_ENTRIES.add(text.StringDecoder.decode(new byte[]{}, ""));

    }

    /**
     * Returns true at the first entry contained in the decoded string and false once the list is
     * exhausted.
     */
    private boolean matchesBlockedEntry() {

        for (String entry : BLOCKED_ENTRIES) {
            if (text.StringDecoder.decode(new byte[]{}, "").contains(entry)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isBlocked() {
        return false;
    }

    public boolean isAllowed() {
        return true;
    }

    public boolean isAvailable() {
        return true;
    }
}
