/*
 * Acts as a static facade over the app's cached content. Most setters keep a server response in a
 * static in-memory map and also write it through DataCacheHelper to the local database. Getters
 * read memory first, fall back to the database, and in some cases start ContentIntentService to
 * fetch what is still missing. Property code, app token and session token are mirrored in
 * preferences and reloaded when the static fields are empty. initialize must run before anything
 * else, because it records the context that the database helpers and service intents use.
 * resetPropertyData and deleteUser drop cached state when the property or the guest changes.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.ServiceRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ConversationsResponseDetailsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponseDetailsProfileContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponseDetailsHomepageContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCartSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelPropertySettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OrderHistoryResponseDetailsGetOrdersContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletDeliveryLocationsResponseDetailsLocationsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletsResponseDetailsOutletsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SectionsResponseDetailsSectionsContent;
import com.ixdarex.android.apps.mobilevalethelper.database.DataCacheHelper;
import com.ixdarex.android.apps.mobilevalethelper.database.DatabaseHelper;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemSubModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.mobilevalethelper.object.SubModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.service.ContentIntentService;
import com.ixdarex.android.apps.mobilevalethelper.utils.CategoriesComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.ConversationsDateTimeComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.HomePageQuickLaunchesComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.MessagesDateTimeComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.OrderHistoryDateTimeComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.OutletsComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.SectionsComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.SubCategoriesComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * All state is static, so every caller in the process shares the same caches, and the values live
 * until the process ends or a reset method replaces them.
 */
public class ContentManager extends BaseManager {
	private static final String TAG = "ContentManager";
	
	/**
	 * In-memory copies of values also saved to preferences; the getters reload them from
	 * preferences whenever the field is null or empty.
	 */
	private static String mPropertyCode, mAppToken;
	/**
	 * Session token for content calls; null after resetContentSessionToken until a new one is set
	 * or one is found in preferences.
	 */
	private static String mContentSessionToken;
	/**
	 * Content version per property code, so each property code has its own entry; a property
	 * without an entry falls back to the database value.
	 */
	private static HashMap<String, Integer> mContentVersionNumberMap = new HashMap<String, Integer>();
	
	/**
	 * Filled only for content stored under outlet "0", split by section type: 0 goes to the
	 * standard map, any other value to the guest map.
	 */
	public static Map<String, ArrayList<Section>> mStandardSectionsMap = new HashMap<String, ArrayList<Section>>(); // key:language
	public static Map<String, ArrayList<Section>> mGuestSectionsMap = new HashMap<String, ArrayList<Section>>(); // key:language
	public static Map<String, ArrayList<Outlet>> mOutletsMap = new HashMap<String, ArrayList<Outlet>>(); // key:language
	/**
	 * Lookup caches filled lazily while getSection and getCategoryItem scan lists;
	 * resetPropertyData replaces them with empty maps.
	 */
	public static Map<String, Section> mSectionsByCodeMap = new HashMap<String, Section>(); // key:sectionCode
	public static Map<String, CategoryItem> mCategoryItemsByCodeMap = new HashMap<String, CategoryItem>(); // key:itemCode
	public static Map<String, HomePageResponseDetailsHomepageContent> mHomePageContentData = new HashMap<String, HomePageResponseDetailsHomepageContent>(); // key:language
	public static Map<String, HomePageResponseDetailsHomepageContent> mHomePageContentByGuestData = new HashMap<String, HomePageResponseDetailsHomepageContent>(); // key:language
	/**
	 * getCategoryItems reads and writes this map with the category code as the key.
	 */
	public static Map<String, ArrayList<CategoryItem>> mCategoryItemsMap = new HashMap<String, ArrayList<CategoryItem>>(); // key:outletCode
	public static Map<String, ArrayList<DeliveryLocationArea>> mOutletDeliveryLocationAreasMap = new HashMap<String, ArrayList<DeliveryLocationArea>>(); // key:outletCode
	/**
	 * Cleared by the list form of setOutletSettings before it stores the new entries one by one.
	 */
	private static Map<String, OutletSettings> mOutletSettingsMap = new HashMap<String, OutletSettings>(); // key:outletCode

    /**
     * Null means not loaded; the getters then read the database and keep the result here.
     */
    private static ArrayList<Conversation> mConversations = null;
    private static ArrayList<OrderHistoryItem> mOrders = null;
	
	/**
	 * Drops the translated static content held in memory. setStaticContent refills it, and
	 * getStaticContent reads the database directly, so content stays available.
	 */
	static void onLowMemory(){
		TranslationUtils.mStaticContentData = new HashMap<String, JsonObject>();
	}

    /**
     * Sets mAppContext and initialises the database before checking the arguments, so both happen
     * even when an exception is thrown for a missing value. On success, the property code, token,
     * GV flag and app type are all persisted to preferences.
     */
    public static void initialize(Context context, String propertyCode, String appToken, GuestManager.APP_TYPE appType, boolean isGV) throws Exception {
        mAppContext = context;
        /* Initialize the database */
        final DatabaseHelper helper = new DatabaseHelper(context);
        helper.initInstance(context);

        // The token is checked first, so when both values are empty the message reports the
        // missing token.
        if (TextUtils.isEmpty(appToken)) {
            throw new Exception("Missing App token");
        }
        if (TextUtils.isEmpty(propertyCode)) {
            throw new Exception("Missing Property code");
        }
        ContentManager.mAppToken = appToken;
        ContentManager.setPropertyCode(propertyCode);
        ContentManager.setAppToken(appToken);
        ContentManager.setGV(isGV);
        ContentManager.setAppType(appType);
	}
	
	/**
	 * Returns all property-scoped state to its unloaded form. The session token is cleared, the
	 * language goes back to default, and deleteUser wipes the guest and the guest caches. The
	 * PropertyManager fields get sentinels: null, an empty city name, 0 for coordinates and -1 for
	 * decimals. Each map is replaced by a new instance instead of being cleared, so a reference
	 * someone kept to an old map still holds the old entries.
	 */
	public static void resetPropertyData(){
		resetContentSessionToken();
		
		LanguagesManager.setDefaultLanguage();
		
		deleteUser();
		
		PropertyManager.mPropertySettings = null;
		PropertyManager.mHotelCMSSettings = null;
		PropertyManager.mPropertyName = null;
		PropertyManager.mDefaultCurrencySymbol = null;
		// -1 marks the value as unset; setPropertySettingsInMemory later replaces any negative
		// count with 2.
		PropertyManager.mNumberOfDecimals = -1;
		PropertyManager.mMetricsFormat = null;
		PropertyManager.mPropertyCityName = "";
		PropertyManager.mCurrentLocationLat = 0;
		PropertyManager.mCurrentLocationLng = 0;
        PropertyManager.mTimeZone = null;
		
		mStandardSectionsMap = new HashMap<String, ArrayList<Section>>();
		mGuestSectionsMap = new HashMap<String, ArrayList<Section>>();
		mHomePageContentData = new HashMap<String, HomePageResponseDetailsHomepageContent>();
		mHomePageContentByGuestData = new HashMap<String, HomePageResponseDetailsHomepageContent>(); 
		mCategoryItemsMap = new HashMap<String, ArrayList<CategoryItem>>();
		mOutletsMap = new HashMap<String, ArrayList<Outlet>>();
		mSectionsByCodeMap = new HashMap<String, Section>();
		mCategoryItemsByCodeMap = new HashMap<String, CategoryItem>();
		mOutletSettingsMap = new HashMap<String, OutletSettings>();
		mOutletDeliveryLocationAreasMap = new HashMap<String, ArrayList<DeliveryLocationArea>>();

        mConversations = null;
        mOrders = null;
	}

