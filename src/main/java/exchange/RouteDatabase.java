package exchange;

/** The routes that failed lately (OkHttp's RouteDatabase, which this OkHttp keeps inside its package); a type of factory.NetworkFactory. */
public class RouteDatabase {
}
