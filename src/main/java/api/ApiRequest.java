package api;

/** A request to the game server as api.ApiClient sends it: the envelope of its path, kept with its listener until answered. */
public class ApiRequest extends protocol.Command {

    /**
     * Transient, so Java serialization and Gson both leave the listener out.
     */
    transient callback.ResponseListener listener;
}