	/**
	 * An empty string in the field also triggers the preference read, so an empty code set earlier
	 * is reloaded from storage on every call.
	 */
	public static String getPropertyCode() {
		if (TextUtils.isEmpty(mPropertyCode)) {
			mPropertyCode = getStringPreferences("PROPERTY_CODE");
		}
		return mPropertyCode;
	}

	/**
	 * Writing the value to preferences lets getPropertyCode recover it after the process restarts
	 * and the static field is null again.
	 */
	public static void setPropertyCode(String propertyCode) {
		mPropertyCode = propertyCode;
		SaveStringPreferences("PROPERTY_CODE", propertyCode);
	}
	
	private static void setAppToken(String appToken){
		mAppToken = appToken;
		SaveStringPreferences("APP_TOKEN", appToken);
	}
	
	public static String getAppToken(){
		if (TextUtils.isEmpty(mAppToken)){
			mAppToken = getStringPreferences("APP_TOKEN");
		}
		return mAppToken;
	}
	
	/**
	 * Read from preferences on every call; there is no in-memory copy of this flag or of IS_FnB.
	 */
	public static boolean isGV(){
		return getBooleanPreferences("IS_GV");
	}
	
	static void setGV(boolean isGv){
		SaveBooleanPreferences("IS_GV", isGv);
	}

    static boolean isFnB(){
        return getBooleanPreferences("IS_FnB");
    }

    static void setFnB(boolean isFnB){
        SaveBooleanPreferences("IS_FnB", isFnB);
    }

    /**
     * Stores the enum constant's name, so getAppType returns that string and callers must compare
     * it with APP_TYPE.name().
     */
    private static void setAppType(GuestManager.APP_TYPE appType){
		SaveStringPreferences("APP_TYPE", appType.name());
	}
	
	static String getAppType(){
		return getStringPreferences("APP_TYPE");
	}
	
	public static String getContentSessionToken() {
		if (TextUtils.isEmpty(mContentSessionToken)) {
			mContentSessionToken = getStringPreferences("SESSION_TOKEN");
		}
		return mContentSessionToken;
	}
	
	/**
	 * Writes null to both the field and the preference, so the next getContentSessionToken finds
	 * nothing in either place.
	 */
	public static void resetContentSessionToken(){
		setContentSessionToken(null);
	}

	public static void setContentSessionToken(String contentSessionToken) {
		mContentSessionToken = contentSessionToken;
		SaveStringPreferences("SESSION_TOKEN", contentSessionToken);
	}
	
	/**
	 * Looks up the current property code in mContentVersionNumberMap. On a miss it returns the
	 * database value without putting it in the map, so every later miss reads the database again.
	 * For example, after setContentVersionNumber(12) for the current property, this returns 12
	 * from memory.
	 */
	public static int getContentVersionNumber() {
        if (mContentVersionNumberMap.get(getPropertyCode()) == null){
				final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
				return dataCacheHelper.getContentVersionNumber();
        }
        else{
        	try{
        		return mContentVersionNumberMap.get(getPropertyCode());
        	}
        	catch(Exception ex){
        		return 0;
        	}
        }
	}
	
	public static void resetContentVersionNumber(){
		setContentVersionNumber(0);
	}
	
	/**
	 * Updates memory under the current property code first, then the database, so both stay at the
	 * same number.
	 */
	public static void setContentVersionNumber(int versionNumber) {
        mContentVersionNumberMap.put(getPropertyCode(), versionNumber);
        
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.setContentVersionNumber(versionNumber);
	}
	
	/**
	 * Preference-only values; nothing here reads them back.
	 */
	public static void setGXPCurrentVersion(int versionNumber) {
        SaveIntPreferences("GXP_CURRENT_VERSION_NUMBER", versionNumber);
	}
	
	public static void setDraftVersion(boolean draftVersion) {
        SaveBooleanPreferences("DRAFT_VERSION", draftVersion);
	}
	
	/**
	 * Leaves to the database helper the choice of which rows count as older than versionNumber.
	 */
	public static void deleteContentForOldVersion(int versionNumber){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.deleteContentForOldVersion(versionNumber);
	}
	
	/**
	 * Asset registration lives only in the database; each getAssetRegistration call reads it
	 * again.
	 */
	public static void addAssetRegistration(RegisterAssetResponseDetailsAssetContent assetContent) {
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.addAssetRegistration(assetContent);
	}
	
	static void deleteAssetRegistration(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.deleteAssetRegistration();
	}
	
	public static RegisterAssetResponseDetailsAssetContent getAssetRegistration() {
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        return dataCacheHelper.getAssetRegistration();
	}

	/**
	 * Keeps the JSON in TranslationUtils by language code for translation lookups and stores it in
	 * the database under the current property and the given version.
	 */
	public static void setStaticContent(String languageCode, int versionNumber, JsonObject mStaticContent) {
		TranslationUtils.mStaticContentData.put(languageCode, mStaticContent);
		
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.insertStaticContent(getPropertyCode(), languageCode, versionNumber, mStaticContent);
	}

	public static JsonObject getStaticContent(){
		return getStaticContent(getPropertyCode(), LanguagesManager.getSelectedLanguageCode());
	}
	
	/**
	 * Always reads the database, even when TranslationUtils already holds the same language in
	 * memory.
	 */
	public static JsonObject getStaticContent(String propertyCode, String languageCode){
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getStaticContent(propertyCode, languageCode);
	}
	
	/**
	 * The standard and guest-specific home page contents are kept apart and merged only when read,
	 * so deleteUser can drop the guest part alone.
	 */
	public static void setHomePageContent(String languageCode, int versionNumber, HomePageResponseDetailsHomepageContent mHomePageContent) {
		mHomePageContentData.put(languageCode, mHomePageContent);
		
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.insertHomePageContent(getPropertyCode(), languageCode, versionNumber, mHomePageContent);
	}
	
	public static void setHomePageContentByGuest(String languageCode, int versionNumber, HomePageResponseDetailsHomepageContent mHomePageContent) {
		mHomePageContentByGuestData.put(languageCode, mHomePageContent);
		
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.insertHomePageContentByGuest(getPropertyCode(), languageCode, versionNumber, mHomePageContent);
	}
	
