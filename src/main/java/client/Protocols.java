package client;

/** A response being built (OkHttp's Response), with its builder as Type. */
public class Protocols {

    public static class Type extends okhttp3.Response.Builder {
    }
}
