package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

/**
 * Holds flight status details. Gson fills the no-arg form from JSON, while the second constructor
 * builds a local instance marked isDummy.
 */
public class Flight {
    @SerializedName("flightNumber")
    public String flightNumber = null;
    @SerializedName("originAirportCode")
    public String originAirportCode = null;
    @SerializedName("originAirportName")
    public String originAirportName = null;
    @SerializedName("destinationAirportCode")
    public String destinationAirportCode = null;
    @SerializedName("destinationAirportName")
    public String destinationAirportName = null;
    @SerializedName("scheduledTime")
    public String scheduledTime = null;
    @SerializedName("currentTime")
    public String currentTime = null;
    @SerializedName("statusCode")
    public String statusCode = null;
    @SerializedName("status")
    public String status = null;
    @SerializedName("terminal")
    public String terminal = null;
    @SerializedName("isDelayed")
    public boolean isDelayed = false;
    @SerializedName("isDummy")
    public boolean isDummy = false;


    public Flight() {
    }

    /**
     * Only airport names are set here; both airport codes stay null.
     */
    public Flight(String flightNumber, String originAirportName,
                  String destinationAirportName, String scheduledTime,
                  String currentTime, String statusCode,
                  String status, String terminal) {
        this.flightNumber = flightNumber;

        this.originAirportName = originAirportName;
        this.destinationAirportName = destinationAirportName;

        this.scheduledTime = scheduledTime;
        this.currentTime = currentTime;

        this.statusCode = statusCode;
        this.status = status;
        this.terminal = terminal;

        // Only this constructor sets the flag, so JSON-built flights keep false unless the payload
        // says otherwise.
        this.isDummy = true;
    }
}
