/*
 * Value object for endpoint state read from the secure element, with a single mutable field, the
 * last server sync time. equals and hashCode both use fields(), which lists every field except the
 * sync time and gives each algorithm as its numeric id. So two infos that differ only in sync time
 * are equal, and calling the setter changes neither the equality nor the hash.
 */
package com.assaabloy.mobilekeys.api;

import java.util.Arrays;

/**
 * What the secure element says about this endpoint: its personalization, the server it belongs
 * to and the properties the key service is told.
 */
public final class EndpointInfo {

    /**
     * An algorithm named by its numeric id.
     */
    public static final class Algorithm {
        /**
         * Algorithm does not override equals or hashCode, so EndpointInfo compares this id rather
         * than the Algorithm objects.
         */
        private final int algorithmId;

        public Algorithm(int algorithmId) {
            this.algorithmId = algorithmId;
        }

        public int algorithmId() {
            return algorithmId;
        }
    }

    private final String endpointId;
    private final boolean personalized;
    private final String server;
    private final String directDownloadURL;
    private final Algorithm hashAlgorithm;
    private final Algorithm encryptionAlgorithm;
    private final String allocatedFileSystemSize;
    private final String endpointAppVersion;
    private final String toolsVersion;
    private final String fileSystemVersion;
    private final String snmpBufferSize;
    private final String engineId;
    private final String username;
    /**
     * The only non-final field and the only one left out of fields().
     */
    private long lastServerSyncTime;

    /**
     * Any argument may be null; fields() maps a null algorithm to a null entry.
     */
    public EndpointInfo(String endpointId, boolean personalized, String server, String directDownloadURL,
                        Algorithm hashAlgorithm, Algorithm encryptionAlgorithm, String allocatedFileSystemSize,
                        String endpointAppVersion, String toolsVersion, String fileSystemVersion,
                        String snmpBufferSize, String engineId, String username, long lastServerSyncTime) {
        this.endpointId = endpointId;
        this.personalized = personalized;
        this.server = server;
        this.directDownloadURL = directDownloadURL;
        this.hashAlgorithm = hashAlgorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.allocatedFileSystemSize = allocatedFileSystemSize;
        this.endpointAppVersion = endpointAppVersion;
        this.toolsVersion = toolsVersion;
        this.fileSystemVersion = fileSystemVersion;
        this.snmpBufferSize = snmpBufferSize;
        this.engineId = engineId;
        this.username = username;
        this.lastServerSyncTime = lastServerSyncTime;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public String getServer() {
        return server;
    }

    public String getDirectDownloadURL() {
        return directDownloadURL;
    }

    public Algorithm getHashAlgorithm() {
        return hashAlgorithm;
    }

    public Algorithm getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public String getAllocatedFileSystemSize() {
        return allocatedFileSystemSize;
    }

    public String getEndpointAppVersion() {
        return endpointAppVersion;
    }

    public String getToolsVersion() {
        return toolsVersion;
    }

    public String getFileSystemVersion() {
        return fileSystemVersion;
    }

    public String getSnmpBufferSize() {
        return snmpBufferSize;
    }

    public String getEngineId() {
        return engineId;
    }

    public String getUsername() {
        return username;
    }

    public long getLastServerSyncTime() {
        return lastServerSyncTime;
    }

    /**
     * Sets the time of the last sync with the server.
     */
    public void setLastServerSyncTime(long lastServerSyncTime) {
        // Leaves equals and hashCode unchanged, so an info kept in a hash-based collection can
        // still be found after this call.
        this.lastServerSyncTime = lastServerSyncTime;
    }

    /**
     * Equal when the secure element says the same; the sync time is left out.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof EndpointInfo)) {
            return false;
        }
        EndpointInfo other = (EndpointInfo) o;
        // Compares entry by entry with equals. Two infos that each hold new Algorithm(1) both
        // yield the boxed id 1 and match, even though the Algorithm objects differ.
        return Arrays.equals(fields(), other.fields());
    }

    @Override
    public int hashCode() {
        // Uses the same array as equals, so equal infos always get the same hash.
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        // Entry order matters only in that both sides build the array the same way; boolean and
        // int values are boxed here.
        return new Object[]{endpointId, personalized, server, directDownloadURL,
                hashAlgorithm != null ? hashAlgorithm.algorithmId : null,
                encryptionAlgorithm != null ? encryptionAlgorithm.algorithmId : null,
                allocatedFileSystemSize, endpointAppVersion, toolsVersion, fileSystemVersion,
                snmpBufferSize, engineId, username};
    }

    @Override
    public String toString() {
        // Shows only the id, the personalization flag and the server.
        return "EndpointInfo{id " + endpointId + ", personalized " + personalized + ", server " + server + "}";
    }
}
