/*
 * Shows a cancelable, title-less popup that lists the app's languages in a vertical RecyclerView
 * and passes the user's pick to the owning BaseActivity. The constructor builds and binds the
 * views, onCreate sizes the window from the screen width, and each show() runs refresh() to
 * re-apply layout direction, skin colours and the list state. The adapter is created once and
 * reused. A chosen language reaches the activity through onDrawerLanguageSelected, which then
 * closes the dialog.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.HomePageLanguagesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class LanguagesDialog extends Dialog {

    @BindView(R.id.top_layout)
    LinearLayout top_layout;

    @BindView(R.id.area_title)
    FrameLayout area_title;

    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;

    @BindView(R.id.btn_close)
    ImageView btn_close;

    @BindView(R.id.divider1)
    View divider1;

    @BindView(R.id.languages_recycler_view)
    RecyclerView languages_recycler_view;
    private HomePageLanguagesAdapter mLanguagesAdapter;


    /**
     * Owning activity, used for screen metrics, the finishing check, the adapter and the language
     * callback.
     */
    private BaseActivity mContext;

    public LanguagesDialog(BaseActivity context) {
        super(context);
        mContext = context;
        // Must come before setContentView, because Android rejects window features requested after
        // content is set; binding comes last so the layout's views already exist when ButterKnife
        // looks them up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_languages);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screen_width_pixels = displaymetrics.widthPixels;
        int screen_height_pixels = displaymetrics.heightPixels;

        int window_width;

        // Width is a fraction of the screen width and height wraps the content; for example a 1080
        // px phone gives 918 px, a 1600 px portrait tablet 1040 px and a 2560 px landscape tablet
        // 1152 px.
        if (PropertyUtils.isTablet) {

            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                window_width = (int) (screen_width_pixels * 0.65f);

            } else {
                window_width = (int) (screen_width_pixels * 0.45f);
            }

        } else {
            window_width = (int) (screen_width_pixels * 0.85f);
        }

        getWindow().setLayout(window_width, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void show() {
        // Skips showing while the activity is finishing, so no window is attached to an activity
        // that is going away; refresh runs after super.show so every display re-reads the current
        // language and skin.
        if (mContext != null && !mContext.isFinishing()) {
            super.show();
            refresh();
        }
    }

    public void refresh() {

        if (mContext != null) {


            // Mirrors the title row for right-to-left languages; a null selected language falls
            // back to left-to-right.
            if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft) {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);

            SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);
            // setOnClickListener replaces any listener from an earlier refresh, so repeated shows
            // keep a single close handler.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);

            ArrayList<Language> languages = LanguagesManager.getLanguages();

            // The adapter is built on the first refresh that finds a non-empty language list; if
            // the list is null or empty the adapter stays null and the next refresh tries again.
            // Once it exists, later refreshes only move the selection to the current language code
            // and redraw.
            if (mLanguagesAdapter == null && languages != null && languages.size() > 0) {
                mLanguagesAdapter = new HomePageLanguagesAdapter(mContext, this, languages);
                languages_recycler_view.setAdapter(mLanguagesAdapter);
                languages_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
            } else if (mLanguagesAdapter != null) {
                mLanguagesAdapter.setSelectedItemCode(LanguagesManager.getSelectedLanguageCode());
                mLanguagesAdapter.notifyDataSetChanged();
            }


        }

    }

    /**
     * Hands the chosen language to the activity first and only then closes; the adapter is given
     * this dialog in its constructor.
     */
    public void onDrawerLanguageSelected(final Language selectedLanguage) {

        mContext.onDrawerLanguageSelected(selectedLanguage);
        dismiss();
    }

}
