package exchange;

/** The streams of one call on its connections (OkHttp 3's StreamAllocation, which this OkHttp no longer has); a type of factory.NetworkFactory. */
public class StreamAllocation {
}
