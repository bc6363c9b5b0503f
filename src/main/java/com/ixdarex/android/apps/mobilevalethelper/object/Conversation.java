/*
 * Holds one message thread read from JSON by Gson, with guest details and its messages, and
 * derives list values from those messages. The unread count walks every message. The date, time
 * and snippet accessors read only the first message in the list and return 0 or an empty string
 * when it or its field is missing. orderDetails and selected carry no mapping annotation and start
 * as null and false.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Conversation {
    @SerializedName("code")
    public String code = null;
    @SerializedName("subject")
    public String subject = null;
    @SerializedName("outletCode")
    public String outletCode = null;
    @SerializedName("orderCode")
    public String orderCode = null;
    @SerializedName("outletName")
    public String outletName = null;
    @SerializedName("propertyCode")
    public String propertyCode = null;
    @SerializedName("roomNumber")
    public String roomNumber = null;
    @SerializedName("guestFirstName")
    public String guestFirstName = null;
    @SerializedName("guestLastName")
    public String guestLastName = null;
    @SerializedName("guestLanguageCode")
    public String guestLanguageCode = null;
    @SerializedName("conversationStatus")
    public String conversationStatus = null;
    @SerializedName("conversationType")
    public String conversationType = null;
    @SerializedName("messages")
    public ArrayList<HotelMessage> messages = null;


    // Additional meta data
    public OrderHistoryItem orderDetails = null;
    public boolean selected = false;

    public Conversation() {
    }

    public Conversation(String outletName) {
        this.outletName = outletName;
    }

    /**
     * Counts unread messages whose type is non-null and not "guest"; messages with a null type are
     * skipped. Example: an unread guest message, an unread message of another type and a read one
     * of another type give 1.
     */
    public int getUnreadMessages() {
        int outstandingMessages = 0;
        if ( this.messages != null && this.messages.size() > 0 ) {
            for ( HotelMessage tmpMessage : this.messages ) {
                if ( tmpMessage.messageType != null && !tmpMessage.messageType.equals( "guest" ) ) {
                    if ( !tmpMessage.isRead ) {
                        outstandingMessages++;
                    }
                }
            }
        }

        return outstandingMessages;
    }

    /**
     * Parses the first message's createDate as UTC into epoch milliseconds. The pattern with
     * milliseconds is tried first, and a value with seconds only fails it and is read by the
     * second pattern. Because parse reads from the start of the string, text after the last field,
     * such as a zone letter, is ignored. If both patterns fail, or there is no usable first
     * message, it returns 0.
     */
    public long getEpochDatetime() {
        if ( messages != null && messages.size() > 0 &&
                messages.get( 0 ) != null && messages.get( 0 ).createDate != null ) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault() );
            simpleDateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );

            try {
                Date date = simpleDateFormat.parse( messages.get( 0 ).createDate );
                return date.getTime();
            } catch ( ParseException e1 ) {
                // Fall through to the format without milliseconds
            }

            // Try alternate date format
            simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault() );
            simpleDateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );

            try {
                Date dateFormat2 = simpleDateFormat.parse( messages.get( 0 ).createDate );
                return dateFormat2.getTime();
            } catch ( ParseException e ) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the first message's createDate unparsed, or an empty string.
     */
    public String getDatetime() {
        return messages != null && messages.size() > 0 &&
                messages.get( 0 ) != null && messages.get( 0 ).createDate != null ?
                messages.get( 0 ).createDate :
                "";
    }

    /**
     * Formatting is left to the first message itself; the createDate check keeps it from being
     * asked about a message without a date.
     */
    public String getHumanReadableTime() {
        return messages != null && messages.size() > 0 &&
                messages.get( 0 ) != null && messages.get( 0 ).createDate != null ?
                messages.get( 0 ).getHumanReadableTime() :
                "";
    }

    /**
     * The first message's content passes through TranslationUtils.parseTokenizedValues; null
     * content gives an empty string.
     */
    public String getSnippet() {
        return messages != null && messages.size() > 0 &&
                messages.get( 0 ) != null && messages.get( 0 ).content != null ?
                TranslationUtils.parseTokenizedValues( messages.get( 0 ).content ) :
                "";
    }
}
