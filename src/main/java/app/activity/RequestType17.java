/*
 * Request fixed to type 17 and location 0, needing no arguments.
 */
package app.activity;

public final class RequestType17 extends ActionConfigs {
	public RequestType17() {
		super(17, 0);
	}
}
