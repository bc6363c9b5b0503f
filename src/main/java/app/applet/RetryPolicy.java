/*
 * An immutable set of retry settings: a retry limit, an attempt count, a delay and a time unit. It
 * is built only through the nested Builder. createDefault gives 2 retries, 3 attempts and 3000
 * with milliseconds.
 */
package app.applet;

import java.util.concurrent.TimeUnit;

public final class RetryPolicy {
    private final int maxRetries;
    private final int delayMillis;
    private final int attempts;
    private final TimeUnit timeUnit;

    private RetryPolicy(int maxRetries, int delayMillis, int attempts, TimeUnit timeUnit) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.attempts = attempts;
        this.timeUnit = timeUnit;
    }

    public static RetryPolicy createDefault() {
        return new Builder().build();
    }

    public int getAttempts() {
        return this.attempts;
    }

    public TimeUnit getTimeUnit() {
        return this.timeUnit;
    }

    public int getDelayMillis() {
        return this.delayMillis;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * Any setter left uncalled keeps its default. No value is checked, so zero or negative counts
     * and delays pass straight into the policy.
     */
    public static final class Builder {
        private static final int defaultDelayMillis = 3000;
        private static final int defaultAttempts = 3;
        private static final int defaultMaxRetries = 2;
        private static final TimeUnit defaultTimeUnit = TimeUnit.MILLISECONDS;
        private int maxRetries = defaultMaxRetries;
        private int delayMillis = defaultDelayMillis;
        private int attempts = defaultAttempts;
        private TimeUnit timeUnit = defaultTimeUnit;

        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setAttempts(int attempts) {
            this.attempts = attempts;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        /**
         * Each build call yields a new policy, so the builder can be changed and reused
         * afterwards.
         */
        public RetryPolicy build() {
            return new RetryPolicy(this.maxRetries, this.delayMillis, this.attempts, this.timeUnit);
        }

        public Builder setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }
    }
}
