/*
 * Contract for sending HTTP requests with or without a body, reporting failures as
 * ServerCommunicationException.
 */
package app.applet;

public interface HttpClient {

    HttpResult requestWithBody(String url, String body, HttpMethod httpMethod) throws ServerCommunicationException;

    HttpResult request(String url, HttpMethod httpMethod) throws ServerCommunicationException;

    enum HttpMethod {
        GET, POST, PUT;

        public static HttpMethod parse(String value) {
            // Matching is exact and case-sensitive, so a name other than GET, POST or PUT throws
            // IllegalArgumentException.
            return HttpMethod.valueOf(HttpMethod.class, value);
        }
    }
}
