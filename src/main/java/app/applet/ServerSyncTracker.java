/*
 * Keeps the time of the last server sync and hands out copies, so callers cannot change the stored
 * Date.
 */
package app.applet;

import java.util.Date;

public class ServerSyncTracker {
    private Date lastServerSyncDate;

    public void setLastServerSyncDate(long timestamp) {
        // A timestamp of -1 is ignored, and the previous date is kept.
        if (timestamp != -1) {
            lastServerSyncDate = new Date(timestamp);
        }
    }

    public Date getLastServerSyncDate() {
        return ((lastServerSyncDate != null) 
           ? new Date(lastServerSyncDate.getTime()) : null);
    }
}
