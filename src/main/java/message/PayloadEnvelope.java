/*
 * Envelope with an untyped Object payload, plus an extra payloadId string field.
 */
package message;

public class PayloadEnvelope extends Envelope<Object> {

	public String payloadId;
}
