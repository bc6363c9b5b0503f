/*
 * Feeds a RecyclerView with one drawer row per Section, showing the section name and an optional
 * font icon. The adapter keeps its own copy of the list, which the constructor and setData refill;
 * setData also makes the view redraw every row. RecyclerView calls onCreateViewHolder to inflate a
 * row and onBindViewHolder to fill it. A tap on a row's title hands the view and that row's
 * Section to the hosting activity's onNavigationItemSelected.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;

import java.util.ArrayList;

public class HomePageNavigationAdapter extends RecyclerView.Adapter<HomePageNavigationAdapter.MenuItemHolder>
{

    static class MenuItemHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.title)
        TextViewHeader6 title;
        @BindView(R.id.icon)
        TextView icon;
        @BindView(R.id.topLayout)
        LinearLayout topLayout;

        MenuItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private BaseActivity           mContext;
    /**
     * A private list filled by copying, so later changes to the caller's list do not show here
     * until setData is called.
     */
    private ArrayList<Section>     mData       = new ArrayList<>();
    private final LayoutInflater   mLayoutInflater;


    public HomePageNavigationAdapter(BaseActivity pContext, ArrayList<Section> pData)
    {
        this.mContext = pContext;
        // addAll throws NullPointerException on a null list, so the constructor needs a non-null
        // pData, while setData ignores null.
        this.mData.clear();
        mData.addAll(pData);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<Section> pData)
    {
        // A null list is ignored and keeps the current rows; an empty list clears them all.
        if (pData != null)
        {
            mData.clear();
            mData.addAll(pData);
            notifyDataSetChanged();
        }
    }


    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createMenuItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(MenuItemHolder holder, final int position)
    {
        // A position past the end leaves the holder's views as they were.
        if (mData == null || mData.size() <= position)
        {
            return;
        }

        final Section section = mData.get(position);
        if (section != null)
        {
            SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary2);
            holder.title.setText(section.name);

            // Only a non-empty icon code shows the icon; null and "" both take the else branch.
            if (!TextUtils.isEmpty(section.iconCode))
            {
                holder.icon.setVisibility(View.VISIBLE);
                SkinUtils.setTextColor(holder.icon, SkinColorType.Tertiary2);
                holder.icon.setTypeface(SkinUtils.iris_icons_font);
                holder.icon.setText(FontIconsUtils.resolveCharIcon(mContext, section.iconCode));
            }
            else
            {
                // INVISIBLE rather than GONE, so a row without an icon still reserves the icon's
                // space and its title sits where other titles sit.
                holder.icon.setVisibility(View.INVISIBLE);
            }

            // Only the title reacts to taps. Binding again replaces the listener, so a recycled
            // holder reports the section it now shows.
            holder.title.setOnClickListener(view -> mContext.onNavigationItemSelected(holder.title, section));
        }
    }

    @Override
    public int getItemCount()
    {
        return ((mData == null) ? 0 : mData.size());
    }

    private MenuItemHolder createMenuItemHolder(ViewGroup viewGroup)
    {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView adds
        // the row itself.
        return new MenuItemHolder(mLayoutInflater.inflate(R.layout.drawer_item, viewGroup, false));
    }

}
