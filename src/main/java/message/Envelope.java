package message;

import json.JsonName;

public class Envelope<T> {

	@JsonName("")
	public String requestId;

	@JsonName("")
	public String type;

	@JsonName("")
	public T data;
}
