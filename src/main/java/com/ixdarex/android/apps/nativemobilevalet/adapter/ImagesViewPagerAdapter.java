/*
 * Supplies a ViewPager with one page per image URL; each page is inflated from a shared layout and
 * filled by Picasso. The URL count is fixed when the adapter is built. The page object handed to
 * the pager is the page view itself, and a page is removed from its container when the pager
 * destroys it. Reporting every item as changed makes the pager rebuild all pages when the data set
 * changes.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagesViewPagerAdapter extends PagerAdapter
{
    private BaseActivity mContext = null;

    private Picasso picasso = null;

    private ArrayList<String> mURLs = null;

    /**
     * Taken from the list size once, in the constructor; later changes to the list do not change
     * getCount.
     */
    private int mCount = 0;
    private int alpha = 0;

    public ImagesViewPagerAdapter(BaseActivity context, Picasso picassoImage, ArrayList<String> urls)
    {
        mContext = context;
        picasso = picassoImage;
        mURLs = urls;

        if (mURLs != null)
        {
            mCount = mURLs.size();
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    private String getItem(int position)
    {
        String url = null;

        // Returns null for a null or empty list or for a position past the end, such as position 3
        // of a 3-URL list.
        if (mURLs != null && mURLs.size() != 0 && position < mURLs.size())
            url = mURLs.get(position);

        return url;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
        String url = getItem(position);

        View layout = LayoutInflater.from(collection.getContext()).inflate(R.layout.image_item, collection, false);
        final PagerItemHolder holder = new PagerItemHolder(layout);
        // The image load and addView happen only for a non-empty URL; the inflated view is
        // returned either way.
        if (!TextUtils.isEmpty(url))
        {
            //initialize picasso for this attach
            picasso.load(url).fit().centerInside().into(holder.image);

            collection.addView(layout);
        }

        return layout;
    }

    public void setAlpha(int a)
    {
        alpha = a;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE tells the pager that no page keeps its place, so notifyDataSetChanged
        // recreates every page.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity comparison suffices.
        return view == object;
    }

    static class PagerItemHolder extends RecyclerView.ViewHolder
    {
        @BindView(pub.devrel.easypermissions.R.id.image)
        ImageView image;

        PagerItemHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
