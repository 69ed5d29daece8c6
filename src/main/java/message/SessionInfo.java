/*
 * Plain holder for a type string and a session id, both public and mutable.
 */
package message;

public class SessionInfo {

	public String type;

	public String sessionId;
}
