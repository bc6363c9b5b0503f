/*
 * Immutable holder for the application id and description, made only through the nested Builder.
 * build() rejects a null or empty id, but the description may stay null.
 */
package com.assaabloy.mobilekeys.api;

/**
 * How the application identifies itself to the key service.
 */
public final class ApiConfiguration {

    private final String applicationId;
    private final String applicationDescription;

    private ApiConfiguration(String applicationId, String applicationDescription) {
        this.applicationId = applicationId;
        this.applicationDescription = applicationDescription;
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    /**
     * Each setter returns the builder for chaining. Every build() makes a new object from the
     * builder's current values.
     */
    public static final class Builder {
        private String applicationId;
        private String applicationDescription;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public ApiConfiguration build() {
            // Checked at build time, so no ApiConfiguration exists without an id; an empty string
            // counts as missing.
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalArgumentException("Application id is required");
            }
            return new ApiConfiguration(applicationId, applicationDescription);
        }
    }
}