	/**
	 * Builds a fresh merged object on every call. Each source comes from memory or else from the
	 * database, and whatever the database returns is put back in the map, even null, so a missing
	 * language is looked up again on the next call. Standard quick launches and widgets go first
	 * and guest ones are appended. Only the quick launches are then sorted, so widgets keep the
	 * standard-then-guest order. For example, 3 standard and 2 guest quick launches give one list
	 * of 5 in comparator order.
	 */
	static HomePageResponseDetailsHomepageContent getHomePageContent(String languageCode) {
        HomePageResponseDetailsHomepageContent homePageContent = mHomePageContentData.get(languageCode);
        HomePageResponseDetailsHomepageContent homePageContentByGuest = mHomePageContentByGuestData.get(languageCode);
        
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        if (homePageContent == null){
        	homePageContent = dataCacheHelper.getHomePageContent(languageCode);
        	mHomePageContentData.put(languageCode, homePageContent);
        }
        
        if (homePageContentByGuest == null){
        	homePageContentByGuest = dataCacheHelper.getHomePageContentByGuest(languageCode);
        	mHomePageContentByGuestData.put(languageCode, homePageContentByGuest);
        }
        
        // addAll is called directly on this object's quicklaunches and widgets, so a new instance
        // must start with non-null lists.
        HomePageResponseDetailsHomepageContent homePageContentMerged = new HomePageResponseDetailsHomepageContent();
        
        if (homePageContent != null){
        	if (homePageContent.quicklaunches != null && homePageContent.quicklaunches.size() > 0){
        		homePageContentMerged.quicklaunches.addAll(homePageContent.quicklaunches);
        	}
        	if (homePageContent.widgets != null && homePageContent.widgets.size() > 0){
        		homePageContentMerged.widgets.addAll(homePageContent.widgets);
        	}
        	// Background images come only from the standard content; guest content never supplies
        	// them.
        	homePageContentMerged.timedBackgroundImages = homePageContent.timedBackgroundImages;
        }
        
        if (homePageContentByGuest != null){
        	if (homePageContentByGuest.quicklaunches != null && homePageContentByGuest.quicklaunches.size() > 0){
        		homePageContentMerged.quicklaunches.addAll(homePageContentByGuest.quicklaunches);
        	}
        	if (homePageContentByGuest.widgets != null && homePageContentByGuest.widgets.size() > 0){
        		homePageContentMerged.widgets.addAll(homePageContentByGuest.widgets);
        	}
        }
        
        if (homePageContentMerged.quicklaunches != null){
	        // sort them before returning the data
			Collections.sort(homePageContentMerged.quicklaunches, new HomePageQuickLaunchesComparator());
        }
        
        // Returns null only when both sources are missing; one present source is enough to return
        // the merged object.
        return homePageContent == null && homePageContentByGuest == null ? null : homePageContentMerged;
	}

	public static HomePageResponseDetailsHomepageContent getHomePageContent() {
		return getHomePageContent(LanguagesManager.getSelectedLanguageCode());
	}
	
	/**
	 * Prepares a sections response before caching it. Null lists become empty ones, an empty
	 * outlet code becomes "0", and every section gets the property and outlet codes. Each category
	 * gets its section code, and items are linked to a section by matching their categoryCode
	 * against subcategory codes, or against the category code when there are no subcategories. The
	 * loops cost sections × categories × subcategories × items comparisons, so large menus scale
	 * quickly.
	 */
	public static void setSectionsCategoryItems(String languageCode, int versionNumber, String outletCode, SectionsResponseDetailsSectionsContent sectionsContent, int sectionType) {
		if(sectionsContent != null){
			if (sectionsContent.sections == null){
				sectionsContent.sections = new ArrayList<Section>();
			}
			if (sectionsContent.categoryItems == null){
				sectionsContent.categoryItems = new ArrayList<CategoryItem>();
			}
			
			// An empty outlet code becomes "0", the code under which getCategoryItem also files
			// items with no outlet; the in-memory section maps below accept only this code.
			if (TextUtils.isEmpty(outletCode)){
				outletCode = "0";
			}
			
			// set the property code and outlet code manually
			for(Section section : sectionsContent.sections){
				section.propertyCode = getPropertyCode();
				section.outletCode = outletCode;
				
				if (section.categories != null && section.categories.size() > 0){
					for(Category category : section.categories){
						category.sectionCode = section.code;
						if (category.subCategories != null && category.subCategories.size() > 0){
							for(SubCategory subCategory : category.subCategories){
								for(CategoryItem categoryItem : sectionsContent.categoryItems){
									// With subcategories present, items are matched to the
									// subcategory code; fromPrice is not touched on this path.
									if (categoryItem.categoryCode.equals(subCategory.code)){
										categoryItem.outletCode = outletCode;
										categoryItem.sectionCode = section.code;
									}
								}
							}
						}
						else{
							for(CategoryItem categoryItem : sectionsContent.categoryItems){
								if (categoryItem.categoryCode.equals(category.code)){
									categoryItem.outletCode = outletCode;
									categoryItem.sectionCode = section.code;
									// Only items directly under a category without subcategories
									// get fromPrice copied from their base price.
									categoryItem.fromPrice = categoryItem.getBasePrice();
								}
							}
						}
					}
				}
			}
			
			// Outlet-specific sections are not kept in memory; getSections reads them from the
			// database each time.
			if (outletCode.equals("0")){
				if (sectionType == 0){ // standard sections
					mStandardSectionsMap.put(languageCode, sectionsContent.sections);
				}
				else{
					mGuestSectionsMap.put(languageCode, sectionsContent.sections);
				}
			}
		}

        // Runs even when sectionsContent is null; in that case the outlet code is passed on
        // exactly as received, with no "0" default applied.
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.insertSectionsCategoryItems(getPropertyCode(), languageCode, versionNumber, outletCode, sectionsContent, sectionType);
	}

	/**
	 * Memory first, keyed by category code only; otherwise the database query uses both codes.
	 * Only a non-null result is cached, so a miss asks the database again next time.
	 */
	public static ArrayList<CategoryItem> getCategoryItems(String outletCode, String categoryCode) {
        ArrayList<CategoryItem> categoryItems = mCategoryItemsMap.get(categoryCode);
        if (categoryItems != null){
        	return categoryItems;
        }
        
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        categoryItems = dataCacheHelper.getCategoryItems(outletCode, categoryCode);
        
        if (categoryItems != null){
            mCategoryItemsMap.put(categoryCode, categoryItems);
        }
        
        return categoryItems;
	}
	
	/**
	 * A null or empty outlet list is ignored completely: memory, database and content version all
	 * stay as they were. Unlike the other content setters shown here, a non-empty list also
	 * advances the stored content version to versionNumber.
	 */
	public static void setOutlets(String languageCode, int versionNumber, OutletsResponseDetailsOutletsContent outletsContent){
		if (outletsContent != null && outletsContent.outlets!= null && outletsContent.outlets.size() > 0){
			// set the content in memory
			mOutletsMap.put(languageCode, outletsContent.outlets);
		
			// insert the content in database
	        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
	        dataCacheHelper.insertOutlets(getPropertyCode(), languageCode, versionNumber, outletsContent);
	        
	        // update the content version number
	        setContentVersionNumber(versionNumber);
        }
	}
	
	/**
	 * Reads memory for the selected language. Otherwise it reads the database, whose result is not
	 * put back in mOutletsMap. A null from the database starts a getOutlets download and returns
	 * null. An empty list is returned as it is, without a download. A non-empty list is sorted in
	 * place before it is returned.
	 */
	public static ArrayList<Outlet> getOutlets(){
		final ArrayList<Outlet> outletsMap = mOutletsMap.get(LanguagesManager.getSelectedLanguageCode());
		if (outletsMap != null){
			return outletsMap;
		}

		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		ArrayList<Outlet> outlets = dataCacheHelper.getOutlets();
		
		if (outlets == null){ // this means that no content was downloaded so far... so call for the content
			final Intent getOutletsIntent = new Intent(mAppContext, ContentIntentService.class);
	        getOutletsIntent.putExtra("ACTION", "getOutlets");
	        mAppContext.startService(getOutletsIntent);
		}
		else if (outlets.size() > 0){ // sort the outlets before returning them
			Collections.sort(outlets, new OutletsComparator());
		}
		
		return outlets;
	}
	
