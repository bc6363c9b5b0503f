/*
 * Stores app data as JSON text rows through a content provider and reads those rows back into
 * model and response objects with Gson. Each row is tagged with a DataType name, a property code,
 * a language code, a content version and a params key. Writers mostly delete the rows matching a
 * key and then insert one fresh row, so each key keeps a single current copy. Readers query by the
 * same columns, parse the data column, close the cursor in a finally block and, with a few
 * exceptions, return null when a row is missing or anything throws. Many keys come from
 * ContentManager and LanguagesManager static state at the moment of the call, so the current
 * property, selected language and content version must already be set for reads to find what was
 * written.
 */
package com.ixdarex.android.apps.mobilevalethelper.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.ShoppingCart;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationsResponseDetailsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponseDetailsProfileContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponseDetailsHomepageContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCartSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelLanguagesSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelPropertySettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OrderHistoryResponseDetailsGetOrdersContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletDeliveryLocationsResponseDetailsLocationsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletsResponseDetailsOutletsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SectionsResponseDetailsSectionsContent;
import com.ixdarex.android.apps.mobilevalethelper.database.contentproviders.DataContentProvider;
import com.ixdarex.android.apps.mobilevalethelper.database.tables.DataContentTable;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.CategoryItemsComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.SectionsComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only the application Context and reaches storage through its ContentResolver and the
 * provider's CONTENT_URI. Apart from that it keeps no data of its own. The only in-memory state it
 * touches belongs to other classes: the settings getters fill PropertyManager's static fields, and
 * getUser sets the user held by GuestManager.
 */
public class DataCacheHelper {

    /**
     * Log tag passed to every DebugLog call in this class.
     */
    private String TAG = "DataCacheHelper";

    /**
     * Readers check this for null and return null (or 0 for the version number) before doing
     * anything. Writers use it directly and so need a non-null context.
     */
    private Context mAppContext;

    /**
     * The context is kept exactly as given. Reads tolerate a null context; writes require a real
     * one.
     */
    public DataCacheHelper(Context appContext) {

        mAppContext = appContext;
    }

    /**
     * Each constant's name, produced by toString, is the text written to and matched against the
     * type column. Renaming or removing a constant therefore leaves rows stored under the old name
     * out of reach of every query here. The _BY_GUEST constants mirror their plain counterparts
     * but live in separate rows, which lets clearGuestData drop them without touching shared
     * content.
     */
    public enum DataType {
        STATIC_CONTENT,
        CART_SETTINGS,
        CMS_SETTINGS,
        PROPERTY_SETTINGS,
        LANGUAGE_SETTINGS,
        CONTENT_HOMEPAGE,
        CONTENT_SECTIONS_ITEMS,
        CONTENT_OUTLETS,
        CONTENT_OUTLET_SETTINGS,
        CONTENT_DELIVERY_AREAS,
        AIRPORTS_DATA, // airports content
        FORECAST_DATA,
        SHOPPING_CART, // saved carts
        GUEST_PROFILE, // guest profile
        USER_DETAILS, // guest details
        GV_USER_DETAILS,
        GV_ROOM_DETAILS,
        GV_ADD_ASSET_DETAILS,
        GUEST_CONVERSATIONS, // messages
        GUEST_ORDER_HISTORY, // Order History
        CONTENT_HOMEPAGE_BY_GUEST,
        CONTENT_SECTIONS_ITEMS_BY_GUEST,
        NON_VERIFIED_GUEST_FIELDS,
        NON_VERIFIED_GUEST_ORDER_HISTORY,
        /**
         * Marker row whose data column holds the decimal text of the content version last saved
         * for a property; see setContentVersionNumber and getContentVersionNumber.
         */
        CONTENT_VERSION
    }

