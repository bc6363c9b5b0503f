/*
 * Runs the splash screen: it styles the status bar and background from skin colours, then loads
 * app content before handing off to the next screen. Non-brand builds reuse content that is
 * already present, or reset the content version and call GuestManager.initializeContent.
 * onContentReady then routes to outlets, room pairing or the homepage through
 * continueToNextActivity. Brand builds fetch brand JSON with Retrofit, cache it in Prefs and open
 * BrandActivity, falling back to the cached copy when the request fails. When a step fails,
 * screen_content shows an error and becomes a tap target that retries the load.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.brand.BrandActivity;
import com.ixdarex.android.apps.nativemobilevalet.brand.ApiClient;
import com.ixdarex.android.apps.nativemobilevalet.brand.BrandApiInterface;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Serves as both the status or error message and the tap-to-retry target; it is hidden while
     * the progress bar spins.
     */
    @BindView(R.id.screen_content)
    TextView screen_content;
    @BindView(R.id.top_layout)
    FrameLayout top_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, so older devices keep the default status
            // bar colour.
            window.setStatusBarColor(SkinUtils.getColor(SkinColorType.SecondaryVariant2));
        }
        hideProgressBar();
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.SplashBackground);
        // A result equal to the key itself is treated as "no translation", and the bundled string
        // resource is used instead.
        String translatedString = TranslationUtils.getTranslatedString("valet_shared_oops_something_went_wrong");
        if (translatedString.equals("valet_shared_oops_something_went_wrong")) {
            translatedString = getString(R.string.valet_shared_oops_something_went_wrong);
        }
        screen_content.setText(translatedString);
        SkinUtils.setTextColor(screen_content, SkinColorType.Tertiary10);

        // The build flag picks between the content-loading flow and the brand flow; only one of
        // them runs per launch.
        if (!BuildConfig.IS_BRAND_APP)
            initializeData();
        else
            initializeBrandData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any returning activity, whatever the request or result code: the content
        // version is reset and the content is reloaded. An exception shows its message and closes
        // the splash.
        try {
            ContentManager.resetContentVersionNumber();
            GuestManager.initializeContent();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onConnectionFailed() {
        super.onConnectionFailed();
        hideProgressBar();
        displayProgress(TranslationUtils.getTranslatedString("valet_shared_oops_something_went_wrong"));
        screen_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initializeData();
            }
        });
    }

    private void initializeData() {
        // A true "force_refresh" extra bypasses the existing-content shortcut and also suppresses
        // room pairing later in continueToNextActivity.
        Boolean fromDraft = getIntent().getBooleanExtra("force_refresh", false);
        screen_content.setVisibility(View.INVISIBLE);
        showProgressBar();
        // For example, with content present and no extra, the method jumps straight to
        // continueToNextActivity(false), so the homepage is told its content was not updated.
        if (isContentAlreadyExists() && !fromDraft) {
            continueToNextActivity(false);
        } else {
            try {
                Boolean isDraft = getIntent().getBooleanExtra("is_draft_mode", false);
                ContentManager.resetContentVersionNumber();
                // Draft mode is set before initializeContent, so the load starts in the requested
                // mode.
                GuestManager.setDraftMode(isDraft);
                GuestManager.initializeContent();
                // The spinner label comes from the intent and is shown only on a forced refresh;
                // the draft or live label is chosen by "is_draft_mode".
                if (isDraft) {
                    if (fromDraft)
                        displayProgress(getIntent().getStringExtra("draft_spinner_label"));
                } else {
                    if (fromDraft)
                        displayProgress(getIntent().getStringExtra("live_spinner_label"));
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private boolean isContentAlreadyExists() {
        // Table builds count as FnB. For them, content exists when the outlet list is non-null,
        // even if it is empty; property apps defer to loadHomePageContent.
        GuestManager.APP_TYPE appType = BuildConfig.IS_Table ? GuestManager.APP_TYPE.FnB_APP : GuestManager.APP_TYPE.PROPERTY_APP;
        if (appType == GuestManager.APP_TYPE.FnB_APP) {
            return (ContentManager.getOutlets() != null);
        } else {
            return loadHomePageContent();
        }
    }

    @Override
    public void displayProgress(String progress) {
        // The text is made visible here because initializeData hides it before showing the
        // spinner.
        screen_content.setVisibility(View.VISIBLE);
        screen_content.setText(progress);
    }

    @Override
    public void onContentReady(boolean homeContentUpdated) {
        continueToNextActivity(homeContentUpdated);
    }

    /**
     * Content is checked again because this is also reached from onContentReady. If it is still
     * missing, the error is shown with a tap-to-retry.
     */
    private void continueToNextActivity(boolean homeContentUpdated) {
        Boolean fromDraft = getIntent().getBooleanExtra("force_refresh", false);
        if (!isContentAlreadyExists()) {
            displayProgress(TranslationUtils.getTranslatedString("valet_shared_oops_something_went_wrong"));
            hideProgressBar();
            screen_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initializeData();
                }
            });
            return;
        }
        if (BuildConfig.IS_Table) {
            // Table builds continue only in GV mode and with at least one outlet whose type is
            // "ordercentres"; otherwise a toast is shown and the splash closes.
            if (ContentManager.isGV()) {
                ArrayList<Outlet> oc = new ArrayList<>();
                ArrayList<Outlet> outlets = ContentManager.getOutlets();
                if (outlets != null) {
                    for (Outlet outlet : outlets) {
                        // For example, outlets [null, type "ordercentres", type null] leave oc
                        // with size 1, so the outlets screen starts; oc is used only for its size.
                        if (outlet != null && outlet.type != null && outlet.type.equals("ordercentres")) {
                            oc.add(outlet);
                        }
                    }
                }
                if (oc.size() > 0) {
                    startOutletsActivity(this);
                } else {
                    Toast.makeText(this, "No Order centre Outlets defined", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "App does not support MV mode", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // GV property apps go to room pairing unless this is a forced refresh, which goes to
            // the homepage with the updated flag.
            if (ContentManager.isGV() && !fromDraft) {
                startRoomPairingActivity(this);
            } else {
                startHomepageActivity(this, homeContentUpdated);
            }
        }
    }

    /*******************************************
     *           Brand Functions               *
     ********************************************/
    private void initializeBrandData() {
        // Entry point of the brand flow, also re-run by the retry tap set in checkStoredBrandData.
        screen_content.setVisibility(View.INVISIBLE);
        showProgressBar();
        String url = "https://BRAND_CODE.ENVIRONMENT_NAME.guestapi.example";
        String brandCode = "";
        String environmentName = "Production";
        // The two placeholder tokens are replaced with the brand code and environment name, and
        // the whole host is lowercased.
        url = url.replace("BRAND_CODE", brandCode).replace("ENVIRONMENT_NAME", environmentName).toLowerCase();
        BrandApiInterface apiService = ApiClient.getClient(url).create(BrandApiInterface.class);
        try {
            Call<JsonObject> call = apiService.getBrandData("");
            // enqueue returns at once; the result arrives in onResponse or onFailure.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // An error body falls back to cached data, and a body is cached and then
                    // opened. If a response has neither, nothing further happens and the spinner
                    // keeps showing.
                    if (response.errorBody() != null) {
                        checkStoredBrandData();
                    } else if (response.body() != null) {
                        storeBrandData(response.body());
                        startBrandActivity();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    checkStoredBrandData();
                }
            });
        } catch (Exception e) {
            // A failure while building or enqueuing the call takes the same fallback as a network
            // failure.
            e.printStackTrace();
            checkStoredBrandData();
        }
    }

    private void storeBrandData(JsonObject brandData) {
        // Each successful fetch overwrites the previous copy under the same key.
        Prefs.putString("BRAND_DATA_CONTENT", brandData.toString());
    }

    private void checkStoredBrandData() {
        // A copy saved by an earlier successful fetch lets the brand screen open without the
        // network. With no copy, the message is shown and a tap retries the fetch.
        String storedContent = Prefs.getString("BRAND_DATA_CONTENT", null);
        if (storedContent != null) {
            startBrandActivity();
        } else {
            screen_content.setVisibility(View.VISIBLE);
            hideProgressBar();
            screen_content.setOnClickListener(view ->  initializeBrandData());
        }
    }

    private void startBrandActivity() {
        // Posting to the UI thread makes the launch happen on the main thread whichever thread
        // calls this. finish removes the splash from the back stack.
        runOnUiThread(() -> {
            Intent intent = new Intent(SplashActivity.this, BrandActivity.class);
            startActivity(intent);
            finish();
        });
    }
}
