package exchange;

/** A connection an exchange got (OkHttp's RealConnection); a type of factory.NetworkFactory. */
public class Result {
}
