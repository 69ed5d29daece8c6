package adconfig;

/** The server's ad config: its lists of ad units. */
public class AdConfigResponse {

    /** One ad unit of a list; the game hands the lists over already read. */
    public static class AdUnit {
    }
}