    /**
     * For the current property only, removes the rows of the eight versioned content types whose
     * version column differs from the given one. Settings, forecast, carts, guest profile, user
     * details, conversations, order history, asset registration and the version marker itself are
     * left in place. Example: called with 7 after a refresh, a CONTENT_OUTLETS row stored at
     * version 6 is deleted and one stored at version 7 is kept.
     */
    public void deleteContentForOldVersion(int version) {

        DebugLog.d(TAG, "deleteContentForVersion");

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        // One where clause serves all eight deletes. Only the DataType in the first argument
        // changes between them; version and property are the same every time.
        String where = "type = ?"
                + " AND version <> ?"
                + " AND propertyCode = ?";
        // ContentManager.getPropertyCode() is read again for each delete, so all eight use
        // whatever property is current when each line runs.
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.STATIC_CONTENT, version, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_HOMEPAGE, version, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_SECTIONS_ITEMS, version, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_OUTLETS, version, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_OUTLET_SETTINGS, version, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_DELIVERY_AREAS, version, ContentManager.getPropertyCode()));

        // The per-guest homepage and section rows are versioned like the shared content and are
        // pruned by the same rule here, separately from clearGuestData.
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_HOMEPAGE_BY_GUEST, version, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST, version, ContentManager.getPropertyCode()));
    }

    /**
     * Replaces the static content row for exactly this property, language and version. The scoped
     * delete removes an earlier copy with the same key, so reads never face two rows for it. Rows
     * for other languages or versions are untouched; stale versions are removed by
     * deleteContentForOldVersion. The params column is stored as null, and the JsonObject is
     * stored as its JSON text.
     */
    public void insertStaticContent(String propertyCode, String langCode, int version, JsonObject data) {

        DebugLog.d(TAG, "insertStaticContent");

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND langCode = ?"
                + " AND version = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.STATIC_CONTENT, langCode, version, propertyCode));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                            DataContentTable.getContentValues(propertyCode, langCode, version,
                                    DataType.STATIC_CONTENT.toString(), null, data.toString()));
    }

	/**
	 * Looks up static content for the given property and language, but at the version
	 * ContentManager reports now rather than a version chosen by the caller. Content inserted
	 * under another version number is therefore not found until the two agree. Returns the parsed
	 * JsonObject, or null when the context is missing, no row matches, the data column is empty,
	 * or the query or parse throws.
	 */
	public JsonObject getStaticContent(String propertyCode, String langCode) {

        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        JsonObject jsonObject = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?";

            // The version argument goes through selectionArgs like the others, so an int version
            // of 3 is compared as the text "3".
            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI, DataContentTable.projection, where,
                    selectionArgs(DataType.STATIC_CONTENT, langCode, ContentManager.getContentVersionNumber(), propertyCode), null);
            if (_cursor != null) {

                String data = DataContentTable.getDataFromCursor(_cursor);
                // An empty or null data column means nothing is parsed, and the method keeps its
                // null result.
                if(TextUtils.isEmpty(data) == false) {

                    // A new Gson is built on every call. The date pattern only affects Date
                    // fields, so it plays no part when the text is parsed into a plain JsonObject
                    // tree.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();

                    jsonObject = gson.fromJson(data, JsonObject.class);
                }
            }
        }
        catch (Exception e) {
            // Failures are only printed, so the caller sees null exactly as it would for a missing
            // row.
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the cursor on every path, including after a parse
                // exception. An error raised while closing is printed and swallowed, so it never
                // replaces the result.
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Clears the locally cached signed-in guest by deleting six row types with no property,
     * language or version filter, so guest data for every property goes at once. Saved carts,
     * asset registration, non-verified guest fields and non-verified order history are not on this
     * list and survive the call.
     */
    public void clearGuestData() {

        deleteGuestProfile();
        deleteGuestDetailsProfile();
        deleteMessages();
        deleteGuestOrderHistory();
        deleteGuestSections();
        deleteGuestHomepage();
    }

    /**
     * Deletes every GUEST_PROFILE row regardless of property, language or version. The type name
     * is written into the where clause as a quoted literal, so no selection arguments are passed.
     */
    private void deleteGuestProfile() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GUEST_PROFILE.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Deletes every USER_DETAILS row for any property, with the same effect as the public
     * deleteUser.
     */
    private void deleteGuestDetailsProfile() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.USER_DETAILS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Removes all per-guest sections and category items, across every language, version, property
     * and params key.
     */
    private void deleteGuestSections() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Removes all per-guest homepage rows, across every language, version and property.
     */
    private void deleteGuestHomepage() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.CONTENT_HOMEPAGE_BY_GUEST.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Removes every saved cart regardless of property or params key, with the same effect as
     * clearCart(null).
     */
    private void deleteAllCarts() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.SHOPPING_CART.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Removes all cached guest conversations, with the same effect as the public
     * deleteGuestConversations.
     */
    private void deleteMessages() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GUEST_CONVERSATIONS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Removes only the verified guest order history. NON_VERIFIED_GUEST_ORDER_HISTORY rows are a
     * separate type and stay.
     */
    private void deleteGuestOrderHistory() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GUEST_ORDER_HISTORY.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * True when a USER_DETAILS row parses into a User. Because it works through getUser, it also
     * loads that user into GuestManager as a side effect.
     */
    public boolean isUserExists() {

        return getUser() != null;
    }

    /**
     * Keeps a single guest profile row. Every existing GUEST_PROFILE row, for any property, is
     * deleted before the new one is inserted under the current property, selected language and
     * content version. The stored text is guestProfileData.toString(), which getGuestProfile later
     * hands to Gson, so it has to be JSON that matches that class's fields.
     */
    public void insertGuestProfile(GuestProfileResponseDetailsProfileContent guestProfileData) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GUEST_PROFILE.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(ContentManager.getPropertyCode(),
                LanguagesManager.getSelectedLanguageCode(),
                ContentManager.getContentVersionNumber(),
                DataType.GUEST_PROFILE.toString(), null, guestProfileData.toString()));
    }

    /**
     * Reads the guest profile with no property, language or version filter, which matches the
     * unscoped delete in insertGuestProfile. Returns null when there is no row, the data is empty,
     * or parsing throws.
     */
    public GuestProfileResponseDetailsProfileContent getGuestProfile() {

        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        GuestProfileResponseDetailsProfileContent guestProfile = null;

        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = '" + DataType.GUEST_PROFILE.toString() + "'";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, null, null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    guestProfile = gson.fromJson(data, GuestProfileResponseDetailsProfileContent.class);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return guestProfile;
    }

    /**
     * Uses the same single-row pattern as the guest profile, for USER_DETAILS. The text from
     * user.toString() is what getUser parses back into a User.
     */
    public void saveUser(User user) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.USER_DETAILS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(ContentManager.getPropertyCode(),
                LanguagesManager.getSelectedLanguageCode(),
                ContentManager.getContentVersionNumber(),
                DataType.USER_DETAILS.toString(), null, user.toString()));
    }

    /**
     * Removes the stored user row only. The user already held in memory by GuestManager is not
     * touched here.
     */
    public void deleteUser() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.USER_DETAILS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Parses the stored USER_DETAILS row, sets the result into GuestManager, and returns
     * GuestManager.getUser(). The returned object is therefore whatever GuestManager holds after
     * that set. When no row exists, GuestManager is left as it was and null is returned, so an
     * in-memory user is not cleared by a failed read.
     */
    public User getUser() {

        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        User user = null;

        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = '" + DataType.USER_DETAILS.toString() + "'";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, null, null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    GuestManager.setUser(gson.fromJson(data, User.class));
                    user = GuestManager.getUser();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Keeps one forecast row per property. The delete is scoped to the current property, so
     * forecasts cached for other properties remain. Language and version are written with the row
     * but are not used when it is read back.
     */
    public void insertForecast(ForecastResponseDetailsForecastContent forecastData) {

        DebugLog.d(TAG, "insertForecast");

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.FORECAST_DATA, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(ContentManager.getPropertyCode(),
                LanguagesManager.getSelectedLanguageCode(),
                ContentManager.getContentVersionNumber(),
                DataType.FORECAST_DATA.toString(), null, forecastData.toString()));
    }

    /**
     * Reads the forecast for the current property with no language or version filter, so a
     * forecast saved under an earlier content version is still returned.
     */
    public ForecastResponseDetailsForecastContent getForecast() {

        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        ForecastResponseDetailsForecastContent forecast = null;

        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND propertyCode = ?";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.FORECAST_DATA, ContentManager.getPropertyCode()), null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    forecast = gson.fromJson(data, ForecastResponseDetailsForecastContent.class);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return forecast;
    }

    /**
     * The delete is keyed on ContentManager's current property code, while the new row is written
     * with the propertyCode argument, a null language and the given version. When the two codes
     * are the same, the old row is replaced rather than piling up.
     */
    public void insertCartSettings(String propertyCode, int version,
										HotelCartSettingsContent cartSettings) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CART_SETTINGS, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, null, version,DataType.CART_SETTINGS.toString(),
                        null,cartSettings.toString()));
    }

    /**
     * Follows the same delete-then-insert as cart settings, for CMS settings. Writing here only
     * changes the table; PropertyManager.mHotelCMSSettings is not touched, so getCMSSettings keeps
     * returning a value it has already loaded.
     */
    public void insertCMSSettings(String propertyCode, int version,
                                           HotelCMSSettingsContent cmsSettings) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CMS_SETTINGS, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, null, version,
                        DataType.CMS_SETTINGS.toString(), null,cmsSettings.toString()));
    }

	// returns the in-memory CMS settings if present, otherwise loads and caches them
    public HotelCMSSettingsContent getCMSSettings() {

		// The static field works as a process-wide cache shared with PropertyManager. Once it is
		// non-null, the table is not queried again by this method.
		if(PropertyManager.mHotelCMSSettings != null)
			return PropertyManager.mHotelCMSSettings;

		if(mAppContext == null)
			return null;

        Cursor _cursor = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND propertyCode = ?";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CMS_SETTINGS, ContentManager.getPropertyCode()), null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    // The result is stored in PropertyManager before it is returned, which lets
                    // the check at the top short-circuit on later calls. A missing or empty row
                    // leaves the field null, so the next call queries again.
                    PropertyManager.mHotelCMSSettings = gson.fromJson(data, HotelCMSSettingsContent.class);
					return PropertyManager.mHotelCMSSettings;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the row is missing or empty or an exception was caught; the static field is
        // left null in these cases.
        return null;
    }

    /**
     * Follows the same delete-then-insert as the other settings, for property settings. The
     * in-memory PropertyManager.mPropertySettings is not updated by this write.
     */
    public void insertPropertySettings(String propertyCode, int version,
										HotelPropertySettingsContent propertySettings) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.PROPERTY_SETTINGS, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, null, version,
						DataType.PROPERTY_SETTINGS.toString(), null,propertySettings.toString()));
    }

	// returns the in-memory property settings if present, otherwise loads and caches them
    public HotelPropertySettingsContent getPropertySettings() {

		// Same static-field cache rule as getCMSSettings: a non-null value in PropertyManager is
		// returned without reading the table.
		if(PropertyManager.mPropertySettings != null)
			return PropertyManager.mPropertySettings;

		if(mAppContext == null)
			return null;

        Cursor _cursor = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND propertyCode = ?";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.PROPERTY_SETTINGS, ContentManager.getPropertyCode()), null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    // Caches the parsed property settings for the whole process before returning
                    // them.
                    PropertyManager.mPropertySettings =
							gson.fromJson(data, HotelPropertySettingsContent.class);
					return PropertyManager.mPropertySettings;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stores the whole language settings object. getLanguagesSettings later returns only its
     * languages list.
     */
    public void insertLanguages(String propertyCode, int version,
										HotelLanguagesSettingsContent languagesSettings) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.LANGUAGE_SETTINGS, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, null, version,
						DataType.LANGUAGE_SETTINGS.toString(), null,languagesSettings.toString()));
    }

    /**
     * Returns the languages list from the current property's LANGUAGE_SETTINGS row, with no
     * version or language filter. Unlike the CMS and property settings, it is parsed again on
     * every call rather than kept in memory. Returns null when the row is missing, the languages
     * field is absent, or parsing throws.
     */
    public ArrayList<Language> getLanguagesSettings() {

        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        ArrayList<Language> languages = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND propertyCode = ?";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.LANGUAGE_SETTINGS, ContentManager.getPropertyCode()), null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    HotelLanguagesSettingsContent languageSettings = gson.fromJson(data, HotelLanguagesSettingsContent.class);
                    if (languageSettings != null) {
                        languages = languageSettings.languages;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return languages;
    }

    /**
     * Replaces the shared homepage for one property, language and version. The delete removes only
     * the copy with that exact key, so other languages and versions stay until
     * deleteContentForOldVersion prunes old versions.
     */
    public void insertHomePageContent(String propertyCode, String langCode, int version, HomePageResponseDetailsHomepageContent homepage) {

        DebugLog.d(TAG, "insertHomePageContent");

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND langCode = ?"
                + " AND version = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_HOMEPAGE, langCode, version, propertyCode));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, langCode, version,
                        DataType.CONTENT_HOMEPAGE.toString(), null, homepage.toString()));
    }

    /**
     * Same as insertHomePageContent but stored as CONTENT_HOMEPAGE_BY_GUEST. clearGuestData
     * removes these rows while the shared homepage rows stay.
     */
    public void insertHomePageContentByGuest(String propertyCode, String langCode, int version, HomePageResponseDetailsHomepageContent homepage) {

        DebugLog.d(TAG, "insertHomePageContentByGuest");

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = ?"
                + " AND langCode = ?"
                + " AND version = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_HOMEPAGE_BY_GUEST, langCode, version, propertyCode));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, langCode, version,
                        DataType.CONTENT_HOMEPAGE_BY_GUEST.toString(), null, homepage.toString()));
    }

    /**
     * Uses the language LanguagesManager has selected at call time; the overload below does the
     * query.
     */
    public HomePageResponseDetailsHomepageContent getHomePageContent() {
        return getHomePageContent(LanguagesManager.getSelectedLanguageCode());
    }

    /**
     * Guest-specific counterpart of the overload above, again using the language selected at call
     * time.
     */
    public HomePageResponseDetailsHomepageContent getHomePageContentByGuest() {
        return getHomePageContentByGuest(LanguagesManager.getSelectedLanguageCode());
    }

    /**
     * Builds the where clause step by step, so the language and version filters are added only
     * when usable. Returns the parsed homepage, or null when the context is missing, no row
     * matches, or anything throws.
     */
    public HomePageResponseDetailsHomepageContent getHomePageContent(String langCode) {

        if(mAppContext == null)
            return null;

        // Starts at "0" so that, if reading the version throws, the version filter below is
        // dropped and rows of every version can match.
        String version = "0";
		try {
			version = Integer.toString(ContentManager.getContentVersionNumber());
		} catch (Exception e) {
		}

        Cursor c = null;
        HomePageResponseDetailsHomepageContent homepage = null;
        try {
			String propertyCode = ContentManager.getPropertyCode();
			DebugLog.d(TAG, "getHomePageContent for propertyCode: " + propertyCode);

			DataContentProvider contentProvider = new DataContentProvider(mAppContext);

			// Arguments are added in the same order as their placeholders. Example: langCode "en"
			// with version 4 gives "type = ? AND propertyCode = ? AND langCode = ? AND version =
			// ?" with the arguments CONTENT_HOMEPAGE, the property code, "en" and "4".
			ArrayList<Object> whereArgs = new ArrayList<Object>();
			String where = "type = ?"
					+ " AND propertyCode"
					+ " = ?";
			// The enum constant is added as-is; selectionArgs later turns it into its name text.
			whereArgs.add(DataType.CONTENT_HOMEPAGE);
			whereArgs.add(propertyCode);

			// narrow by language only when one is given
			if(langCode != null) {
				where += " AND langCode"
						+ " = ?";
				whereArgs.add(langCode);
			}

			// "0" means no known version, so the version filter is skipped
			if(!version.equals("0")) {
				where += " AND version"
					+ " = ?";
				whereArgs.add(version);
			}

            // whereArgs.toArray() yields an Object[], which Java passes as the varargs array
            // itself. Each element therefore becomes its own selection argument rather than one
            // nested argument.
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, selectionArgs(whereArgs.toArray()), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    homepage = gson.fromJson(data, HomePageResponseDetailsHomepageContent.class);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homepage;
    }

    /**
     * Mirrors getHomePageContent for the per-guest type, with the same rules: a null langCode
     * drops the language filter, and a version of "0" drops the version filter.
     */
    public HomePageResponseDetailsHomepageContent getHomePageContentByGuest(String langCode) {

        if(mAppContext == null)
            return null;

        String version = "0";
        try {
            version = Integer.toString(ContentManager.getContentVersionNumber());
        } catch (Exception e) {
        }

        Cursor c = null;
        HomePageResponseDetailsHomepageContent homepage = null;
        try {
            String propertyCode = ContentManager.getPropertyCode();
            DebugLog.d(TAG, "getHomePageContent for propertyCode: " + propertyCode);

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);

            ArrayList<Object> whereArgs = new ArrayList<Object>();
            String where = "type = ?"
                    + " AND propertyCode"
                    + " = ?";
            // Only the DataType differs from the shared homepage query, so guest and shared
            // homepages never match each other's rows.
            whereArgs.add(DataType.CONTENT_HOMEPAGE_BY_GUEST);
            whereArgs.add(propertyCode);

            // narrow by language only when one is given
            if(langCode != null) {
                where += " AND langCode"
                        + " = ?";
                whereArgs.add(langCode);
            }

            // "0" means no known version, so the version filter is skipped
            if(!version.equals("0")) {
                where += " AND version"
                        + " = ?";
                whereArgs.add(version);
            }

            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, selectionArgs(whereArgs.toArray()), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    homepage = gson.fromJson(data, HomePageResponseDetailsHomepageContent.class);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homepage;
    }

    /**
     * Stores the sections and category items under a params key. An empty or null params becomes
     * "0", the key for the default sections and items, so reads that pass empty params hit that
     * same row. A guestFlag of 0 selects the shared type and any other value the per-guest type.
     * The delete and the insert use the same type, which keeps one row per key.
     */
    public void insertSectionsCategoryItems(String propertyCode, String langCode, int version, String params,
										SectionsResponseDetailsSectionsContent sections, int guestFlag) {

        if(TextUtils.isEmpty(params))
            params = "0"; // for default sections/items

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        String where = "type = ?"
                + " AND langCode = ?"
                + " AND version = ?"
                + " AND propertyCode = ?"
                + " AND params = ?";
        DataType type;
        if (guestFlag == 0) {
            type = DataType.CONTENT_SECTIONS_ITEMS;
        } else {
            type = DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST;
        }
        DebugLog.d(TAG, "insertSectionsCategoryItems: " + where);
        // The delete is scoped to the full key, including params, so section rows stored under
        // other params keys are kept.
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(type, langCode, version, propertyCode, params));

        // The insert repeats the type choice made above. Both branches store the same params and
        // payload and differ only in the type name written.
        if (guestFlag == 0) {
            mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                    DataContentTable.getContentValues(propertyCode, langCode, version,
                            DataType.CONTENT_SECTIONS_ITEMS.toString(), params, sections.toString()));
        } else {
            mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                    DataContentTable.getContentValues(propertyCode, langCode, version,
                            DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST.toString(), params, sections.toString()));

        }
    }

    /**
     * Returns the category items whose categoryCode equals the given code, ignoring case, from the
     * CONTENT_SECTIONS_ITEMS row for the selected language, current version, current property and
     * params. Returns null when there is no row, no categoryItems list, or an exception; returns
     * an empty list when the row exists but nothing matches. Example: "drinks" matches items coded
     * "DRINKS" and "Drinks".
     */
    public ArrayList<CategoryItem> getCategoryItems(String params, String categoryCode) {

        if(mAppContext == null)
            return null;

        if(TextUtils.isEmpty(params))
            params = "0";

        // If the version lookup throws, "0" stays and only rows stored with version 0 match,
        // unlike getHomePageContent, which drops the version filter in that case.
        String version = "0";
        try {
            version = Integer.toString(ContentManager.getContentVersionNumber());
        } catch (Exception e) {
        }

        Cursor c = null;
        ArrayList<CategoryItem> categoryItems = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?"
                    + " AND params = ?";

            DebugLog.d(TAG, "getCategoryItems: " + where);

            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode(), params), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                    if (sections != null && sections.categoryItems != null) {
                        categoryItems = new ArrayList<CategoryItem>();
                        for (CategoryItem categoryItem : sections.categoryItems) {
                            // An item with a null categoryCode raises an exception here, and the
                            // catch below then makes the whole call return null.
                            if(categoryItem.categoryCode.equalsIgnoreCase(categoryCode))
                                categoryItems.add(categoryItem);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return categoryItems;
    }

    /**
     * Same filtering as getCategoryItems but over the CONTENT_SECTIONS_ITEMS_BY_GUEST row for the
     * same key. Empty params again map to "0".
     */
    public ArrayList<CategoryItem> getCategoryItemsByGuest(String params, String categoryCode) {

        if(mAppContext == null)
            return null;

        if(TextUtils.isEmpty(params))
            params = "0";

        String version = "0";
        try {
            version = Integer.toString(ContentManager.getContentVersionNumber());
        } catch (Exception e) {
        }

        Cursor c = null;
        ArrayList<CategoryItem> categoryItems = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?"
                    + " AND params = ?";

            DebugLog.d(TAG, "getCategoryItems: " + where);

            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode(), params), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                    if (sections != null && sections.categoryItems != null) {
                        categoryItems = new ArrayList<CategoryItem>();
                        for (CategoryItem categoryItem : sections.categoryItems) {
                            if(categoryItem.categoryCode.equalsIgnoreCase(categoryCode))
                                categoryItems.add(categoryItem);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return categoryItems;
    }

    /**
     * Unlike getOutletSections, this query has no params filter. It walks every
     * CONTENT_SECTIONS_ITEMS row for the selected language, current version and current property,
     * concatenates their sections and sorts them with SectionsComparator. Example: two params rows
     * holding 3 and 2 sections give one sorted list of 5.
     */
    public ArrayList<Section> getAllSections(){

        if(mAppContext == null)
            return null;

        Cursor c = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?";
            DebugLog.d(TAG, "getOutletSections: " + where);
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode()), null);
            if (c != null) {
                // One Gson instance serves every row in the loop below.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                ArrayList<Section> allSections = new ArrayList<Section>();
                // Rows are stepped through with moveToNext and read with getData, whereas the
                // single-row readers hand the whole cursor to getDataFromCursor.
                while (c.moveToNext()) {
                    String data = DataContentTable.getData(c);
                    if (TextUtils.isEmpty(data) == false) {
                        SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                        if (sections != null && sections.sections != null && sections.sections.size() > 0) {
                            allSections.addAll(sections.sections);
                        }
                    }
                }
                // An empty result is reported as null rather than as an empty list, so callers
                // only need a null check.
                if (allSections.size() > 0) {
                    Collections.sort(allSections, new SectionsComparator());
                    return  allSections;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Per-guest counterpart of getAllSections: it merges and sorts sections from every
     * CONTENT_SECTIONS_ITEMS_BY_GUEST row for the selected language, current version and current
     * property.
     */
    public ArrayList<Section> getAllSectionsByGuest(){

        if(mAppContext == null)
            return null;

        Cursor c = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?";
            DebugLog.d(TAG, "getOutletSections: " + where);
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode()), null);
            if (c != null) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                ArrayList<Section> allSections = new ArrayList<Section>();
                while (c.moveToNext()) {
                    String data = DataContentTable.getData(c);
                    if (TextUtils.isEmpty(data) == false) {
                        SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                        if (sections != null && sections.sections != null && sections.sections.size() > 0) {
                            allSections.addAll(sections.sections);
                        }
                    }
                }
                if (allSections.size() > 0) {
                    Collections.sort(allSections, new SectionsComparator());
                    return  allSections;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Same merge as getAllSections, but over categoryItems and sorted with
     * CategoryItemsComparator. Items that appear in several params rows are all kept, because
     * addAll does not remove duplicates.
     */
    public ArrayList<CategoryItem> getAllCategoryItems(){

        if(mAppContext == null)
            return null;

        Cursor c = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?";
            DebugLog.d(TAG, "getOutletSections: " + where);
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode()), null);
            if (c != null) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                ArrayList<CategoryItem> allCategoryItems = new ArrayList<CategoryItem>();
                // Logs how many rows matched, before any of them is parsed.
                DebugLog.d(TAG, "cursor getCount: " + c.getCount());
                while (c.moveToNext()) {
                    String data = DataContentTable.getData(c);
                    if (TextUtils.isEmpty(data) == false) {
                        SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                        if (sections != null && sections.categoryItems != null && sections.categoryItems.size() > 0) {
                            allCategoryItems.addAll(sections.categoryItems);
                        }
                    }
                }
                if (allCategoryItems.size() > 0) {
                    Collections.sort(allCategoryItems, new CategoryItemsComparator());
                    return  allCategoryItems;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Per-guest counterpart of getAllCategoryItems. It merges and sorts category items from every
     * CONTENT_SECTIONS_ITEMS_BY_GUEST row for the selected language, current version and property,
     * and returns null when none are found.
     */
    public ArrayList<CategoryItem> getAllCategoryItemsByGuest(){

        if(mAppContext == null)
            return null;

        Cursor c = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?";
            DebugLog.d(TAG, "getOutletSections: " + where);
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode()), null);
            if (c != null) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                ArrayList<CategoryItem> allCategoryItems = new ArrayList<CategoryItem>();
                DebugLog.d(TAG, "cursor getCount: " + c.getCount());
                while (c.moveToNext()) {
                    String data = DataContentTable.getData(c);
                    if (TextUtils.isEmpty(data) == false) {
                        SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                        if (sections != null && sections.categoryItems != null && sections.categoryItems.size() > 0) {
                            allCategoryItems.addAll(sections.categoryItems);
                        }
                    }
                }
                if (allCategoryItems.size() > 0) {
                    Collections.sort(allCategoryItems, new CategoryItemsComparator());
                    return  allCategoryItems;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

	/**
	 * Uses the language selected at call time; the overload below does the lookup.
	 */
	public ArrayList<Section> getOutletSections(String params) {
		return getOutletSections(params, LanguagesManager.getSelectedLanguageCode());
	}

	/**
	 * Returns the sections of the single row keyed by params ("0" when empty) in stored order,
	 * without sorting. The result can be a null list when the row's JSON has no sections.
	 */
	public ArrayList<Section> getOutletSections(String params, String langCode) {

        if(mAppContext == null)
            return null;

        if(TextUtils.isEmpty(params))
            params = "0";

        String version = "0";
        try {
            version = Integer.toString(ContentManager.getContentVersionNumber());
        } catch (Exception e) {
        }

        Cursor c = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?"
                    + " AND params = ?";
            DebugLog.d(TAG, "getOutletSections: " + where);
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS, langCode,
                            version, ContentManager.getPropertyCode(), params), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                    if (sections != null) {
                        return  sections.sections;

                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    /**
     * Per-guest sections for the given language. There is no params filter, so if several
     * per-guest rows match, which one is read is left to DataContentTable.getDataFromCursor.
     */
    public ArrayList<Section> getGuestSections(String langCode) {

        if(mAppContext == null)
            return null;

        Cursor c = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?";
            DebugLog.d(TAG, "getGuestSections: " + where);
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_SECTIONS_ITEMS_BY_GUEST, langCode,
                            version, ContentManager.getPropertyCode()), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    SectionsResponseDetailsSectionsContent sections = gson.fromJson(data, SectionsResponseDetailsSectionsContent.class);
                    if (sections != null) {
                        return  sections.sections;

                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    /**
     * Replaces the outlets row for one property, language and version. Params is stored as null,
     * because outlet rows are not split by params.
     */
    public void insertOutlets(String propertyCode, String langCode, int version, OutletsResponseDetailsOutletsContent outlets) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        String where = "type = ?"
                + " AND langCode = ?"
                + " AND version = ?"
                + " AND propertyCode = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_OUTLETS, langCode, version, propertyCode));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, langCode, version,
                        DataType.CONTENT_OUTLETS.toString(), null, outlets.toString()));
    }

    /**
     * Returns the outlets list for the selected language, current version and current property,
     * with each outlet's settings attached by looking them up with its code. An outlet with no
     * settings row gets null settings. An empty outlets list makes the method return null.
     */
    public ArrayList<Outlet> getOutlets() {

        if(mAppContext == null)
            return null;

        Cursor c = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?";
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_OUTLETS, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode()), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    OutletsResponseDetailsOutletsContent outlets = gson.fromJson(data, OutletsResponseDetailsOutletsContent.class);
                    if (outlets != null && outlets.outlets.size() > 0) {
                        for (Outlet outlet : outlets.outlets) {
                            // getOutletSettings runs its own query while this cursor is still
                            // open. Settings rows are keyed by the outlet code in params and not
                            // by language.
                            OutletSettings outletSettings = getOutletSettings(outlet.code);
                            outlet.outletSettings = outletSettings;
                        }
                        return outlets.outlets;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Outlet settings do not depend on language: the language is stored as null and is used
     * neither in the delete nor in the read. Params holds the outlet code, which is how getOutlets
     * finds these rows through outlet.code.
     */
    public void insertOutletSettings(String propertyCode, int version, String params, OutletSettings outletSettings) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        String where = "type = ?"
                + " AND version = ?"
                + " AND propertyCode = ?"
                + " AND params = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_OUTLET_SETTINGS, version, propertyCode, params));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, null, version,
						DataType.CONTENT_OUTLET_SETTINGS.toString(), params, outletSettings.toString()));
    }

    /**
     * Returns the settings row whose params equals the given outlet code, for the current version
     * and property. Returns null when the row is missing, empty, or fails to parse.
     */
    public OutletSettings getOutletSettings(String params) {

        if(mAppContext == null)
            return null;

        Cursor c = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?"
                    + " AND params = ?";
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_OUTLET_SETTINGS, version,
                            ContentManager.getPropertyCode(), params), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    OutletSettings outletSettings = gson.fromJson(data, OutletSettings.class);
                    return outletSettings;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

	// every delivery location is tagged with the code of the area it belongs to
	public void insertDeliveryAreas(String propertyCode, String langCode, int version,
									String params, OutletDeliveryLocationsResponseDetailsLocationsContent deliveryAreas) {

        // Nothing is deleted or written when the area list is null or empty, so an earlier cached
        // row with the same key stays in place.
        if(deliveryAreas != null && deliveryAreas.deliveryLocationAreas != null && deliveryAreas.deliveryLocationAreas.size() > 0) {

            for (DeliveryLocationArea deliveryLocationArea : deliveryAreas.deliveryLocationAreas) {
                // Areas that are null or have no locations are skipped by the tagging loop but are
                // still stored in the payload as they are.
                if(deliveryLocationArea != null && deliveryLocationArea.deliveryLocations != null && deliveryLocationArea.deliveryLocations.size() > 0) {
                    for (DeliveryLocation deliveryLocation : deliveryLocationArea.deliveryLocations) {
                        // The area code is copied onto each location before toString() produces
                        // the stored text. The saved JSON therefore carries it, and the objects
                        // passed in are changed as a side effect.
                        deliveryLocation.areaCode = deliveryLocationArea.code;
                    }
                }
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?"
                    + " AND params = ?";
            // The delete is scoped to the full key, including params, so delivery areas for other
            // params values remain.
            mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                    selectionArgs(DataType.CONTENT_DELIVERY_AREAS, langCode, version, propertyCode, params));

            mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                    DataContentTable.getContentValues(propertyCode, langCode, version,
                            DataType.CONTENT_DELIVERY_AREAS.toString(), params, deliveryAreas.toString()));
        }
    }

    /**
     * Returns the delivery areas stored under params for the selected language, current version
     * and current property. The result is the parsed list, which may itself be null, or null when
     * no row is found.
     */
    public ArrayList<DeliveryLocationArea> getOutletDeliveryAreas(String params) {

        if(mAppContext == null)
            return null;

        Cursor c = null;
        ArrayList<DeliveryLocationArea> deliveryLocationAreas = null;
        try {
            String version = "0";
            try {
                version = Integer.toString(ContentManager.getContentVersionNumber());
            } catch (Exception e) {
            }

            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?"
                    + " AND langCode = ?"
                    + " AND version = ?"
                    + " AND propertyCode = ?"
                    + " AND params = ?";
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI,
                    DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_DELIVERY_AREAS, LanguagesManager.getSelectedLanguageCode(),
                            version, ContentManager.getPropertyCode(), params), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    OutletDeliveryLocationsResponseDetailsLocationsContent deliveryAreas = gson.fromJson(data, OutletDeliveryLocationsResponseDetailsLocationsContent.class);
                    if (deliveryAreas != null) {
                        return deliveryAreas.deliveryLocationAreas;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // deliveryLocationAreas is never assigned, so this line always returns null. Results come
        // only from the return inside the try.
        return deliveryLocationAreas;
    }

    /**
     * With a null argument, every SHOPPING_CART row for any property is deleted. Otherwise only
     * rows with that params value go. whereArgs is rebuilt together with the clause so that the
     * argument count matches the placeholders.
     */
    public void clearCart(String paramsParam) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        String where = "type = ?";
        String[] whereArgs = selectionArgs(DataType.SHOPPING_CART);
        if(paramsParam != null) {
            where += " AND params = ?";
            whereArgs = selectionArgs(DataType.SHOPPING_CART, paramsParam);
        }
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, whereArgs);
    }

    /**
     * The delete is keyed only on type and params, so a cart saved under the same params for
     * another property or language is replaced as well. A null cart just deletes without
     * inserting. A null params is sent as the text "null" by selectionArgs.
     */
    public void saveCart(String propertyCode, String langCode, int version, String params, ShoppingCart cart) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        String where = "type = ?"
                + " AND params = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.SHOPPING_CART, params));

        if (cart != null) {
            mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                    DataContentTable.getContentValues(propertyCode, langCode, version,
                            DataType.SHOPPING_CART.toString(), params, cart.toString()));
        }
    }

    /**
     * Loads every saved cart regardless of property, language or params. Returns an empty list
     * when there are no rows, and null only when there is no context or cursor. An exception while
     * parsing ends the loop and returns the carts read so far.
     */
    public ArrayList<ShoppingCart> getAllCarts() {

        if (mAppContext == null)
            return null;

        Cursor _cursor = null;
        ArrayList<ShoppingCart> carts= null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = '"
                    + DataType.SHOPPING_CART.toString() + "'";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, null, null);
            if (_cursor != null) {
                carts = new ArrayList<ShoppingCart>();
                while (_cursor.moveToNext()) {
                    String data = DataContentTable.getData(_cursor);
                    if (TextUtils.isEmpty(data) == false) {
                        // A new Gson is built for each row here, unlike the multi-row readers
                        // above, which share one instance across the loop.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                        ShoppingCart savedCart = gson.fromJson(data, ShoppingCart.class);
                        carts.add(savedCart);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return carts;
    }

    /**
     * Keeps one asset registration row for any property. All earlier rows are deleted, and the new
     * one is stored under the current property, language and version.
     */
    public void addAssetRegistration(RegisterAssetResponseDetailsAssetContent assetDetails) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GV_ADD_ASSET_DETAILS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(ContentManager.getPropertyCode(),
                LanguagesManager.getSelectedLanguageCode(),
                ContentManager.getContentVersionNumber(),
                DataType.GV_ADD_ASSET_DETAILS.toString(), null, assetDetails.toString()));
    }

    /**
     * Removes every stored asset registration regardless of property. clearGuestData does not call
     * this.
     */
    public void deleteAssetRegistration() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GV_ADD_ASSET_DETAILS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Reads the asset registration without property, language or version filters. Returns null if
     * there is no row, the data is empty, or parsing fails.
     */
    public RegisterAssetResponseDetailsAssetContent getAssetRegistration() {

        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        RegisterAssetResponseDetailsAssetContent assetDetails = null;

        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = '" + DataType.GV_ADD_ASSET_DETAILS.toString() + "'";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, null, null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    assetDetails = gson.fromJson(data, RegisterAssetResponseDetailsAssetContent.class);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return assetDetails;
    }

    /**
     * Keeps one conversations row across all properties, replacing any earlier one. The stored
     * text is conversation.toString().
     */
    public void saveGuestConversations(ConversationsResponseDetailsContent conversation) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GUEST_CONVERSATIONS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(ContentManager.getPropertyCode(),
                LanguagesManager.getSelectedLanguageCode(),
                ContentManager.getContentVersionNumber(),
                DataType.GUEST_CONVERSATIONS.toString(), null, conversation.toString()));
    }

    /**
     * Public form of the private deleteMessages, removing every GUEST_CONVERSATIONS row.
     */
    public void deleteGuestConversations() {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);

        String where = "type = '" + DataType.GUEST_CONVERSATIONS.toString() + "'";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where, null);
    }

    /**
     * Returns just the conversations list from the stored response. Returns null when there is no
     * row, the list is absent, or parsing fails.
     */
    public ArrayList<Conversation> getGuestConversations() {

        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        ArrayList<Conversation> conversations = null;

        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = '" + DataType.GUEST_CONVERSATIONS.toString() + "'";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, null, null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    ConversationsResponseDetailsContent conversation = gson.fromJson(data, ConversationsResponseDetailsContent.class);
                    if (conversation != null) {
                        conversations = conversation.conversations;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return conversations;
    }

	/**
	 * Replaces the single verified order history row for all properties with the given response,
	 * stored under the current property, language and version.
	 */
	public void saveGuestOrderHistory(
			OrderHistoryResponseDetailsGetOrdersContent orderHistory) {
		DataContentProvider contentProvider = new DataContentProvider(mAppContext);

		String where = "type = '"
				+ DataType.GUEST_ORDER_HISTORY.toString() + "'";

		mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI,
				where, null);

		mAppContext.getContentResolver().insert(
				contentProvider.CONTENT_URI,
				DataContentTable.getContentValues(
						ContentManager.getPropertyCode(),
						LanguagesManager.getSelectedLanguageCode(),
						ContentManager.getContentVersionNumber(),
						DataType.GUEST_ORDER_HISTORY.toString(), null,
						orderHistory.toString()));
	}

	/**
	 * Same single-row replacement for non-verified order history, except that a null argument only
	 * deletes, leaving no row behind.
	 */
	public void saveNonVerifiedGuestOrderHistory(
			OrderHistoryResponseDetailsGetOrdersContent orderHistory) {
		DataContentProvider contentProvider = new DataContentProvider(mAppContext);

		String where = "type = '"
				+ DataType.NON_VERIFIED_GUEST_ORDER_HISTORY.toString() + "'";

		mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI,
				where, null);
        if (orderHistory != null) {
            mAppContext.getContentResolver().insert(
                    contentProvider.CONTENT_URI,
                    DataContentTable.getContentValues(
                            ContentManager.getPropertyCode(),
                            LanguagesManager.getSelectedLanguageCode(),
                            ContentManager.getContentVersionNumber(),
                            DataType.NON_VERIFIED_GUEST_ORDER_HISTORY.toString(), null,
                            orderHistory.toString()));
        }
	}

    /**
     * Merges both histories with verified orders first and non-verified orders appended. It never
     * returns null: a missing side becomes an empty list. The list returned is the one Gson built
     * for the verified history when that exists, with the non-verified items added onto it.
     */
    public ArrayList<OrderHistoryItem> getGuestOrderHistory() {
        ArrayList<OrderHistoryItem> orders = getGuestOrderHistory(DataType.GUEST_ORDER_HISTORY);
        ArrayList<OrderHistoryItem> nonVerifiedOrders = getNonVerifiedGuestOrderHistory();

        orders = orders == null ? new ArrayList<OrderHistoryItem>() : orders;
        nonVerifiedOrders = nonVerifiedOrders == null ? new ArrayList<OrderHistoryItem>() : nonVerifiedOrders;

        orders.addAll(nonVerifiedOrders);

        return orders;
    }

    /**
     * Reads only the NON_VERIFIED_GUEST_ORDER_HISTORY row and returns its orders, or null.
     */
    public ArrayList<OrderHistoryItem> getNonVerifiedGuestOrderHistory() {

        ArrayList<OrderHistoryItem> orders = getGuestOrderHistory(DataType.NON_VERIFIED_GUEST_ORDER_HISTORY);
        return orders;
    }

    /**
     * Shared reader for both order-history types, chosen by dataType. Returns the parsed orders
     * list, or null when the context, the row or the data is missing or parsing fails.
     */
    private ArrayList<OrderHistoryItem> getGuestOrderHistory(DataType dataType) {
        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        ArrayList<OrderHistoryItem> orders = null;
        OrderHistoryResponseDetailsGetOrdersContent orderHistory = null;

        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = '" + dataType.toString() + "'";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, null, null);
            if (_cursor != null) {
                String data = DataContentTable.getDataFromCursor(_cursor);
                if(TextUtils.isEmpty(data) == false) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();
                    orderHistory = gson.fromJson(data, OrderHistoryResponseDetailsGetOrdersContent.class);
                    if (orderHistory != null)
                        orders = orderHistory.orders;

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orders;
    }

    /**
     * A null list returns at once and leaves the stored rows as they were. The container copies
     * params into outletCode so that the key travels inside the JSON; getAllNonVerifiedGuestFields
     * rebuilds its map from that field. The delete is keyed on type and params only.
     */
    public void saveNonVerifiedGuestFields(String propertyCode, String langCode, int version, String params,
                                           ArrayList<NonVerifiedGuestField> nonVerifiedGuestFields) {

        if (nonVerifiedGuestFields == null)
            return;
        NonVerifiedGuestFieldsContainer container = new NonVerifiedGuestFieldsContainer(params, nonVerifiedGuestFields);

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        String where = "type = ?"
                + " AND params = ?";
        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.NON_VERIFIED_GUEST_FIELDS, params));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(propertyCode, langCode, version,
                        DataType.NON_VERIFIED_GUEST_FIELDS.toString(), params, container.toString()));
    }

    /**
     * Builds a map from outlet code to that outlet's non-verified guest fields, across every
     * property. Returns an empty map when there are no rows and null when there is no context or
     * cursor. If two rows share an outlet code, the one read later overwrites the earlier entry.
     */
    public Map<String, ArrayList<NonVerifiedGuestField>>getAllNonVerifiedGuestFields() {
        if(mAppContext == null)
            return null;

        Cursor _cursor = null;
        Map<String, ArrayList<NonVerifiedGuestField>> nonVerifiedGuestFields = null;

        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = '" + DataType.NON_VERIFIED_GUEST_FIELDS.toString() + "'";

            _cursor = mAppContext.getContentResolver().query(contentProvider.CONTENT_URI,
                    DataContentTable.projection, where, null, null);
            if (_cursor != null) {

                nonVerifiedGuestFields = new HashMap<String, ArrayList<NonVerifiedGuestField>>();

                while (_cursor.moveToNext()) {
                    String data = DataContentTable.getData(_cursor);
                    // Only null is skipped here. An empty string reaches Gson, which returns null
                    // for empty input, and the container check below then drops it.
                    if (data == null)
                        continue;
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm").create();

                    NonVerifiedGuestFieldsContainer container = gson.fromJson(data, NonVerifiedGuestFieldsContainer.class);
                    if (container != null && container.outletCode != null)
                        nonVerifiedGuestFields.put(container.outletCode, container.content);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nonVerifiedGuestFields;
    }

    /**
     * Parses the data column of the current property's CONTENT_VERSION row as an int; for example,
     * stored text "12" gives 12. Returns 0 when there is no context or cursor, or when the text is
     * null or not a number, because Integer.parseInt then throws and the catch falls through to
     * the final return.
     */
    public int getContentVersionNumber() {

        if(mAppContext == null)
            return 0;

        Cursor c = null;
        try {
            DataContentProvider contentProvider = new DataContentProvider(mAppContext);
            String where = "type = ?" +
                    " AND propertyCode = ?";
            DebugLog.d(TAG, "getContentVersionNumber: " + where);
            c = mAppContext.getContentResolver().query(
                    contentProvider.CONTENT_URI, DataContentTable.projection, where,
                    selectionArgs(DataType.CONTENT_VERSION, ContentManager.getPropertyCode()), null);
            if (c != null) {
                String data = DataContentTable.getDataFromCursor(c);
                int version = Integer.parseInt(data);
                return version;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Keeps one version marker per property. The number is written both to the version column and,
     * as decimal text, to the data column, and getContentVersionNumber reads the data column.
     * Example: 12 is stored with version 12 and data "12".
     */
    public void setContentVersionNumber(int contentVersionNumber) {

        DataContentProvider contentProvider = new DataContentProvider(mAppContext);
        String where = "type = ?" +
                " AND propertyCode = ?";

        mAppContext.getContentResolver().delete(contentProvider.CONTENT_URI, where,
                selectionArgs(DataType.CONTENT_VERSION, ContentManager.getPropertyCode()));

        mAppContext.getContentResolver().insert(contentProvider.CONTENT_URI,
                DataContentTable.getContentValues(ContentManager.getPropertyCode(), null, contentVersionNumber,
                        DataType.CONTENT_VERSION.toString(), null, Integer.toString(contentVersionNumber)));
    }

    /**
     * Turns each value into its String.valueOf text so it can be used as a selection argument.
     * DataType does not override toString, so a constant gives its name; ints give decimal text;
     * null gives the text "null". Example: (DataType.CONTENT_OUTLETS, "en", 5, "P1") gives
     * {"CONTENT_OUTLETS", "en", "5", "P1"}.
     */
    private static String[] selectionArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Wraps one outlet's non-verified guest fields together with the outlet code, so each stored
     * row says which outlet it belongs to. The SerializedName keys fix the JSON field names that
     * getAllNonVerifiedGuestFields parses back.
     */
    private class NonVerifiedGuestFieldsContainer extends BaseObject {

        @SerializedName("content")
        ArrayList<NonVerifiedGuestField> content;

        @SerializedName("outletCode")
        String outletCode;

        /**
         * The params value given to saveNonVerifiedGuestFields becomes outletCode, which is later
         * used as the map key when the rows are read back.
         */
        NonVerifiedGuestFieldsContainer(String params, ArrayList<NonVerifiedGuestField> nonVerifiedGuestFields) {
            outletCode = params;
            content = nonVerifiedGuestFields;
        }
    }
}
