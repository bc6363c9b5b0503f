/*
 * Checks that SeosHttpClient fails a request when a 200 reply ends partway through its chunked
 * body instead of returning it as a result. A helper thread acts as the server on a loopback
 * socket: it reads the request headers, sends a partial reply and closes. Meanwhile the test
 * thread calls request and expects ServerCommunicationException.
 */
package app.applet;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeosHttpClientTest {

    @Test
    public void aSuccessfulReplyWhoseBodyIsCutShortFailsTheRequest() throws Exception {
        // Port 0 lets the system pick a free port, which the client URL reads back through
        // getLocalPort.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread peer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    // Reading up to the empty line consumes the request headers, so the reply is
                    // sent only after the client has finished writing.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    // The connection drops after the first chunk of the body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n6\r\n{\"keys\r\n"
                            .getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            peer.start();
            try {
                HttpResult result = new SeosHttpClient().request("http://127.0.0.1:" + server.getLocalPort() + "/keys", HttpClient.HttpMethod.GET);
                // Reaching this line means the client returned a result from the truncated body,
                // so the failure message shows what it returned.
                fail("status " + result.getStatusCode() + ", body " + result.getBody());
            } catch (ServerCommunicationException expected) {
            }
            // Waiting here surfaces nothing but ensures the peer has written and closed before the
            // server socket is closed.
            peer.join();
        }
    }
}
