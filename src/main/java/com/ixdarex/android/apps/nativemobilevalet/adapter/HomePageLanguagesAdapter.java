/*
 * Lists the available languages as tappable rows with a name, a flag and a tick beside the
 * selected one. The selected code is read from LanguagesManager when the adapter is built and can
 * be replaced later. A tap on the flag or the name passes the language to the dialog if one was
 * given, otherwise to the activity, and records an analytics event.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.dialog.LanguagesDialog;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.FlagIconUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomePageLanguagesAdapter extends RecyclerView.Adapter<HomePageLanguagesAdapter.MenuItemHolder> {

    private static final String TAG = HomePageLanguagesAdapter.class.getSimpleName();

    private BaseActivity mContext;
    private LanguagesDialog mDialog;
    /**
     * Code compared against each row's language code to choose highlight and tick; null means no
     * row is highlighted.
     */
    private String mCurrentLanguageCode;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<Language> mData;

    public HomePageLanguagesAdapter(BaseActivity context, LanguagesDialog dialog, ArrayList<Language> data) {

        mContext = context;
        mDialog = dialog;
        mData = data;
        // Read once here; later changes must come through setSelectedItemCode.
        mCurrentLanguageCode = LanguagesManager.getSelectedLanguageCode();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the code; rows show the new selection after the adapter is notified to rebind.
     */
    public void setSelectedItemCode(String code) {
        mCurrentLanguageCode = code;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(HomePageLanguagesAdapter.MenuItemHolder holder, int position) {

        if (mData != null && mData.size() > position) {

            final Language item = mData.get(position);

            if (item != null) {
                // A language with an empty name gets neither title nor flag, so a recycled row
                // keeps its old text and image.
                if (! TextUtils.isEmpty(item.name)) {
                    holder.title.setText(item.name);

                    int resId = FlagIconUtils.getIconResource(mContext, item.code);
                    // Resource ids are positive, so zero or less is read as "no flag for this
                    // code" and the image is left as it is.
                    if (resId > 0) {
                        holder.image.setImageResource(resId);
                    }
                }

                SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
                SkinUtils.setColorFilter(holder.tick, SkinColorType.Tertiary1);

                // Compared without regard to case, so "EN" matches "en". The selected row gets a
                // different background and a visible tick, and the others keep the tick's space
                // with INVISIBLE so the layout does not shift.
                if (mCurrentLanguageCode != null && mCurrentLanguageCode.equalsIgnoreCase(item.code)) {
                    SkinUtils.setBackgroundColor(holder.topLayout, SkinColorType.Tertiary9);
                    holder.tick.setVisibility(View.VISIBLE);
                } else {
                    SkinUtils.setBackgroundColor(holder.topLayout, SkinColorType.Tertiary6);
                    holder.tick.setVisibility(View.INVISIBLE);
                }

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog, when given, takes the selection instead of the activity;
                        // only one of them is told.
                        if (mDialog != null) {
                            mDialog.onDrawerLanguageSelected(item);
                        } else {
                            mContext.onDrawerLanguageSelected(item);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("Type", "LanguageSelectorTapped");
                        Analytics.trackEvent("SideMenuInteraction", map);
                    }
                });

                // Same handling as the flag, so a tap anywhere on the row's name or flag selects
                // the language.
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.onDrawerLanguageSelected(item);
                        } else {
                            mContext.onDrawerLanguageSelected(item);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("Type", "LanguageSelectorTapped");
                        Analytics.trackEvent("SideMenuInteraction", map);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    private MenuItemHolder createMenuItemHolder(ViewGroup parent) {

        return new MenuItemHolder(mLayoutInflater.inflate(R.layout.drawer_language_item, parent, false));
    }

    /**
     * Static, so holders keep no reference to the adapter; fields are set by the ViewBinding class
     * when ButterKnife.bind runs in the constructor.
     */
    static class MenuItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topLayout)
        LinearLayout topLayout;
        @BindView(R.id.title)
        ButtonBody1 title;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tick)
        ImageView tick;

        MenuItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
