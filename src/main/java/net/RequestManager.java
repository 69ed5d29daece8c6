package net;

/** The game socket's sender (network.RequestSender) under the name the older purchase code uses. */
public class RequestManager extends network.RequestSender {
}
