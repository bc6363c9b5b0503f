/*
 * Loads the app's skin, a color palette and a set of text styles, from JSON and applies it to
 * Android views. initialize must run first. It takes brand JSON from Prefs in brand builds or
 * falls back to bundled asset files. It parses colors into static ARGB ints, then fonts into
 * static SkinFont fields; colors come first because font shadows resolve their color through
 * getColor. The remaining helpers look colors up by SkinColorType through getColor and push them,
 * or a SkinFont's typeface, size and shadow, onto text views, buttons, progress bars, drawables
 * and image views. All state is static and shared across the process.
 */
package com.ixdarex.android.apps.nativemobilevalet.Skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinUtils {

    private static final String TAG = "SkinUtils";

    /**
     * Raw JSON for text styles and colors. These are never cleared, so on a repeat initialize call
     * a value left from the previous call skips the asset fallback; only brand builds overwrite it
     * from Prefs.
     */
    private static String jsonText;
    private static String jsonColors;

    /**
     * Loaded from assets on every initialize call, independent of the JSON skin.
     */
    public static Typeface iris_icons_font;

    /**
     * colorTransparent comes from the app's color resource, not the JSON. colorPink is what
     * getColor returns for any SkinColorType its switch does not map.
     */
    private static int colorTransparent;
    private static int colorPink;

    /**
     * Null until initialize parses the text JSON. Once that JSON parses as an object, each field
     * gets a non-null SkinFont, which is a default one when its entry is missing or malformed. If
     * the JSON itself fails to parse, all of them stay null.
     */
    public static SkinFont fontHeader1;
    public static SkinFont fontHeader2;
    public static SkinFont fontHeader3;
    public static SkinFont fontHeader3Variant;
    public static SkinFont fontHeader4;
    public static SkinFont fontHeader5;
    public static SkinFont fontHeader6;
    public static SkinFont fontHeader7;
    public static SkinFont fontHeader8;
    public static SkinFont fontHeader9;
    public static SkinFont fontHeader10;
    public static SkinFont fontHeader11;
    public static SkinFont fontHeader12;
    public static SkinFont fontHeader13;
    public static SkinFont fontHeader14;
    public static SkinFont fontHeader15;
    public static SkinFont fontBaselineBody1;
    public static SkinFont fontBaselineBody1Variant1;
    public static SkinFont fontBaselineBody2;
    public static SkinFont fontBaselineBody3;
    public static SkinFont fontBody1;
    public static SkinFont fontBody2;
    public static SkinFont fontBody3;
    public static SkinFont fontBody4;
    public static SkinFont fontBody5;
    public static SkinFont fontBody6;
    public static SkinFont fontSmallBody1;
    public static SkinFont fontSmallBody2;
    public static SkinFont fontSmallBody3;

    /**
     * Packed ARGB ints filled from the color JSON. Each stays 0, which is fully transparent, until
     * initialize runs, and is 0 when its key is missing or malformed.
     */
    private static int colorPrimary;
    private static int colorSecondary;
    private static int colorPrimaryVariant1;
    private static int colorPrimaryVariant2;
    private static int colorPrimaryVariant3;
    private static int colorPrimaryVariant4;
    private static int colorPrimaryVariant5;
    private static int colorPrimaryVariant6;
    private static int colorSecondaryVariant1;
    private static int colorSecondaryVariant2;
    private static int colorSecondaryVariant3;
    private static int colorSecondaryVariant4;
    private static int colorSecondaryVariant5;
    private static int colorSecondaryVariant6;
    private static int colorTertiary1;
    private static int colorTertiary2;
    private static int colorTertiary3;
    private static int colorTertiary4;
    private static int colorTertiary5;
    private static int colorTertiary6;
    private static int colorTertiary7;
    private static int colorTertiary8;
    private static int colorTertiary9;
    private static int colorTertiary10;
    private static int colorStatusPositive;
    private static int colorStatusAlert;
    private static int colorStatusNegative;
    private static int colorStatusGeneral;
    private static int colorStatusExtra1;
    private static int colorStatusExtra2;
    private static int colorOverlay1;
    private static int colorOverlay2;
    private static int colorOpacity1;

    private static int topbarIcon;
    private static int statusbarBackground;
    private static int statusbarBackgroundHome;
    /**
     * Set from a JSON boolean. When the key is absent or not a boolean, the field keeps its
     * previous value, which is false on the first run.
     */
    public static boolean statusbarTextDark;
    private static int topbarBackground;
    private static int sideMenuTop;
    private static int splashBackground;
    private static int overlayHome;
    private static int topbarBackgroundHome;
    private static int bottombarIcon;
    private static int bottombarBackground;
    private static int shortcutIcon;
    private static int shortcutText;
    private static int shortcutBackground;
    private static int shortcutBackgroundDown;

    /**
     * The context supplies assets, resources and the files directory. propertyCode only forms the
     * Prefs keys in brand builds, and tablet picks the bundled text file. JSON and file-reading
     * failures are caught and logged, leaving the affected values at 0 or null.
     */
    public static void initialize(Context context, String propertyCode, boolean tablet)
    {
        iris_icons_font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/iris_icons_font.ttf");

        // Context.getColor exists only from API 23, so older devices use the deprecated Resources
        // lookup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            colorTransparent = context.getColor(R.color.transparent);
        else
            colorTransparent = context.getResources().getColor(R.color.transparent);

        // Packed by the four-argument parseColor below with full alpha.
        colorPink = parseColor(255, 199, 21, 133);

        // Brand apps take the skin stored in Prefs under a key suffixed with the property code. A
        // null result here lets the asset files below be used instead.
        if (BuildConfig.IS_BRAND_APP) {

            // Key example: property code ABC gives BRAND_SKIN_FONTS_DATA_ABC, and the colors key
            // is built the same way.
            jsonText = Prefs.getString("BRAND_SKIN_FONTS_DATA_" + propertyCode, null);
            jsonColors = Prefs.getString("BRAND_SKIN_COLORS_DATA_" + propertyCode, null);
        }

        // Fall back to the skin files bundled in assets
        if (jsonText == null) {
            try {
                // The tablet flag only chooses which bundled text file is read. It has no
                // effect when a brand skin came from Prefs.
                String textFile = tablet ? "text-large.json" : "text-normal.json";
                // readSkinFile returns a string, not null. A missing or unreadable asset gives
                // back an empty or partial string, which then fails in the JSONObject constructor
                // below and is logged there.
                jsonText = readSkinFile(context, textFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // There is one bundled colors file for every device size.
        if (jsonColors == null) {
            try {
                jsonColors = readSkinFile(context, "colors.json");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Colors must be parsed before fonts. parseFont resolves shadow colors through getColor,
        // which would return 0 for every palette entry if this block ran later.
        if (jsonColors != null) {
            try {
                // A document that is not a JSON object throws here and skips the whole block, so
                // every color field keeps its earlier value.
                JSONObject jsonObject = new JSONObject(jsonColors);

                colorPrimary = parseColor(jsonObject, "primary");
                colorSecondary = parseColor(jsonObject, "secondary");
                colorPrimaryVariant1 = parseColor(jsonObject, "primaryVariant1");
                colorPrimaryVariant2 = parseColor(jsonObject, "primaryVariant2");
                colorPrimaryVariant3 = parseColor(jsonObject, "primaryVariant3");
                colorPrimaryVariant4 = parseColor(jsonObject, "primaryVariant4");
                colorPrimaryVariant5 = parseColor(jsonObject, "primaryVariant5");
                colorPrimaryVariant6 = parseColor(jsonObject, "primaryVariant6");
                colorSecondaryVariant1 = parseColor(jsonObject, "secondaryVariant1");
                colorSecondaryVariant2 = parseColor(jsonObject, "secondaryVariant2");
                colorSecondaryVariant3 = parseColor(jsonObject, "secondaryVariant3");
                colorSecondaryVariant4 = parseColor(jsonObject, "secondaryVariant4");
                colorSecondaryVariant5 = parseColor(jsonObject, "secondaryVariant5");
                colorSecondaryVariant6 = parseColor(jsonObject, "secondaryVariant6");
                colorTertiary1 = parseColor(jsonObject, "tertiaryVariant1");
                colorTertiary2 = parseColor(jsonObject, "tertiaryVariant2");
                colorTertiary3 = parseColor(jsonObject, "tertiaryVariant3");
                colorTertiary4 = parseColor(jsonObject, "tertiaryVariant4");
                colorTertiary5 = parseColor(jsonObject, "tertiaryVariant5");
                colorTertiary6 = parseColor(jsonObject, "tertiaryVariant6");
                colorTertiary7 = parseColor(jsonObject, "tertiaryVariant7");
                colorTertiary8 = parseColor(jsonObject, "tertiaryVariant8");
                colorTertiary9 = parseColor(jsonObject, "tertiaryVariant9");
                colorTertiary10 = parseColor(jsonObject, "tertiaryVariant10");
                colorStatusPositive = parseColor(jsonObject, "statusPositive");
                colorStatusAlert = parseColor(jsonObject, "statusAlert");
                colorStatusNegative = parseColor(jsonObject, "statusNegative");
                colorStatusGeneral = parseColor(jsonObject, "statusGeneral");
                colorStatusExtra1 = parseColor(jsonObject, "statusExtra1");
                colorStatusExtra2 = parseColor(jsonObject, "statusExtra2");
                colorOverlay1 = parseColor(jsonObject, "overlay1");
                colorOverlay2 = parseColor(jsonObject, "overlay2");
                colorOpacity1 = parseColor(jsonObject, "opacity1");

                topbarIcon = parseColor(jsonObject, "topbarIcon");
                statusbarBackground = parseColor(jsonObject, "statusbarBackground");
                statusbarBackgroundHome = parseColor(jsonObject, "statusbarBackgroundHome");

                // getBoolean throws when the key is missing, so this call has its own catch.
                // Without it, a skin lacking the flag would abort all the color parsing that
                // follows.
                try {
                    statusbarTextDark = jsonObject.getBoolean("statusbarTextDark");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                topbarBackground = parseColor(jsonObject, "topbarBackground");
                sideMenuTop = parseColor(jsonObject, "sideMenuTop");
                splashBackground = parseColor(jsonObject, "splashBackground");
                overlayHome = parseColor(jsonObject, "overlayHome");
                topbarBackgroundHome = parseColor(jsonObject, "topbarBackgroundHome");
                bottombarIcon = parseColor(jsonObject, "bottombarIcon");
                bottombarBackground = parseColor(jsonObject, "bottombarBackground");
                shortcutIcon = parseColor(jsonObject, "shortcutIcon");
                shortcutText = parseColor(jsonObject, "shortcutText");
                shortcutBackground = parseColor(jsonObject, "shortcutBackground");
                shortcutBackgroundDown = parseColor(jsonObject, "shortcutBackgroundDown");

                // A missing or unparsable key yields 0, so the pressed shortcut background falls
                // back to the normal one. A color given explicitly as fully transparent black also
                // packs to 0 and is replaced the same way.
                if (shortcutBackgroundDown == 0) {
                    shortcutBackgroundDown = shortcutBackground;
                }

            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        if (jsonText != null) {
            try {
                // Each style entry goes through parseFont, which catches its own failures, so one
                // bad entry only leaves that one field as a default SkinFont.
                JSONObject jsonObject = new JSONObject(jsonText);

                fontHeader1 = parseFont(context, jsonObject, "header1");
                fontHeader2 = parseFont(context, jsonObject, "header2");
                fontHeader3 = parseFont(context, jsonObject, "header3");
                fontHeader3Variant = parseFont(context, jsonObject, "header3Variant1");
                fontHeader4 = parseFont(context, jsonObject, "header4");
                fontHeader5 = parseFont(context, jsonObject, "header5");
                fontHeader6 = parseFont(context, jsonObject, "header6");
                fontHeader7 = parseFont(context, jsonObject, "header7");
                fontHeader8 = parseFont(context, jsonObject, "header8");
                fontHeader9 = parseFont(context, jsonObject, "header9");
                fontHeader10 = parseFont(context, jsonObject, "header10");
                fontHeader11 = parseFont(context, jsonObject, "header11");
                fontHeader12 = parseFont(context, jsonObject, "header12");
                fontHeader13 = parseFont(context, jsonObject, "header13");
                fontHeader14 = parseFont(context, jsonObject, "header14");
                fontHeader15 = parseFont(context, jsonObject, "header15");
                fontBaselineBody1 = parseFont(context, jsonObject, "baselinebody1");
                fontBaselineBody1Variant1 = parseFont(context, jsonObject, "baselinebody1variant1");
                fontBaselineBody2 = parseFont(context, jsonObject, "baselinebody2");
                fontBaselineBody3 = parseFont(context, jsonObject, "baselinebody3");
                fontBody1 = parseFont(context, jsonObject, "body1");
                fontBody2 = parseFont(context, jsonObject, "body2");
                fontBody3 = parseFont(context, jsonObject, "body3");
                fontBody4 = parseFont(context, jsonObject, "body4");
                fontBody5 = parseFont(context, jsonObject, "body5");
                fontBody6 = parseFont(context, jsonObject, "body6");
                fontSmallBody1 = parseFont(context, jsonObject, "smallbody1");
                fontSmallBody2 = parseFont(context, jsonObject, "smallbody2");
                fontSmallBody3 = parseFont(context, jsonObject, "smallbody3");
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static String readSkinFile(Context context, String fileName) {

        StringBuilder sb = new StringBuilder();
        BufferedReader br;

        try {
            InputStream str = context.getAssets().open(fileName);
            br = new BufferedReader(new InputStreamReader(str, Charset.forName("UTF-8")));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }

            br.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Turns one named style entry into a SkinFont through Gson, then resolves its typeface and
     * shadow color. The result is never null: a missing key, bad JSON or a null Gson result all
     * end in a fresh default SkinFont.
     */
    private static SkinFont parseFont(Context context, JSONObject jsonObject, String name) {

        SkinFont font = null;

        Gson gson = new Gson();

        try {
            // getString throws JSONException when the key is absent, and the outer catch turns
            // that into a default SkinFont.
            String jsonFont = jsonObject.getString(name);
            if (jsonFont != null) {
                font = gson.fromJson(jsonFont, SkinFont.class);
                if (font != null) {

                    // Brand builds first look for the font file in a fonts folder under the app's
                    // private files directory. If that throws, the exception is only logged and
                    // the asset lookup below gets a chance.
                    if (BuildConfig.IS_BRAND_APP) {
                        try {
                            font.typeface = Typeface.createFromFile(context.getFilesDir() + "/fonts/" + font.fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Fall back to the font bundled in assets
                    if (font.typeface == null && !TextUtils.isEmpty(font.fileName))
                        font.typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + font.fileName);

                    // colorDescription must be the exact name of a SkinColorType constant. valueOf
                    // is case sensitive and throws for any other text, and the empty catch then
                    // leaves shadowColor as Gson set it. For example, "Primary" resolves to the
                    // parsed primary color, while "primary" is rejected.
                    if (font.shadow != null && !TextUtils.isEmpty(font.shadow.colorDescription))
                    {
                        try {
                            SkinColorType colorType = SkinColorType.valueOf(font.shadow.colorDescription);
                            font.shadow.shadowColor = SkinUtils.getColor(colorType);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            font = null;
        }

        return (font == null ? new SkinFont() : font);
    }

    /**
     * Reads a color object whose a is an alpha fraction and whose r, g and b are 0 to 255
     * integers. Example: {"a":0.5,"r":16,"g":32,"b":48} gives a = (int)127.5 = 127 = 0x7F and
     * packs to 0x7F102030. A null object, an empty name, a missing key or a non-numeric field
     * returns 0.
     */
    private static int parseColor(JSONObject jsonObject, String name) {

        int resColor = 0;
        if (jsonObject == null || TextUtils.isEmpty(name))
            return resColor;

        try {
            JSONObject colorObj = jsonObject.getJSONObject(name);

            // The cast truncates, so 1.0 gives 255 and 0.999 gives 254. An alpha above 1.0 exceeds
            // one byte and is masked by the packer: 2.0 gives 510, which becomes 0xFE.
            int a = (int)(colorObj.getDouble("a") * 255);
            int r = colorObj.getInt("r");
            int g = colorObj.getInt("g");
            int b = colorObj.getInt("b");

            resColor = parseColor(a, r, g, b);
        }
        catch (JSONException exception)
        {
        }

        return resColor;
    }

    /**
     * Maps each SkinColorType to the field initialize filled; every value is 0 before initialize
     * runs. A type with no case falls out of the switch, is logged as missing and gets colorPink.
     * A null colorType throws NullPointerException at the switch.
     */
    public static int getColor(SkinColorType colorType) {
        switch (colorType) {

            case Transparent:
                return colorTransparent;

            case Primary:
                return colorPrimary;
            case Secondary:
                return colorSecondary;

            case PrimaryVariant1:
                return colorPrimaryVariant1;
            case PrimaryVariant2:
                return colorPrimaryVariant2;
            case PrimaryVariant3:
                return colorPrimaryVariant3;
            case PrimaryVariant4:
                return colorPrimaryVariant4;
            case PrimaryVariant5:
                return colorPrimaryVariant5;
            case PrimaryVariant6:
                return colorPrimaryVariant6;

            case SecondaryVariant1:
                return colorSecondaryVariant1;
            case SecondaryVariant2:
                return colorSecondaryVariant2;
            case SecondaryVariant3:
                return colorSecondaryVariant3;
            case SecondaryVariant4:
                return colorSecondaryVariant4;
            case SecondaryVariant5:
                return colorSecondaryVariant5;
            case SecondaryVariant6:
                return colorSecondaryVariant6;

            case Tertiary1:
                return colorTertiary1;
            case Tertiary2:
                return colorTertiary2;
            case Tertiary3:
                return colorTertiary3;
            case Tertiary4:
                return colorTertiary4;
            case Tertiary5:
                return colorTertiary5;
            case Tertiary6:
                return colorTertiary6;
            case Tertiary7:
                return colorTertiary7;
            case Tertiary8:
                return colorTertiary8;
            case Tertiary9:
                return colorTertiary9;
            case Tertiary10:
                return colorTertiary10;

            case StatusPositive:
                return colorStatusPositive;
            case StatusAlert:
                return colorStatusAlert;
            case StatusNegative:
                return colorStatusNegative;
            case StatusGeneral:
                return colorStatusGeneral;
            case StatusExtra1:
                return colorStatusExtra1;
            case StatusExtra2:
                return colorStatusExtra2;

            case Overlay1:
                return colorOverlay1;
            case Overlay2:
                return colorOverlay2;

            case Opacity1:
                return colorOpacity1;

            case TopbarIcon:
                return topbarIcon;

            case StatusbarBackground:
                return statusbarBackground;

            case StatusbarBackgroundHome:
                return statusbarBackgroundHome;

            case TopbarBackground:
                return topbarBackground;

            case SideMenuTop:
                return sideMenuTop;

            case SplashBackground:
                return splashBackground;

            case OverlayHome:
                return overlayHome;

            case TopbarBackgroundHome:
                return topbarBackgroundHome;

            case BottombarIcon:
                return bottombarIcon;

            case BottombarBackground:
                return bottombarBackground;

            case ShortcutIcon:
                return shortcutIcon;

            case ShortcutText:
                return shortcutText;

            case ShortcutBackground:
                return shortcutBackground;

            case ShortcutBackgroundDown:
                return shortcutBackgroundDown;
        }

        DebugLog.e(TAG, "getColor: Missing " + colorType.name());

        return colorPink;
    }

    /**
     * Both EditText overloads delegate to the TextView versions, since EditText is a TextView
     * subclass.
     */
    public static void setTextColor(EditText editText, SkinColorType colorType)
    {
        if (editText != null)
            setTextColor((TextView)editText, getColor(colorType));
    }

    public static void setTextColor(TextView textView, SkinColorType colorType)
    {
        if (textView != null)
            setTextColor(textView, getColor(colorType));
    }

    public static void setTextColor(EditText editText, int color)
    {
        // The cast matters here: without it, overload resolution picks this same EditText method
        // and the call recurses until the stack overflows.
        if (editText != null)
            setTextColor((TextView)editText, color);
    }

    public static void setTextColor(TextView textView, int color)
    {
        if (textView != null)
            textView.setTextColor(color);
    }

    /**
     * As with setTextColor, the cast sends the call to the TextView overload instead of back into
     * an EditText one.
     */
    public static void setFont(EditText editText, SkinFont font, boolean uppercase)
    {
        if (editText != null)
            setFont((TextView)editText, font, uppercase);
    }

    public static void setFont(EditText editText, SkinFont font)
    {
        if (editText != null)
            setFont((TextView)editText, font, false);
    }

    public static void setFont(TextView textView, SkinFont font) {
        if (textView != null)
            setFont(textView, font, false);
    }

    /**
     * A null font is ignored. The typeface is applied only when one was loaded, so a style without
     * a loadable font file keeps the view's current typeface. The size goes through the
     * single-argument setTextSize and so is in scaled pixels. The shadow layer is applied only
     * when the style defines a shadow.
     */
    public static void setFont(TextView textView, SkinFont font, boolean uppercase)
    {
        if (textView != null && font != null) {
            if (font.typeface != null) {
                textView.setTypeface(font.typeface);
            }

            textView.setTextSize(font.size);

            if (font.shadow != null) {
                textView.setShadowLayer(font.shadow.blurRadius, font.shadow.dx, font.shadow.dy, font.shadow.shadowColor);
            }
        }
    }

    /**
     * Returns null when the style had no loadable font file. The font itself must not be null.
     */
    public static Typeface getTypeface(SkinFont font)
    {
        return font.typeface;
    }

    public static void setHintTextColor(EditText editText, SkinColorType colorType) {
        if (editText == null)
            return;

        editText.setHintTextColor(getColor(colorType));
    }

    public static void setHintTextColor(EditText editText, int color) {
        if (editText == null)
            return;

        editText.setHintTextColor(color);
    }

    /**
     * Writes TextInputLayout's private mFocusedTextColor field by reflection, then calls its
     * private updateLabelState(true). Both names must exist in the Material library used at build
     * time. If either lookup fails, or the layout is null, the exception is printed and the label
     * keeps its color.
     */
    public static void setHintTextColor(TextInputLayout textInputLayout, SkinColorType colorType) {

        try {
            Field mFocusedTextColor = textInputLayout.getClass().getDeclaredField("mFocusedTextColor");

            mFocusedTextColor.setAccessible(true);

            // A single empty state set matches every view state, so the ColorStateList yields the
            // same color whatever the focus or enabled state.
            int[][] states = new int[][]{
                    new int[]{}
            };

            int[] colors = new int[]{
                    getColor(colorType)
            };

            ColorStateList myList = new ColorStateList(states, colors);

            mFocusedTextColor.set(textInputLayout, myList);

            // Refresh the label so the new color is applied
            Method updateLabelState = textInputLayout.getClass().getDeclaredMethod("updateLabelState", boolean.class);

            updateLabelState.setAccessible(true);

            updateLabelState.invoke(textInputLayout, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBackgroundColor(View view, SkinColorType colorType) {
        if (view == null)
            return;

        view.setBackgroundColor(getColor(colorType));
    }

    public static void setBackgroundColor(Button button, SkinColorType colorType)
    {
        if (button == null)
            return;

        // ColorStateList takes the first state set that matches, so enabled buttons get the
        // requested color and disabled ones get Tertiary8. Before Lollipop only the plain
        // background color is set, and disabled buttons look the same as enabled ones.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorState = new ColorStateList(
                    new int[][]{


                            new int[]{ android.R.attr.state_enabled}, //enabled
                            new int[]{-android.R.attr.state_enabled}, //disabled
                    },
                    new int[] {

                            getColor(colorType),
                            getColor(SkinColorType.Tertiary8)
                    }
            );

            button.setBackgroundTintList(colorState);
        }
        else {
            button.setBackgroundColor(getColor(colorType));
        }
    }

    public static void setBackgroundColor(ContentLoadingProgressBar contentLoadingProgressBar, SkinColorType colorType)
    {
        // Nothing happens below Lollipop or when the bar has no indeterminate drawable. MULTIPLY
        // multiplies the drawable's pixels by the color, so it tints the spinner rather than
        // painting over it.
        if (contentLoadingProgressBar != null && contentLoadingProgressBar.getIndeterminateDrawable() != null) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                contentLoadingProgressBar.getIndeterminateDrawable().setColorFilter(getColor(colorType), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The view must not be null; this overload has no guard.
     */
    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * SRC_ATOP paints the color only where the drawable already has pixels and keeps the
     * drawable's alpha, so an icon's shape stays while its color is replaced.
     */
    public static void setColorFilter(Drawable drawable, int color) {
        if (drawable == null)
            return;

        try {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setColorFilter(Drawable drawable, SkinColorType colorType) {
        if (drawable == null)
            return;

        try {
            drawable.setColorFilter(getColor(colorType), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setColorFilter(ImageView imaegView, int color) {
        if (imaegView == null)
            return;

        // A view without a drawable makes getDrawable() return null and the call throws inside the
        // try, where it is only printed. The SkinColorType overload below checks for null first
        // instead.
        try {
            imaegView.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setColorFilter(ImageView imageView, SkinColorType colorType) {
        if (imageView == null || imageView.getDrawable() == null)
            return;

        try {
            Drawable drawable = imageView.getDrawable();
            drawable.setColorFilter(getColor(colorType), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Replaces the view's current background with the toolbar gradient drawable. From Lollipop on
     * it also raises the view by an elevation of 10 pixels, which casts the system shadow.
     */
    public static void setShadow(Context context, View view, SkinColorType colorType)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            view.setBackground(context.getDrawable(R.drawable.toolbar_gradient));
        else
            view.setBackground(context.getResources().getDrawable(R.drawable.toolbar_gradient));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(10);
        }
    }

    /**
     * Returns the backing bitmap of a BitmapDrawable directly, so the caller gets the same bitmap
     * object. Any other drawable is rendered into a new ARGB_8888 bitmap.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size, such as a color drawable reporting -1, are drawn
        // into a single pixel, giving one color sample.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {

            bitmap = Bitmap
                    .createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
            // will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, so the caller's drawable keeps the bitmap's
        // size afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Packs four channels into one ARGB int. Each channel is masked to 8 bits first so an
     * out-of-range value cannot spill into its neighbour; for example, r = 256 becomes 0. Example:
     * (255, 16, 32, 48) gives 0xFF102030.
     */
    private static int parseColor(int a, int r, int g, int b) {
        return ((a & 0xFF) << 24)
                | ((r & 0xFF) << 16)
                | ((g & 0xFF) << 8)
                | (b & 0xFF);
    }
}
