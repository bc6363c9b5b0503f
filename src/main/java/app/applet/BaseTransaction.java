package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/**
 * Runs a GET, then follows server-provided links with PUT until a response is unsuccessful or has
 * no body.
 */
public abstract class BaseTransaction implements Task {

    private final HttpClient client;
    private final MobileKeysCallback callback;

    public static class Link {
        private final String href;
        private final String rel;

        public Link(String href, String rel) {
            this.href = href;
            this.rel = rel;
        }

        public static String relOf(Link link) {
            return link.rel;
        }

        public static String hrefOf(Link link) {
            return link.href;
        }

        public String getRel() {
            return rel;
        }

        public String getHref() {
            return href;
        }
    }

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
    public abstract Link parseNext(String body) throws ErrorCodeException;
    public abstract void onComplete();

    private HttpResult startRequest() throws SeosException2 {
        // The second argument to requestWithBody is the body; the initial GET sends none.
        return this.client.requestWithBody(getPath(), null, HttpClient.HttpMethod.GET);
    }

    public void reportProgress(ProgressType step) {
        // Progress goes only to callbacks that implement the progress interface; others are
        // skipped silently.
        if(callback instanceof MobileKeysProgressCallback) {
            MobileKeysProgressCallback progressCallback = (MobileKeysProgressCallback) callback;
            progressCallback.handleMobileKeysTransactionProgress(new ProgressEvent(step));
        }
    }

    @Override
    public Task2 execute() {
        try {
            HttpResult result = startRequest();
            while (result.isSuccess() && result.hasBody()) {
                final Link link = parseNext(result.getBody());
                // The link rel is passed as the request path and href as the body, matching
                // requestWithBody's argument order.
                result = this.client.requestWithBody(Link.relOf(link), Link.hrefOf(link), HttpClient.HttpMethod.PUT);
            }
            if (result.isSuccess()) {
                // onComplete runs only after the final response succeeds, before the callback
                // outcome is built.
                onComplete();
                return new TransactionOutcome(this.callback);
            } else {
                // The error message includes the response body, which may be null or large.
                return new TransactionOutcome(this.callback,
                        new ApiException(InternalErrorCode.fromStatusCode(result.getStatusCode()),
                                "Request failed with status code " + result.getStatusCode() + ", body: " + result.getBody()));
            }
        } catch (SeosException2 e) {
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