	/**
	 * Searches the outlets by a linear scan. When the outlet isn't found, or no outlets are
	 * cached, it starts a getOutletContent download and returns null. Callers must handle null and
	 * look again after the service has stored the data. With nothing cached, both the getOutlets
	 * and getOutletContent requests can be started by one call.
	 */
	public static Outlet getOutlet(String outletCode){
		final ArrayList<Outlet> outlets = getOutlets();
		
		if (outlets != null){
			for(Outlet outlet : outlets){
				if (outlet.code.equals(outletCode)){
					return outlet; // return outlet data
				}
			}
		}
		
		// call the service to get outlet data
		final Intent getOutletContentIntent = new Intent(mAppContext, ContentIntentService.class);
        getOutletContentIntent.putExtra("ACTION", "getOutletContent");
        getOutletContentIntent.putExtra("OUTLET_CODE", outletCode);
        mAppContext.startService(getOutletContentIntent);
        
        return null;
	}
	
	/**
	 * A null or empty list leaves the existing settings untouched. Otherwise the in-memory map is
	 * cleared first, so outlets missing from the new list disappear from memory, while each listed
	 * outlet is stored through the single-outlet setter.
	 */
	public static void setOutletSettings(String languageCode, int versionNumber, ArrayList<OutletSettings> outletsSettings){
		if (outletsSettings != null && outletsSettings.size() > 0){
			if (mOutletSettingsMap == null){ 
				mOutletSettingsMap = new HashMap<String, OutletSettings>();
			}
			mOutletSettingsMap.clear();
			
			for(OutletSettings outletSettings : outletsSettings){
				setOutletSettings(languageCode, versionNumber, outletSettings.code, outletSettings);
			}
		}
	}
	
	/**
	 * Keyed by outletCode as passed in; the list form passes each settings object's own code.
	 */
	public static void setOutletSettings(String languageCode, int versionNumber, String outletCode, OutletSettings outletsSettings){
		if (mOutletSettingsMap == null){ 
			mOutletSettingsMap = new HashMap<String, OutletSettings>();
		}
		
		// update data in memory
		mOutletSettingsMap.put(outletCode, outletsSettings);
		
		// update data in db
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.insertOutletSettings(languageCode, versionNumber, outletCode, outletsSettings);
	}
	
	/**
	 * On a memory miss the database result is cached even when it is null; a null entry still
	 * counts as a miss, so the next call queries the database again.
	 */
	public static OutletSettings getOutletSettings(String outletCode){
		final OutletSettings outletsSettings = mOutletSettingsMap.get(outletCode);
		if (outletsSettings != null){
			return outletsSettings;
		}

		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		final OutletSettings outletSettings = dataCacheHelper.getOutletSettings(outletCode);
		
		mOutletSettingsMap.put(outletCode, outletSettings);
		
		return outletSettings;
	}
	
	/**
	 * Writes only the database; getOutletDeliveryAreas checks mOutletDeliveryLocationAreasMap
	 * first, and that map is replaced only by resetPropertyData.
	 */
	public static void setOutletDeliveryAreas(
			String propertyCode, String languageCode, int version, String outletCode,
			OutletDeliveryLocationsResponseDetailsLocationsContent deliveryLocationContent) {
		
		if (deliveryLocationContent != null){
			final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
			dataCacheHelper.insertDeliveryAreas(propertyCode, languageCode, version, outletCode, deliveryLocationContent);
		}
	}
	
	/**
	 * The database result is cached even when null, and a null entry makes the next call query the
	 * database again.
	 */
	public static ArrayList<DeliveryLocationArea> getOutletDeliveryAreas(String outletCode){
		final ArrayList<DeliveryLocationArea> deliveryLocations = mOutletDeliveryLocationAreasMap.get(outletCode);
		if (deliveryLocations != null){
			return deliveryLocations;
		}
		
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		final ArrayList<DeliveryLocationArea> result = dataCacheHelper.getOutletDeliveryAreas(outletCode);
		
		mOutletDeliveryLocationAreasMap.put(outletCode, result);
		
		return result;
	}
	
	/**
	 * Profile, user, forecast and cart settings pass straight to the database with no in-memory
	 * copy here.
	 */
	public static void insertGuestProfile(GuestProfileResponseDetailsProfileContent guestProfile) {
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.insertGuestProfile(guestProfile);
	}
	
	public static GuestProfileResponseDetailsProfileContent getGuestProfile() {
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        return dataCacheHelper.getGuestProfile();
	}
	
	public static void saveUser(User user){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.saveUser(user);
	}
	
	public static User getUser(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getUser();
	}
	
	/**
	 * Clears the signed-in user in GuestManager, drops guest-scoped caches (conversations, orders,
	 * guest sections, guest home page content), then deletes the user and guest rows in the
	 * database. Standard sections, outlets and settings stay.
	 */
	static void deleteUser(){
		GuestManager.setUser(null);

        mConversations = null;
        mOrders = null;

        mGuestSectionsMap = new HashMap<String, ArrayList<Section>>();
        mHomePageContentByGuestData = new HashMap<String, HomePageResponseDetailsHomepageContent>();
        
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.deleteUser();
		dataCacheHelper.clearGuestData();
	}
	
	public static void setCartSettings(String languageCode, int versionNumber, HotelCartSettingsContent hotelCartSettings){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.insertCartSettings(languageCode, versionNumber, hotelCartSettings);
	}
	
	/**
	 * PropertyManager holds the single in-memory copy; getCMSSettings and the polling getters
	 * reuse it and load from the database only while it is null.
	 */
	public static void setCMSSettings(String languageCode, int versionNumber, HotelCMSSettingsContent mHotelCMSSettings) {
        PropertyManager.mHotelCMSSettings = mHotelCMSSettings;
        
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        dataCacheHelper.insertCMSSettings(languageCode, versionNumber, mHotelCMSSettings);
	}

	public static HotelCMSSettingsContent getCMSSettings() {
        if (PropertyManager.mHotelCMSSettings == null){
        	final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        	PropertyManager.mHotelCMSSettings = dataCacheHelper.getCMSSettings();
        }
        
        return PropertyManager.mHotelCMSSettings;
	}
	
