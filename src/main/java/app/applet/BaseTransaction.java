/*
 * Runs a server exchange as a Task, starting with a GET to getPath. While each response succeeds
 * and has a body, the subclass's parseNext turns that body into a Link, whose url and body are
 * sent as the next PUT. The loop ends on a failed response or one without a body, and only a
 * successful final response runs onComplete. Results and the two caught exception types all become
 * a TransactionOutcome for the callback, carrying an ApiException on failure.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public abstract class BaseTransaction implements Task {

    private final HttpClient client;
    private final MobileKeysCallback callback;

    public static class Link {
        private final String body;
        private final String url;

        public Link(String body, String url) {
            this.body = body;
            this.url = url;
        }

        public static String urlOf(Link link) {
            return link.url;
        }

        public static String bodyOf(Link link) {
            return link.body;
        }

        public String getUrl() {
            return url;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * Lets parseNext end the exchange with a chosen InternalErrorCode, which execute wraps in an
     * ApiException.
     */
    public static class ErrorCodeException extends Exception {
        private final InternalErrorCode errorCode;

        public ErrorCodeException(String message, InternalErrorCode errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public InternalErrorCode getErrorCode() {
            return errorCode;
        }
    }

    public BaseTransaction(HttpClient client, MobileKeysCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    public abstract String getPath();
    /**
     * Must return a non-null Link, because a null would throw NullPointerException in urlOf, which
     * execute does not catch.
     */
    public abstract Link parseNext(String body) throws ErrorCodeException;
    public abstract void onComplete();

    private HttpResult startRequest() throws ServerCommunicationException {
        return this.client.requestWithBody(getPath(), null, HttpClient.HttpMethod.GET);
    }

    /**
     * Does nothing unless the callback also implements MobileKeysProgressCallback.
     */
    public void reportProgress(ProgressType step) {
        if(callback instanceof MobileKeysProgressCallback) {
            MobileKeysProgressCallback progressCallback = (MobileKeysProgressCallback) callback;
            progressCallback.handleMobileKeysTransactionProgress(new ProgressEvent(step));
        }
    }

    @Override
    public TaskResult execute() {
        try {
            HttpResult result = startRequest();
            while (result.isSuccess() && result.hasBody()) {
                final Link link = parseNext(result.getBody());
                // The link's url is passed as the request path and its body as the body, matching
                // requestWithBody's argument order.
                result = this.client.requestWithBody(Link.urlOf(link), Link.bodyOf(link), HttpClient.HttpMethod.PUT);
            }
            if (result.isSuccess()) {
                onComplete();
                return new TransactionOutcome(this.callback);
            } else {
                // The error code comes from the HTTP status via fromStatusCode, and the message
                // includes both the status and the response body.
                return new TransactionOutcome(this.callback,
                        new ApiException(InternalErrorCode.fromStatusCode(result.getStatusCode()),
                                "Request failed with status code " + result.getStatusCode() + ", body: " + result.getBody()));
            }
        } catch (ServerCommunicationException e) {
            // Transport failures from the first request or any request in the loop map to
            // SERVER_COMMUNICATION_FAILED.
            return new TransactionOutcome(this.callback,
                    new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED,
                            e));
        } catch (ErrorCodeException e) {
            return new TransactionOutcome(this.callback,
                    new ApiException(e.getErrorCode(),
                            e));
        }
    }
}
