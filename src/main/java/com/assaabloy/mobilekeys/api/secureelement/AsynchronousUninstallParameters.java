package com.assaabloy.mobilekeys.api.secureelement;

/**
 * Where and what to send to acknowledge an uninstall that ends after its transaction.
 */
public final class AsynchronousUninstallParameters {

    private final String url;
    private final String content;

    public AsynchronousUninstallParameters(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public String url() {
        return url;
    }

    public String content() {
        return content;
    }
}