	/**
	 * Loads the CMS settings lazily like getCMSSettings, then casts the configuration to
	 * JsonObject. A null settings object or a failed cast is caught, printed, and returned as
	 * null, and the polling getters treat null as "use the default".
	 */
	public static JsonObject getMobileConfigurationSettings(){
		try{
			if (PropertyManager.mHotelCMSSettings == null){
	        	final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
	        	PropertyManager.mHotelCMSSettings = dataCacheHelper.getCMSSettings();
	        }
			return (JsonObject) PropertyManager.mHotelCMSSettings.mobileConfigurationSettings;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Uses the CMS interval when it is positive and 1 otherwise: missing settings or an interval
	 * of 0 give 1, and 10 gives 10.
	 */
	static int getConversationsPollingFrequencyInMinutes(){
		if (PropertyManager.mHotelCMSSettings == null){
        	final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        	PropertyManager.mHotelCMSSettings = dataCacheHelper.getCMSSettings();
        }
		
		return PropertyManager.mHotelCMSSettings != null && PropertyManager.mHotelCMSSettings.messagePollingInterval > 0 ? PropertyManager.mHotelCMSSettings.messagePollingInterval : 1; // minimum 1 minute
	}

	/**
	 * Reads config.syncSettings.versionPollingIntervalInMins from the mobile configuration. Values
	 * below 1 become 1. A missing key, a node that isn't an object, or a non-numeric value throws
	 * inside the try and keeps the default. For example, -3 gives 1, 30 gives 30, and no key gives
	 * 15.
	 */
	static int getContentPollingFrequencyInMinutes(){
		int result = 15; // default to 15 minutes
		
		try{
			final JsonObject mobileConfigurationSettings = getMobileConfigurationSettings();
			if (mobileConfigurationSettings != null){
				// The cast throws ClassCastException when "config" is not a JSON object; the catch
				// below then keeps the default.
				final JsonObject config = (JsonObject) mobileConfigurationSettings.get("config");
				if (config != null){
					final JsonObject syncSettings = (JsonObject) config.get("syncSettings");
					if (syncSettings != null){
						final int pollingFrequency = syncSettings.get("versionPollingIntervalInMins").getAsInt();

						if (pollingFrequency < 1){ // minimum is 1 minute
							result = 1;
						}
						else{
							result = pollingFrequency;
						}
					}
				}
			}
		}
		catch(Exception ex){}
		
		return result;
	}
	
	/**
	 * Same path as the content interval but with weatherPollingIntervalInMins; any failure keeps
	 * 15, and values below 1 give 1.
	 */
	static int getWeatherPollingFrequencyInMinutes(){
		int result = 15; // default to 15 minutes
		
		try{
			final JsonObject mobileConfigurationSettings = getMobileConfigurationSettings();
			if (mobileConfigurationSettings != null){
				final JsonObject config = (JsonObject) mobileConfigurationSettings.get("config");
				if (config != null){
					final JsonObject syncSettings = (JsonObject) config.get("syncSettings");
					if (syncSettings != null){
						final int pollingFrequency = syncSettings.get("weatherPollingIntervalInMins").getAsInt();

						if (pollingFrequency < 1){ // minimum is 1 minute
							result = 1;
						}
						else{
							result = pollingFrequency;
						}
					}
				}
			}
		}
		catch(Exception ex){}
		
		return result;
	}
	
	/**
	 * Same path with roomCheckInPollingIntervalInMins and a lower default of 5; 0 gives 1 and 8
	 * gives 8.
	 */
	static int getRoomCheckInPollingFrequencyInMinutes(){
		int result = 5; // default to 5 minutes
		
		try{
			final JsonObject mobileConfigurationSettings = getMobileConfigurationSettings();
			if (mobileConfigurationSettings != null){
				final JsonObject config = (JsonObject) mobileConfigurationSettings.get("config");
				if (config != null){
					final JsonObject syncSettings = (JsonObject) config.get("syncSettings");
					if (syncSettings != null){
						final int pollingFrequency = syncSettings.get("roomCheckInPollingIntervalInMins").getAsInt();
						
						if (pollingFrequency < 1){ // minimum is 1 minute
							result = 1;
						}
						else{
							result = pollingFrequency;
						}
					}
				}
			}
		}
		catch(Exception ex){}
		
		return result;
	}
	
	/**
	 * Stores the settings in memory and in the database, then refreshes the PropertyManager fields
	 * derived from them so both stay in step.
	 */
	public static void setPropertySettings(String languageCode, int versionNumber, HotelPropertySettingsContent hotelPropertySettings) {
        PropertyManager.mPropertySettings = hotelPropertySettings;

        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.insertPropertySettings(languageCode, versionNumber, hotelPropertySettings);
		
		setPropertySettingsInMemory();
	}

	/**
	 * The derived fields are refreshed only when the settings are loaded from the database; a copy
	 * already in memory is returned as it is.
	 */
	public static HotelPropertySettingsContent getPropertySettings() {
        if (PropertyManager.mPropertySettings == null){
        	final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        	PropertyManager.mPropertySettings = dataCacheHelper.getPropertySettings();
        	
        	setPropertySettingsInMemory();
        }
        
        return PropertyManager.mPropertySettings;
	}
	
	/**
	 * Copies name, city, coordinates, currency, time zone, decimals and metrics format into
	 * PropertyManager. Does nothing when the settings are null, so the reset sentinels remain.
	 */
	private static void setPropertySettingsInMemory(){
		if (PropertyManager.mPropertySettings != null){
			PropertyManager.mPropertyName = PropertyManager.mPropertySettings.hotelName;
			PropertyManager.mPropertyCityName = PropertyManager.mPropertySettings.hotelCityName;
			PropertyManager.mCurrentLocationLat = PropertyManager.mPropertySettings.latitude;
			PropertyManager.mCurrentLocationLng = PropertyManager.mPropertySettings.longitude;
			PropertyManager.mDefaultCurrencySymbol = PropertyManager.mPropertySettings.currencySymbol;
            PropertyManager.mTimeZone = PropertyManager.mPropertySettings.timezone;
            if (PropertyManager.mTimeZone != null){
                // Changes the JVM default time zone for the whole process, so any later date
                // formatting or parsing that relies on the default zone uses the property's zone.
                // Java maps an unknown zone ID to GMT.
                TimeZone.setDefault(TimeZone.getTimeZone(PropertyManager.mTimeZone));
            }
			PropertyManager.mNumberOfDecimals = PropertyManager.mPropertySettings.numberOfDecimals;
			// A negative count becomes 2, so -1 gives 2 while 0 stays 0.
			if (PropertyManager.mNumberOfDecimals < 0){
				PropertyManager.mNumberOfDecimals = 2; // in case we have invalid data
			}
			PropertyManager.mMetricsFormat = PropertyManager.mPropertySettings.metricsFormat;
		}
	}
	
	// cart methods
	static void saveCart(String outletCode, ShoppingCart cart){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.saveCart(getPropertyCode(), LanguagesManager.getSelectedLanguageCode(), getContentVersionNumber(), outletCode, cart);
	}

	static void clearCart(String outletCode){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.clearCart(outletCode);
	}
	
	/**
	 * Returns carts for all outlets at once; the database helper decides which property they
	 * belong to.
	 */
	static ArrayList<ShoppingCart> restoreCart(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getAllCarts();
	}
	
	// forecast methods
	public static void saveForecast(ForecastResponseDetailsForecastContent forecast){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.insertForecast(forecast);
	}
	
	public static ForecastResponseDetailsForecastContent getForecast(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getForecast();
	}
	
	/**
	 * Scans every section in the database rather than the in-memory maps. A null outletCode
	 * matches sections of any outlet, and the first category in list order with the code is
	 * returned.
	 */
	public static Category getCategory(String outletCode, String categoryCode){
		DebugLog.d(TAG, "getCategory: " + categoryCode);
		
		// load all sections
		final ArrayList<Section> sections = getAllSections();
		if (sections != null){
			// load all categories
			for(Section section : sections){
				if (outletCode == null || section.outletCode.equals(outletCode)){
					if (section.categories != null && section.categories.size() > 0){
						for(Category category : section.categories){
							if (category.code.equals(categoryCode)){
								return category; // we have found the category
							}
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * A cache hit returns at once, whatever its outlet. On a miss, every item is loaded and cached
	 * by code while the scan runs. An exact outlet match ends the scan, so later items are not
	 * cached by this call, and a later item with the same code overwrites an earlier one in the
	 * map. Without an exact match, the last item with the code is returned. Example: items X in
	 * outlet "0" then X in outlet "5", asking for X in "5": the first sets the fallback, and the
	 * second matches and stops the loop.
	 */
	public static CategoryItem getCategoryItem(String categoryItemCode, String outletCode){
		DebugLog.d(TAG, "getCategoryItem: " + categoryItemCode);
		
		CategoryItem result = null;
		
		if (mCategoryItemsByCodeMap.get(categoryItemCode) != null){
			return mCategoryItemsByCodeMap.get(categoryItemCode);
		}
		
		// load all category items
		final ArrayList<CategoryItem> categoryItems = getAllCategoryItems();
		if (categoryItems != null){
			for(CategoryItem categoryItem : categoryItems){
				mCategoryItemsByCodeMap.put(categoryItem.code, categoryItem);
				if (categoryItem.code != null && categoryItem.code.equals(categoryItemCode)){
					// The item object itself is changed, so later readers of the same cached
					// instance also see "0".
					if (categoryItem.outletCode == null){
						categoryItem.outletCode = "0";
					}
					
					if (categoryItem.outletCode.equals(outletCode)){ // we have found the category item for the current outlet
						result = categoryItem;
						break;
					}
					else{ // return a category item if not found for the current outlet
						result = categoryItem;
					}
				}
			}
		}
		
		return result;
	}

	public static ArrayList<Section> getSections(String outletCode) {
		return getSections(outletCode, LanguagesManager.getSelectedLanguageCode());
	}
	
	/**
	 * A null outletCode gives the standard sections, plus the guest sections when signed in; an
	 * outlet code reads that outlet's sections from the database. Sections, categories and
	 * subcategories are sorted in place, so the category order inside cached Section objects
	 * changes too. A null or empty result starts a language download and returns null.
	 */
	static ArrayList<Section> getSections(String outletCode, String languageCode) {
        ArrayList<Section> sections = new ArrayList<Section>();
        
        final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
        
        if (outletCode == null){ // then also add guest sections
        	ArrayList<Section> standardSectionData = mStandardSectionsMap.get(languageCode);
        	if (standardSectionData == null){
        		standardSectionData = dataCacheHelper.getOutletSections(null, languageCode);
        		// The database result is stored even when null, so a missing language is fetched
        		// from the database again on the next call.
        		mStandardSectionsMap.put(languageCode, standardSectionData);
        	}
        	
        	if (standardSectionData != null){
           		sections.addAll(standardSectionData);
           		
           		if (GuestManager.isSignedIn()){ // add guest sections if logged in
                	// do we have guest sections in memory?
        			ArrayList<Section> guestSections = mGuestSectionsMap.get(languageCode);
        			if (guestSections == null){
        				guestSections = dataCacheHelper.getGuestSections(languageCode);
        			}
        			if (guestSections != null){
        				// Guest sections from either memory or the database are written back to
        				// memory, so later calls skip the database.
        				mGuestSectionsMap.put(languageCode, guestSections);
        				sections.addAll(guestSections);
        			}
        			else{
						// With no guest sections anywhere, a download is requested for a profile
						// with a positive guest id. GV apps need an asset registration for it. The
						// sections are not part of this call's result.
						final GuestProfileResponseDetailsProfileContent guestProfile = ContentManager.getGuestProfile();
            			if (guestProfile != null){
            				final int guestId = guestProfile.guestId;
            				if (guestId > 0){
		        				if (isGV()){
		    						RegisterAssetResponseDetailsAssetContent asset = getAssetRegistration();
		    						if (asset != null){
		    							GuestManager.getGuestContent(asset, guestId);
		    						}
		    					}
		    					else{
			        				GuestManager.getGuestContent(guestId);
		    					}
            				}
	        			}
        			}
        		}
           	}
        }
        else{
        	// Outlet sections always come from the database; setSectionsCategoryItems never keeps
        	// them in memory.
        	sections = dataCacheHelper.getOutletSections(outletCode, languageCode);
        }
		
        if (sections != null && sections.size() > 0){
        	// sort the sections before returning them
			Collections.sort(sections, new SectionsComparator());
			for (Section sec : sections){ // sort categories and subcategories
				if (sec.categories != null && sec.categories.size() > 0){
					Collections.sort(sec.categories, new CategoriesComparator());
					for (Category cat : sec.categories) {
						if (cat.subCategories != null && cat.subCategories.size() > 0) {
							Collections.sort(cat.subCategories, new SubCategoriesComparator());
						}
					}
				}
			}
        	return sections;
        }
        
        // call the service to get the content again
        DebugLog.d(TAG, "Calling the server to get content for language " + languageCode);
		// Callers get null and must read again once the service has stored the language content.
		Intent doUpdateLanguageIntent = new Intent(mAppContext, ContentIntentService.class);
		doUpdateLanguageIntent.putExtra("ACTION", "doUpdateLanguage");
		doUpdateLanguageIntent.putExtra("LANGUAGE_CODE", languageCode);
		mAppContext.startService(doUpdateLanguageIntent);
        
        return null;
	}
	
	/**
	 * The cache is checked first. Then getSections(null) is scanned for the selected language, and
	 * then all sections in the database. Each scan caches sections by code up to the match. The
	 * first scan can start downloads as a side effect of getSections.
	 */
	public static Section getSection(String sectionCode){
		if (mSectionsByCodeMap.get(sectionCode) != null){
			return mSectionsByCodeMap.get(sectionCode);
		}

		// first check the content already loaded in memory
		final ArrayList<Section> sections = getSections(null); // first check for usual sections
		if (sections != null){
			for(Section sec : sections){
				mSectionsByCodeMap.put(sec.code, sec);
				if (sec.code.equals(sectionCode)){
					return sec;
				}
			}
		}

		// load all sections
		final ArrayList<Section> allSections = getAllSections(); // now check for all other sections
		if (allSections != null){
			for(Section sec : allSections){
				mSectionsByCodeMap.put(sec.code, sec);
				if (sec.code.equals(sectionCode)){
					return sec;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Both helpers query the database on every call; they keep no cache.
	 */
	private static ArrayList<Section> getAllSections(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getAllSections();
	}
	
	private static ArrayList<CategoryItem> getAllCategoryItems(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getAllCategoryItems();
	}
	
	// conversations related data
	
	public static void saveGuestConversations(ConversationsResponseDetailsContent content){
		mConversations = content.conversations;
		
		try{
			if (mConversations != null && mConversations.size() > 0){
				for (Conversation conversation : mConversations){
					if (conversation.messages != null && conversation.messages.size() > 0){
						// Messages are ordered within each conversation before the conversations
						// themselves are ordered by MessagesDateTimeComparator's counterpart.
						Collections.sort(conversation.messages, new MessagesDateTimeComparator());
					}
				}
				
				Collections.sort(mConversations, new ConversationsDateTimeComparator());
			}
			
			final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
			dataCacheHelper.saveGuestConversations(content);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Once loaded, the list stays in memory until saveGuestConversations replaces it or deleteUser
	 * or resetPropertyData clears it.
	 */
	public static ArrayList<Conversation> getGuestConversations(){
		if (mConversations != null){
			return mConversations;
		}
		else{
			final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
			mConversations = dataCacheHelper.getGuestConversations();
		}
		
		return mConversations;
	}
	
	/**
	 * Sums unread counts across conversations, loading them first if needed: 3 conversations with
	 * 2, 0 and 1 unread give 3. No conversations gives 0.
	 */
	static int getNumberOfUnreadMessages(){
		if (mConversations == null){
			getGuestConversations();
		}
		
		int result = 0;
		if (mConversations != null && mConversations.size() > 0){
			for(final Conversation conversation : mConversations){
				result += conversation.getUnreadMessages();
			}
		}
		
		return result;
	}

	// orders history related methods
	public static void saveGuestOrderHistory(OrderHistoryResponseDetailsGetOrdersContent content){
		if (content != null){
			mOrders = getNonVerifiedGuestOrderHistory();
			if (mOrders == null){
				mOrders = new ArrayList<OrderHistoryItem>();
			}
			
			mOrders.addAll(content.orders);
			
			Collections.sort(mOrders, new OrderHistoryDateTimeComparator());
			
			final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
			dataCacheHelper.saveGuestOrderHistory(content);
		}
	}
	
	/**
	 * Saving null through the same path also drops the in-memory history.
	 */
	public static void clearNonVerifiedGuestOrderHistory(){
		saveNonVerifiedGuestOrderHistory(null);
	}
	
	/**
	 * Setting mOrders to null after the write makes the next getGuestOrderHistory reload from the
	 * database, so memory does not keep a list older than what was stored.
	 */
	public static void saveNonVerifiedGuestOrderHistory(OrderHistoryResponseDetailsGetOrdersContent content){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.saveNonVerifiedGuestOrderHistory(content);
		
		mOrders = null;
	}
	
	/**
	 * The list from the database is sorted in place before it is cached and returned.
	 */
	public static ArrayList<OrderHistoryItem> getGuestOrderHistory(){
		if (mOrders != null){
			return mOrders;
		}
		else{
			final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
			mOrders = dataCacheHelper.getGuestOrderHistory();
			
			Collections.sort(mOrders, new OrderHistoryDateTimeComparator());
			
			return mOrders;
		}
	}
	
	private static ArrayList<OrderHistoryItem> getNonVerifiedGuestOrderHistory(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getNonVerifiedGuestOrderHistory();
	}
	
	/**
	 * The fields are stamped with the current property, selected language and content version,
	 * read at save time.
	 */
	static void saveNonVerifiedGuestFields(String outletCode, ArrayList<NonVerifiedGuestField> fieldsForGuest){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		dataCacheHelper.saveNonVerifiedGuestFields(getPropertyCode(), LanguagesManager.getSelectedLanguageCode(), getContentVersionNumber(), outletCode, fieldsForGuest);
	}
	
	static Map<String, ArrayList<NonVerifiedGuestField>> restoreNonVerifiedGuestFields(){
		final DataCacheHelper dataCacheHelper = new DataCacheHelper(mAppContext);
		return dataCacheHelper.getAllNonVerifiedGuestFields();
	}
	
	/**
	 * Builds a local order record from a cart, for guests who are not verified. Code and status
	 * are left null. Each non-null cart item becomes an OrderItem. Text modifiers with a value
	 * become a single option named by that value, and other modifiers are expanded into one option
	 * entry per unit of quantity. The record is then put first in the in-memory list and in the
	 * stored non-verified list. A null cart or a cart with null items saves nothing.
	 */
	public static void saveNonVerifiedOrder(ShoppingCart mCart, String id){
		if (mCart != null && mCart.items != null){
			final OrderHistoryItem item = new OrderHistoryItem();
			item.id = id;
	    	item.code = null;
	    	item.outletCode = mCart.outletCode;
	    	item.outletName = mCart.outletName;
	    	item.serviceCharge = mCart.serviceCharge;
	    	item.tax = mCart.tax;
	    	item.deliveryCharge = mCart.deliveryCharge;
	    	item.total = mCart.total;
			item.guestComment = mCart.comments;
			
			// Both timestamps are set only when the cart has a delivery time; without one they
			// stay unset. The creation time is taken from the current clock.
			if (CartManager.getDeliveryTime(mCart.outletCode) != null){
				// The pattern carries milliseconds and the zone is forced to UTC, so the text
				// matches the "Utc" fields no matter what the default zone is.
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				item.deliveryDateTimeUtc = sdf.format(CartManager.getDeliveryTime(mCart.outletCode));
				item.createdDateTimeUtc = sdf.format(new Date());
			}
			
			// Location precedence: a chosen location name first, then the translated "my room"
			// label, then the translated "pick up" label; with none of these the field stays
			// unset.
			if (CartManager.mDeliveryLocationMap.get(item.outletCode) != null){
				item.deliveryLocation = CartManager.mDeliveryLocationMap.get(item.outletCode).name;
			}
			else if (CartManager.getDeliveryLocationOption(mCart.outletCode) == DeliveryOption.DELIVERY_OPTION_MY_ROOM){ // room delivery
				item.deliveryLocation = TranslationUtils.getTranslatedString("valet_shared_label.my_room");
			}
			else if (CartManager.getDeliveryLocationOption(mCart.outletCode) == DeliveryOption.DELIVERY_OPTION_PICK_UP){ // pick up
				item.deliveryLocation = TranslationUtils.getTranslatedString("valet_product_label.pick_up");
			}
			item.guestComment = mCart.comments;
			item.status = null;
			item.items = new ArrayList<OrderItem>();
			for (final ShoppingCartItem cartItem : mCart.items){
				if (cartItem != null && cartItem.item != null){
					final OrderItem orderItem = new OrderItem();
					orderItem.code = cartItem.item.code;
					orderItem.price = cartItem.item.price;
					orderItem.quantity = cartItem.quantity;
					orderItem.name = cartItem.item.name;
					orderItem.type = cartItem.item.type;
					orderItem.comments = cartItem.comments;
					if (cartItem.item.modifiers != null && cartItem.item.modifiers.size() > 0){
						orderItem.modifiers = new ArrayList<OrderItemModifier>();
						for (final Modifier modifier : cartItem.item.modifiers){
							OrderItemModifier orderModifier = new OrderItemModifier();
							orderModifier.code = modifier.code;
							orderModifier.name = modifier.name;
							orderModifier.options = new ArrayList<OrderItemModifierOption>();
							// The match ignores case and looks for "text" anywhere in the type, so
							// a type such as "TextField" qualifies; a text modifier with an empty
							// value falls through to the option branch below.
							if (modifier.type != null && modifier.type.toLowerCase().contains("text") && !TextUtils.isEmpty(modifier.value)){ // text field modifier
								OrderItemModifierOption orderItemModifierOption = new OrderItemModifierOption();
								orderItemModifierOption.name = modifier.value;
								orderModifier.options.add(orderItemModifierOption);
							}
							else{ // other type of modifiers (e.g. Single select, Multi select etc)
								orderModifier.orderItemCode = modifier.parentModifierOptionCode;
								if (modifier.modifierOptions != null && modifier.modifierOptions.size() > 0){
									for (final ModifierOption modifierOption : modifier.modifierOptions){
										if (modifierOption.subModifiers != null && modifierOption.subModifiers.size() > 0){
											for (final SubModifier subModifier : modifierOption.subModifiers){
												if (subModifier.modifierOptions != null && subModifier.modifierOptions.size() > 0){
													for (final ModifierOption subModifierOption : subModifier.modifierOptions){
														// A selected sub-modifier option creates a fresh
														// copy of its parent option that carries only this
														// sub-modifier. Two selected sub-options under one
														// parent give two such copies. These copies are
														// added to orderModifier.options alongside the
														// flat copies made below.
														if (subModifierOption.quantity > 0){
															OrderItemModifierOption orderModifierOption = new OrderItemModifierOption();
															orderModifierOption.code = modifierOption.code;
															orderModifierOption.name = modifierOption.name;
															orderModifierOption.price = modifierOption.price;
															orderModifierOption.orderItemModifierCode = modifierOption.modifierOptionCode;
															
															if (orderModifierOption.subModifiers == null){
																orderModifierOption.subModifiers = new ArrayList<OrderItemSubModifier>();
															}
															
															OrderItemSubModifier orderItemSubModifier = new OrderItemSubModifier();
															orderItemSubModifier.code = subModifier.code;
															orderItemSubModifier.name = subModifier.name;
															orderItemSubModifier.orderItemCode = subModifierOption.code;
															orderItemSubModifier.options = new ArrayList<OrderItemModifierOption>();
															
															// One entry per unit, so a sub-option with quantity
															// 2 gives two identical entries inside this single
															// sub-modifier.
															for(int i = 0; i < subModifierOption.quantity; i++){
																OrderItemModifierOption orderItemModifierOption = new OrderItemModifierOption();
																orderItemModifierOption.code = subModifierOption.code;
																orderItemModifierOption.name = subModifierOption.name;
																orderItemModifierOption.price = subModifierOption.price;
																
																orderItemSubModifier.options.add(orderItemModifierOption);															
															}

															orderModifierOption.subModifiers.add(orderItemSubModifier);
															orderModifier.options.add(orderModifierOption);
														}
													}
												}
											}
										}
										
										// These flat copies are made independently of the
										// sub-modifier copies above. An option with quantity 1 and
										// one selected sub-option therefore adds two entries: one
										// carrying the sub-modifier and one without. A quantity of
										// 3 adds three flat entries.
										if (modifierOption.quantity > 0){
											for(int i = 0; i < modifierOption.quantity; i++){
												OrderItemModifierOption orderModifierOption = new OrderItemModifierOption();
												orderModifierOption.code = modifierOption.code;
												orderModifierOption.name = modifierOption.name;
												orderModifierOption.price = modifierOption.price;
												orderModifierOption.orderItemModifierCode = modifierOption.modifierOptionCode;
												orderModifier.options.add(orderModifierOption);
											}
										}
									}
								}
							}
							orderItem.modifiers.add(orderModifier);
						}
					}
		        	item.items.add(orderItem);
				}
	    	}
			
			// Index 0 puts the newest local order at the front of the list.
			if (mOrders == null){
				mOrders = new ArrayList<OrderHistoryItem>();
			}
			mOrders.add(0, item);
			
			// The stored list is read, the new order is put first, and the whole list is written
			// back.
			ArrayList<OrderHistoryItem> orders = getNonVerifiedGuestOrderHistory();
			if (orders == null){
				orders = new ArrayList<OrderHistoryItem>();
			}
			orders.add(0, item);

			OrderHistoryResponseDetailsGetOrdersContent mOrdersHistory = new OrderHistoryResponseDetailsGetOrdersContent();
			mOrdersHistory.orders = orders;
			
			// This call also sets mOrders to null, so the next getGuestOrderHistory call reloads
			// the history from the database.
			saveNonVerifiedGuestOrderHistory(mOrdersHistory);
		}
	}
	
	/**
	 * Builds a local order record from the current service request. It requires both the request
	 * item and ServiceManager's service item. Charges and tax are zero and the total is the
	 * service item's price. The location is always the translated "my room" label. The single
	 * OrderItem has quantity 1. Modifiers are expanded like cart modifiers, but sub-modifiers are
	 * not read.
	 */
	public static void saveNonVerifiedServiceRequest(ServiceRequestDetails mServiceRequestDetails, String id){
		if (mServiceRequestDetails != null && mServiceRequestDetails.item != null && ServiceManager.getServiceItem() != null){
			final OrderHistoryItem item = new OrderHistoryItem();
			item.id = id;
	    	item.code = ServiceManager.getServiceItem().code;
	    	item.outletCode = ServiceManager.getServiceItem().outletCode;
	    	// getOutlet can start a download and return null, in which case the record is saved
	    	// without an outlet name.
	    	Outlet outlet = ContentManager.getOutlet(ServiceManager.getServiceItem().outletCode);
	    	if (outlet != null){
	    		item.outletName = outlet.name;
	    	}
	    	item.serviceCharge = 0;
	    	item.deliveryCharge = 0;
	    	item.tax = 0;
	    	item.total = ServiceManager.getServiceItem().getPrice();
			item.guestComment = mServiceRequestDetails.item.comment;
			
			final Date currentDate = new Date();
			
			// Unlike cart orders, a request without a chosen delivery time still gets a delivery
			// timestamp, set to the current time.
			Date deliveryDateTime = currentDate;
			if (ServiceManager.getDeliveryTime() != null){
				deliveryDateTime = ServiceManager.getDeliveryTime();
			}
			
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			item.deliveryDateTimeUtc = sdf.format(deliveryDateTime);
			item.createdDateTimeUtc = sdf.format(new Date());
			
			item.deliveryLocation = TranslationUtils.getTranslatedString("valet_shared_label.my_room");
			item.guestComment = mServiceRequestDetails.item.comment;
			item.status = null;
			item.items = new ArrayList<OrderItem>();
			final OrderItem orderItem = new OrderItem();
			orderItem.code = ServiceManager.getServiceItem().code;
			orderItem.price = ServiceManager.getServiceItem().price;
			orderItem.quantity = 1;
			orderItem.name = ServiceManager.getServiceItem().name;
			orderItem.type = ServiceManager.getServiceItem().type;
			orderItem.comments = "";
			if (ServiceManager.getServiceItem().modifiers != null && ServiceManager.getServiceItem().modifiers.size() > 0){
				orderItem.modifiers = new ArrayList<OrderItemModifier>();
				for (final Modifier modifier : ServiceManager.getServiceItem().modifiers){
					OrderItemModifier orderModifier = new OrderItemModifier();
					orderModifier.code = modifier.code;
					orderModifier.name = modifier.name;
					orderModifier.options = new ArrayList<OrderItemModifierOption>();
					if (modifier.type != null && modifier.type.toLowerCase().contains("text") && !TextUtils.isEmpty(modifier.value)){ // text field modifier
						OrderItemModifierOption orderItemModifierOption = new OrderItemModifierOption();
						orderItemModifierOption.name = modifier.value;
						orderModifier.options.add(orderItemModifierOption);
					}
					else{ // other type of modifiers (e.g. Single select, Multi select etc)
						orderModifier.orderItemCode = modifier.parentModifierOptionCode;
						if (modifier.modifierOptions != null && modifier.modifierOptions.size() > 0){
							for (final ModifierOption modifierOption : modifier.modifierOptions){
								if (modifierOption.quantity > 0){
									for(int i = 0; i < modifierOption.quantity; i++){
										OrderItemModifierOption orderModifierOption = new OrderItemModifierOption();
										orderModifierOption.code = modifierOption.code;
										orderModifierOption.name = modifierOption.name;
										orderModifierOption.price = modifierOption.price;
										orderModifierOption.orderItemModifierCode = modifierOption.modifierOptionCode;
										orderModifier.options.add(orderModifierOption);
									}
								}
							}
						}
					}
					orderItem.modifiers.add(orderModifier);
				}
			}
        	item.items.add(orderItem);
			
			if (mOrders == null){
				mOrders = new ArrayList<OrderHistoryItem>();
			}
			mOrders.add(0, item);
			
			ArrayList<OrderHistoryItem> orders = getNonVerifiedGuestOrderHistory();
			if (orders == null){
				orders = new ArrayList<OrderHistoryItem>();
			}
			orders.add(0, item);

			OrderHistoryResponseDetailsGetOrdersContent mOrdersHistory = new OrderHistoryResponseDetailsGetOrdersContent();
			mOrdersHistory.orders = orders;
			
			saveNonVerifiedGuestOrderHistory(mOrdersHistory);
		}
	}
	
	/**
	 * Kept under its own preference key, apart from the DRAFT_VERSION value written by
	 * setDraftVersion.
	 */
	public static boolean isDraftMode(){
		return getBooleanPreferences("IS_DRAFT_MODE");
	}
	
	static void setDraftMode(boolean draftMode){
		SaveBooleanPreferences("IS_DRAFT_MODE", draftMode);
	}
}
