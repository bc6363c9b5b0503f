/*
 * Holds an HTTP status code and response body; only 200, 201, 202 and 204 count as success, so
 * other 2xx codes are failures.
 */
package app.applet;

public class HttpResult {
    private int statusCode;
    private String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public static boolean isSuccessStatus(int statusCode) {
        return statusCode == 200 || statusCode == 201 || statusCode == 202 || statusCode == 204;
    }

    /**
     * A null body and an empty string both count as no body.
     */
    public boolean hasBody() {
        return this.body != null && !this.body.isEmpty();
    }

    public String getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean isSuccess() {
        return HttpResult.isSuccessStatus(this.statusCode);
    }
}
