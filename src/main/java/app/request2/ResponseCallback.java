/*
 * Receives the outcome of one request: the raw response text, or the exception on failure.
 */
package app.request2;

public interface ResponseCallback {
	void onSuccess(String response);

	void onFailure(Exception volleyError);
}
