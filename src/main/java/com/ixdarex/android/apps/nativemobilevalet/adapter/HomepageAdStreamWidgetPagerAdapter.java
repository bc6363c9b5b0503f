/*
 * Supplies ViewPager pages for home page banners, one page per HomePageBanner. Each page shows a
 * background image, an optional title and optional HTML text as plain text. instantiateItem
 * inflates a fresh page each time, fills it and adds it to the container. destroyItem removes it
 * again. Pages are not reused, and a tap on a page's banner area sends the banner to the
 * activity's onBannerActionSelected.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.HomePageBanner;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomepageAdStreamWidgetPagerAdapter extends PagerAdapter
{
    static final String TAG = "HomepageAdStreamWidgetPagerAdapter";

    static class PagerItemHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.banners_area)
        LinearLayout banners_area;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextViewHeader3 title;

        @BindView(R.id.html)
        TextViewBaselineBody1 html;

        @BindView(R.id.overlay)
        View overlay;

        PagerItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private BaseActivity               mContext        = null;
    private Picasso                    picasso         = null;
    private ArrayList<HomePageBanner>  mData           = null;
    /**
     * When this is 1, titles may use two lines instead of one.
     */
    private int                        width           = 1;

    public HomepageAdStreamWidgetPagerAdapter(BaseActivity pContext, Picasso pPicasso, ArrayList<HomePageBanner> pData, int pWidth)
    {
        this.mContext = pContext;
        this.picasso = pPicasso;
        this.mData = pData;
        this.width = pWidth;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The page object returned by instantiateItem is the page view itself, so identity decides
        // the match.
        return (view == object);
    }

    @Override
    public int getCount()
    {
        // Reads mData with no null check, so the adapter expects a non-null list from its
        // constructor.
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Refresh view items
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position)
    {
        // Each page takes the full pager width.
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_page_new_ad_stream_widget_item, container, false);
        final PagerItemHolder holder = new PagerItemHolder(view);

        // For an empty list or a null entry, the inflated page is still added and returned,
        // because ViewPager needs a view for every position.
        if (mData == null || mData.size() <= 0 || mData.get(position) == null)
        {
            container.addView(view);
            return view;
        }

        final HomePageBanner item = getItem(position);
        if (item != null)
        {
            String displayTitle = null;
            String displayHTML = null;

            if (!TextUtils.isEmpty(item.title))
            {
                displayTitle = item.title.trim();

            }

            if (!TextUtils.isEmpty(item.html))
            {
                // Html.fromHtml turns the markup into styled text, and toString drops the styling,
                // so only the plain words are shown.
                displayHTML = Html.fromHtml(item.html).toString().trim();

            }

            // The title starts hidden and shows only for a non-empty trimmed title. Its line limit
            // is 1, or 2 when width is 1, and 3 whenever there is no HTML text. So width 1 with no
            // HTML gives 3.
            if(holder.title != null)
            {
                holder.title.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(displayTitle))
                {
                    holder.title.setVisibility(View.VISIBLE);
                    SkinUtils.setFont(holder.title, SkinUtils.fontHeader3, true);
                    SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary10);
                    holder.title.setText(displayTitle);
                    holder.title.setMaxLines(1);

                    if (width == 1)
                    {
                        holder.title.setMaxLines(2);

                    }
                    if (TextUtils.isEmpty(displayHTML))
                    {
                        holder.title.setMaxLines(3);

                    }
                }
            }
            if(holder.html != null)
            {
                holder.html.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(displayHTML))
                {
                    holder.html.setVisibility(View.VISIBLE);
                    SkinUtils.setFont(holder.html, SkinUtils.fontHeader6, true);
                    SkinUtils.setTextColor(holder.html, SkinColorType.Tertiary10);
                    holder.html.setText(displayHTML);
                    holder.html.setMaxLines(3);

                }
            }
            SkinUtils.setBackgroundColor(holder.overlay, SkinColorType.Overlay1);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // imageSrc wins over imageAmazonSrc. If both are empty, no image is loaded and the
            // ImageView keeps whatever the layout gives it.
            String url = null;
            if (!TextUtils.isEmpty(item.imageSrc))
            {
                url = item.imageSrc;
            }
            else if (!TextUtils.isEmpty(item.imageAmazonSrc))
            {
                url = item.imageAmazonSrc;
            }

            if (!TextUtils.isEmpty(url))
            {
                // Picasso loads asynchronously. fit waits until the image view is measured and
                // resizes the image to that size.
                picasso.load(url).fit().centerInside().into(holder.image);
            }

            holder.banners_area.setOnClickListener(view1 -> mContext.onBannerActionSelected(holder.banners_area, item));
        }

        container.addView(view);

        return view;
    }

    /**
     * Returns null when there is no list.
     */
    private HomePageBanner getItem(int pos)
    {
        if (mData != null && mData.size() >= pos)
        {
            return mData.get(pos);
        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the page view that instantiateItem added, which is the same object ViewPager
        // passes back here.
        container.removeView((View) object);
    }

}
