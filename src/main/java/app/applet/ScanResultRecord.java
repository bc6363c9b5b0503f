/*
 * Pooled holder for one scan result, reused to reduce allocations. obtain() takes the head of a
 * lock-guarded free list, or allocates a new record, then fills the fields with a copy of the
 * bytes. recycle() clears the fields, marks the record as pooled and links it back while the pool
 * holds fewer than MAX_POOL_SIZE records.
 */
package app.applet;

import java.util.Arrays;

public class ScanResultRecord {

    private static final Object POOL_LOCK = new Object();

    // Max number of records to cache.
    private static final int MAX_POOL_SIZE = 20;

    /**
     * Head of the free list, chained through next and guarded by POOL_LOCK together with
     * sPoolSize.
     */
    private static ScanResultRecord sPool; // single linked list head

    private static int sPoolSize = 0;

    // Optional singly linked list for pooling
    public ScanResultRecord next;

    /**
     * Turns a second recycle() into a no-op, so a record is never linked into the list twice.
     */
    private boolean inPool;

    private byte[] scanRecord;
    private int rssi;
    private long timestamp;
    private String address;

    private ScanResultRecord() {
    }

    public static ScanResultRecord obtain(String address, int rssi, final byte[] scanRecord, long timestamp) {
        ScanResultRecord scanResultRecord;
        synchronized(POOL_LOCK) {
            if (sPool != null) {
                scanResultRecord = sPool;
                sPool = sPool.next;
                scanResultRecord.next = null;
                scanResultRecord.inPool = false;
                sPoolSize--;
            } else {
                scanResultRecord = new ScanResultRecord();
            }
        }

        scanResultRecord.address = address;
        scanResultRecord.rssi = rssi;
        // The copy lets callers reuse their array. scanRecord must not be null.
        scanResultRecord.scanRecord = Arrays.copyOf(scanRecord, scanRecord.length);
        scanResultRecord.timestamp = timestamp;

        return scanResultRecord;
    }

    public byte[] getScanRecord() {
        // Returns a copy and works only before recycle(), which nulls the array.
        return Arrays.copyOf(this.scanRecord, this.scanRecord.length);
    }

    public void recycle() {
        synchronized(POOL_LOCK) {
            if (inPool) {
                return;
            }

            scanRecord = null;
            rssi = 0;
            timestamp = 0;
            address = null;
            inPool = true;

            // When 20 records are already pooled, this one is marked as pooled but not linked, and
            // is left to the garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isInPool() {
        return inPool;
    }

    public int getRssi() {
        return rssi;
    }

    public String getAddress() {
        return address;
    }

}
