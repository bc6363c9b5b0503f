/*
 * Value object for a pending request, made of a URL, command text and HTTP method. Equality and
 * hashing cover all three fields and handle nulls, so two commands with identical or null fields
 * compare equal.
 */
package app.applet;

public class QueuedCommand {

    private String url;
    private String command;
    private final HttpClient.HttpMethod httpMethod;

    public QueuedCommand(String url, String command, HttpClient.HttpMethod httpMethod) {
        this.url = url;
        this.command = command;
        this.httpMethod = httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public String getCommand() {
        return command;
    }

    public HttpClient.HttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QueuedCommand that = (QueuedCommand) o;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (httpMethod != that.httpMethod) return false;
        return command != null ? command.equals(that.command) : that.command == null;

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        // Uses the usual 31-multiplier combination, with each null field contributing 0, which
        // keeps hashCode consistent with the null-aware equals.
        result = 31 * result + (command != null ? command.hashCode() : 0);
        result = 31 * result + (httpMethod != null ? httpMethod.hashCode() : 0);
        return result;
    }
}
