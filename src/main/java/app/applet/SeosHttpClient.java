package app.applet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosHttpClient implements HttpClient {

    public static final int CONNECT_TIMEOUT_MS = 6000;
    public static final int READ_TIMEOUT_MS = 15_000;
    public static final String JSON_CONTENT_TYPE = "application/json";

    private static final Logger LOG = LoggerFactory.getLogger(SeosHttpClient.class);
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;

    private final String contentType;
    private final Set<String> cookies = new HashSet<>();
    private SSLContext sslContext;

    /**
     * Create a {@code SeosHttpClient} instance using default parameters:<br>
     * <ul>
     * <li>{@link #CONNECT_TIMEOUT_MS}
     * <li>{@link #READ_TIMEOUT_MS}
     * <li>{@link #JSON_CONTENT_TYPE}
     * </ul>
     */
    public SeosHttpClient() {
        this(JSON_CONTENT_TYPE, CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
    }

    /**
     * Create a {@code SeosHttpClient} instance using the given content type and default timeout
     * values.
     *
     * @param contentType the 'Content-Type' and 'Accept' to use for requests and responses
     */
    public SeosHttpClient(final String contentType) {
        this(contentType, CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
    }

    /**
     * Create a {@code SeosHttpClient} instance using the specified parameters.
     *
     * @param contentType the 'Content-Type' and 'Accept' to use for requests and responses
     * @param connectTimeoutMillis the timeout (in milliseconds) used for connecting to a server.
     * @param readTimeoutMillis the timeout (in milliseconds) used for reading from a server.
     */
    public SeosHttpClient(final String contentType,
                          final int connectTimeoutMillis,
                          final int readTimeoutMillis) {
        this.contentType = contentType;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    /**
     * Create a {@code SeosHttpClient} instance which enables pinning of the server certificate.
     *
     * <p>When initiating HTTPS connections to a server, the certificate chain is normally validated
     * using the platform's current trust store. Pinning is the process of replacing the standard
     * validation process with a custom check against the given public key.
     *
     * @param contentType      the 'Content-Type' and 'Accept' to use for requests and responses
     * @param pinnedPublicKey  the public key to use for pinning
     */
    public SeosHttpClient(final String contentType, final String pinnedPublicKey) {
        this(contentType);
        if (pinnedPublicKey == null || pinnedPublicKey.isEmpty()) {
            throw new IllegalArgumentException("pinnedPublicKey must not be null");
        }
        final TrustManager trustManagers[] = new TrustManager[]{new PinningTrustManager(pinnedPublicKey)};
        try {
            initSslContext(trustManagers);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public HttpResult request(final String url, final HttpMethod method) throws ServerCommunicationException {
        return requestWithBody(url, null, method);
    }

    @Override
    public HttpResult requestWithBody(final String url, final String body, final HttpMethod method) throws ServerCommunicationException {
        LOG.debug("---> {} to url: {}, content: {}", method.name(), withoutUserInfo(url), body);
        HttpURLConnection connection = null;
        try {
            final URL absUrl = new URL(url);
            connection = openConnection(method, absUrl);

            if (body != null && !body.isEmpty()) {
                try {
                    connection.setDoOutput(true);
                    writeBody(body, new BufferedOutputStream(connection.getOutputStream()));
                } catch (IOException e) {
                    // A failed write is only logged; the request still goes on to read the response.
                    LOG.debug("Failed to write to OutputStream: {}", e.getMessage());
                }
            }
			return handleResponse(connection, absUrl);
		} catch (IOException e) {
            LOG.warn("Error while establishing connection: {}", e);
            throw new ServerCommunicationException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpResult handleResponse(final HttpURLConnection connection, final URL url) throws IOException, ServerCommunicationException {
        final String body;
        final int responseCode = connection.getResponseCode();
        if (HttpResult.isSuccessStatus(responseCode)) {
            body = readBody(connection, false);

            if (!url.getHost().equals(connection.getURL().getHost())) {
                String errorMessage = "The HTTP request was redirected. Does the network require sign-on?";
                LOG.debug(errorMessage);
                throw new IOException(errorMessage);
            }

            final List<String> cookieStrings = connection.getHeaderFields().get("Set-Cookie");
            if (cookieStrings != null) {
                cookies.addAll(cookieStrings);
            }

            LOG.debug("<--- reply {} from url: {}, content: {}", responseCode, withoutUserInfo(url.toString()), body);
        } else {
            body = readBody(connection, true);
            LOG.warn("<--- Received a non-successful HTTP response for URL {}, code: {}, message: {}",
                    withoutUserInfo(url.toString()), responseCode, body);

        }

        if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            throw new ServerCommunicationException("Seos TSM returned 503");
        }

        return new HttpResult(responseCode, body);
    }

    // Drops "user:password@" from a URL so credentials do not reach the log
    private static String withoutUserInfo(final String url) {
        return url == null ? null : url.replaceFirst("//[^/@]*@", "//");
    }

    private String readString(final InputStream source, final String charsetName) throws IOException {
        return new String(readAllBytes(source), charsetName);
    }

    private byte[] readAllBytes(final InputStream source) throws IOException {
        final ByteArrayOutputStream destination = new ByteArrayOutputStream();
        final byte[] buf = new byte[1024];
        for (int cnt; (cnt = source.read(buf)) != -1;) {
            destination.write(buf, 0, cnt);
        }
        return destination.toByteArray();
    }

    private void writeBody(final String body, final OutputStream out) throws IOException {
        final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, UTF_8));
        writer.write(body);
        writer.close();
    }

    private String readBody(final HttpURLConnection connection, final boolean isError) throws IOException {
        final InputStream rawBody = isError ? connection.getErrorStream() : connection.getInputStream();
        if (rawBody != null) {
            try {
                return readString(new BufferedInputStream(rawBody), "UTF-8");
            } catch (IOException e) {
                // A success body cut short is a failed request, not data.
                if (!isError) {
                    throw e;
                }
                return "Failed to read response body: " + e.getMessage();
            }
        }
        return null;
    }

    private HttpURLConnection openConnection(final HttpMethod method, URL url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);

        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Accept", contentType);

        for (final String cookie : cookies) {
            connection.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
        }

        if (sslContext != null) {
            if (!(connection instanceof HttpsURLConnection)) {
                throw new IllegalStateException("Pinning was requested but the URL does not use HTTPS");
            }

            final HttpsURLConnection connectionToSecuredHostname = (HttpsURLConnection) connection;
            LOG.debug("Using custom SSL context to pin the server certificate");
            connectionToSecuredHostname.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        String userInfo = url.getUserInfo();
        if (userInfo != null) {
            LOG.debug("Using HTTP basic authorization");
            byte[] encodedBytes = Base64.encode(userInfo.getBytes(UTF_8));
            connection.setRequestProperty("Authorization", "Basic " + new String(encodedBytes, UTF_8));
        }

        return connection;
    }

    private void initSslContext(final TrustManager[] trustManagers) throws NoSuchAlgorithmException, KeyManagementException {
        try {
            sslContext = SSLContext.getInstance("");
            LOG.debug("");
        } catch (NoSuchAlgorithmException e) {
            sslContext = SSLContext.getInstance("TLS");
            LOG.debug("Using TLS");
        }

        sslContext.init(null, trustManagers, null);
    }
}
