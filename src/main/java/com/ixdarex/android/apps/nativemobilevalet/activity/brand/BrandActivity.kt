/*
 * Shows a brand landing page built from brand JSON cached in Prefs, with a property list and an
 * optional booking button. Picking a property through onPropertySelected resets shared content,
 * language and guest state, then runs a chain of asynchronous steps: skin colors, then skin fonts,
 * then a fonts zip, then property content. Each step starts the next on success, on failure and
 * when setting up the call throws, so the chain moves on to downloadPropertyContent even if
 * downloads fail. Colors and fonts JSON go into Prefs under keys ending in the property code, and
 * the zip is written to private storage and extracted there. Content that is already available
 * opens the homepage at once; otherwise GuestManager loads it and the result arrives through the
 * onContentReady or onConnectionFailed overrides.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdarex.android.apps.mobilevalethelper.ContentManager
import com.ixdarex.android.apps.mobilevalethelper.GuestManager
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.activity.WebViewActivity
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp
import com.ixdarex.android.apps.nativemobilevalet.brand.ApiClient
import com.ixdarex.android.apps.nativemobilevalet.brand.BrandApiInterface
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils
import com.microsoft.appcenter.analytics.Analytics

import kotlinx.android.synthetic.main.activity_brand.*

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.FileHeader

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BrandActivity : BaseActivity() {
    /**
     * True only while GuestManager content loading is under way; onPropertySelected ignores taps
     * while it is set, and the two result overrides clear it.
     */
    private var loading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand)

        val params = HashMap<String, String>()
        params["Type"] = "MultipropertyHomepage"
        Analytics.trackEvent("PageViewed", params)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume because choosing a property later switches the app and SkinUtils to
        // that property's code, so the brand code must be applied again before the colors below
        // are set.
        initializeBrandSkin()

        SkinUtils.setTextColor(tvTitle, SkinColorType.Secondary)
        SkinUtils.setTextColor(tvSubTitle, SkinColorType.Primary)
        SkinUtils.setTextColor(btnBooking, SkinColorType.Tertiary10)
        SkinUtils.setBackgroundColor(btnBooking, SkinColorType.Primary)

        SkinUtils.setBackgroundColor(rvProperties, SkinColorType.Tertiary7)

        // Hides any overlay left over from an earlier property load, for example after returning
        // from the homepage.
        loadingBkg.visibility = View.INVISIBLE
        loadingProgressBar.visibility = View.INVISIBLE

        // With the empty default, Gson returns null for the model, which is why every read below
        // uses safe calls.
        val brandData = Prefs.getString("BRAND_DATA_CONTENT", "")
        val brandModel = Gson().fromJson(brandData, BrandModel::class.java)

        tvTitle.text = brandModel?.brand?.title
        tvSubTitle.text = brandModel?.brand?.description

        rvProperties.layoutManager = LinearLayoutManager(this)
        // The property list may be null when no brand data is stored.
        rvProperties.adapter = PropertiesAdapter(brandModel?.properties, this)

        // The booking button appears only when a booking URL exists, and its label comes from
        // buttonText.
        if (brandModel?.brand?.bookingURL == null) {
            btnBooking.visibility = View.GONE
        } else {
            btnBooking.visibility = View.VISIBLE
            btnBooking.text = brandModel?.brand?.buttonText

            btnBooking.setOnClickListener {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("TITLE", brandModel.brand?.title)
                intent.putExtra("URL", brandModel.brand?.bookingURL)
                startActivity(intent)
            }
        }
    }

    /**
     * The brand code is fixed, and the tablet layout is used if either the IS_Room build flag or
     * the isTablet resource is true.
     */
    private fun initializeBrandSkin() {
        val brandCode = "ELPMPM"
        ContentManager.setPropertyCode(brandCode)
        PropertyUtils.initialize(this, brandCode,
            BuildConfig.IS_Room || resources.getBoolean(R.bool.isTablet))
    }

    fun onPropertySelected(property: Property?) {
        if (!loading && property != null) {
            loadingBkg.visibility = View.VISIBLE
            loadingProgressBar.visibility = View.VISIBLE

            // Clears the previous property's content, language and guest data before anything for
            // the new property is downloaded, so data from the two properties is not mixed.
            ContentManager.resetPropertyData()
            LanguagesManager.resetLanguage()
            GuestManager.clearGuestData()
            downloadSkinColoursDefinitions(property)
        }
    }

    private fun downloadSkinColoursDefinitions(property: Property?) {
        showProgressBar()

        var baseUrl = "http://${property?.code}.${GuestManager.getEnvPath()}.hotelportal.example".toLowerCase()
        if (GuestManager.getEnvPath() == "") baseUrl = "http://${property?.code}.hotelportal.example".toLowerCase()

        val retrofit = ApiClient.getClient(baseUrl)
        val bai = retrofit!!.create(BrandApiInterface::class.java)

        try {
            val call = bai.getPropertySkinColors(property?.code)

            // The request runs asynchronously, so this method returns at once and the chain
            // continues inside the callbacks.
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.body() != null) {
                        // Only a non-null body is stored; an empty response keeps whatever colors
                        // were stored before for this code.
                        storeSkinColorsData(property?.code, response.body()!!)
                    }
                    downloadSkinFontsDefinitions(property)
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    downloadSkinFontsDefinitions(property)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            downloadSkinFontsDefinitions(property)
        }
    }

    private fun downloadSkinFontsDefinitions(property: Property?) {
        showProgressBar()

        var baseUrl = "http://${property?.code}.${GuestManager.getEnvPath()}.hotelportal.example".toLowerCase()
        if (GuestManager.getEnvPath() == "") baseUrl = "http://${property?.code}.hotelportal.example".toLowerCase()

        val retrofit = ApiClient.getClient(baseUrl)
        val bai = retrofit!!.create(BrandApiInterface::class.java)

        try {
            // Picks large or normal font definitions from PropertyUtils.isTablet, which
            // initializeBrandSkin set.
            val call = if (PropertyUtils.isTablet) bai.getPropertySkinFontsLarge(property?.code) else bai.getPropertySkinFontsNormal(property?.code)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.body() != null) {
                        storeSkinFontsData(property?.code, response.body()!!)
                    }
                    downloadFontsZipFile(property)
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    downloadFontsZipFile(property)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            downloadFontsZipFile(property)
        }
    }

    //Note: download fonts zip file for production ONLY
    private fun downloadFontsZipFile(property: Property?) {
        showProgressBar()

        // Always uses the Production host and ignores GuestManager's environment path, unlike the
        // two steps before it.
        val baseUrl = "http://${property?.code}.Production.hotelportal.example".toLowerCase()

        val retrofit = ApiClient.getClient(baseUrl)
        val bai = retrofit!!.create(BrandApiInterface::class.java)

        try {
            val call = bai.getPropertyFonts("")

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.body() != null) {
                        writeResponseBodyToDisk(property?.code, response.body()!!)
                    }
                    // Moves on to property content whether or not a zip was received.
                    downloadPropertyContent(property)
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    downloadPropertyContent(property)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            downloadPropertyContent(property)
        }
    }

    /**
     * Saves the zip and then extracts it. Both phases swallow their exceptions, so a failure here
     * never stops the download chain.
     */
    private fun writeResponseBodyToDisk(propertyCode: String?, body: ResponseBody) {
        try {
            // Code "ABC" gives "fonts_abc.zip" in the app files directory. MODE_PRIVATE replaces
            // any earlier file, and body.bytes() reads the whole body into memory.
            val fileName = "fonts_${propertyCode?.toLowerCase()}.zip"
            openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(body.bytes())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If writing fails, nothing is extracted.
            return
        }

        try {
            // Walks the entire files directory, so every fonts*.zip found is extracted into its
            // own folder, not just the one just written.
            filesDir.walkBottomUp().forEach { file ->
                if (file.exists()) {
                    if (file.name.startsWith("fonts")) {
                        if (file.name.endsWith(".zip")) {
                            try {
                                val zipFile = ZipFile(file)
                                // Extracts only when every entry resolves inside the zip's
                                // directory.
                                if (entriesStayInside(zipFile, file.parentFile)) {
                                    zipFile.extractAll(file.parent)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Resolves each entry name against destDir using canonical paths, which removes ".." segments.
     * An entry such as "../x" ends up outside basePath, so the method returns false.
     */
    private fun entriesStayInside(zipFile: ZipFile, destDir: File): Boolean {
        val basePath = destDir.canonicalPath
        for (header in zipFile.fileHeaders) {
            val name = (header as FileHeader).fileName
            val targetPath = File(destDir, name).canonicalPath
            // The separator suffix stops a sibling such as "/data/files2" from passing as being
            // inside "/data/files".
            if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) return false
        }
        return true
    }

    private fun storeSkinColorsData(propertyCode: String?, body: JsonObject) {
        // Code "ABC" is stored under the key "BRAND_SKIN_COLORS_DATA_ABC"; a null code becomes
        // "..._null".
        Prefs.putString("BRAND_SKIN_COLORS_DATA_$propertyCode", body.toString())
    }

    private fun storeSkinFontsData(propertyCode: String?, body: JsonObject) {
        Prefs.putString("BRAND_SKIN_FONTS_DATA_$propertyCode", body.toString())
    }

    /**
     * Last step of the chain. It switches the app and skin to the chosen property before checking
     * its content.
     */
    private fun downloadPropertyContent(property: Property?) {
        val app = applicationContext as MobileValetApp
        app.initializeProperty(property?.code)
        SkinUtils.initialize(this, property?.code, PropertyUtils.isTablet)

        val homePageContent = ContentManager.getHomePageContent()

        // Content that already exists opens the homepage straight away without setting loading;
        // otherwise loading starts and the callbacks report the result.
        if (homePageContent != null) {
            startHomepageActivity(true)
        } else {
            try {
                // Set before loading starts so repeat taps are ignored until onContentReady or
                // onConnectionFailed clears the flag.
                loading = true
                ContentManager.resetContentVersionNumber()
                GuestManager.initializeContent()

            } catch (e: Exception) {
                // If starting the load throws, its message is shown and the page closes.
                Toast.makeText(this@BrandActivity, e.message, Toast.LENGTH_SHORT).show()
                this@BrandActivity.finish()
            }
        }
    }

    /**
     * Clears the flag and hides the overlay before the base handling, so the user can pick a
     * property again.
     */
    override fun onConnectionFailed() {
        loading = false
        loadingBkg.visibility = View.INVISIBLE
        loadingProgressBar.visibility = View.INVISIBLE
        super.onConnectionFailed()
        hideProgressBar()
    }

    /**
     * Always passes true for firstRun, as downloadPropertyContent does.
     */
    override fun onContentReady(firstRun: Boolean) {
        loading = false
        loadingBkg.visibility = View.INVISIBLE
        loadingProgressBar.visibility = View.INVISIBLE

        startHomepageActivity(true)
    }

    private fun startHomepageActivity(firstRun: Boolean) {
        val intent = Intent(this@BrandActivity, HomePageActivity::class.java)
        // The "1ST_RUN" extra is added only when firstRun is true.
        if (firstRun) intent.putExtra("1ST_RUN", true)

        // The scene transition is used only above Marshmallow; Marshmallow and earlier start the
        // activity without options.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(this@BrandActivity).toBundle()
            )
        } else {
            startActivity(intent)
        }
    }

    override fun displayPropertyName(propertyName: String?) {
        // Intentionally does nothing on this page.
    }

    override fun setBackToPropertiesButton() {
        // Intentionally does nothing on this page.
    }
}
