/*
 * Generic message wrapper that pairs a request id and type string with a typed payload.
 */
package message;

import annotation.FieldName;

public class Envelope<T> {

	@FieldName("")
	public String requestId;

	@FieldName("")
	public String type;

	@FieldName("")
	public T data;
}
