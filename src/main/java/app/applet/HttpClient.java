package app.applet;

public interface HttpClient {

    HttpResult requestWithBody(String url, String body, HttpMethod httpMethod) throws SeosException2;

    HttpResult request(String url, HttpMethod httpMethod) throws SeosException2;

    enum HttpMethod {
        GET, POST, PUT;

        public static HttpMethod parse(String value) {
            return HttpMethod.valueOf(HttpMethod.class, value);
        }
    }
}
