/*
 * Pages through a list of image URLs in a ViewPager, inflating the caller's layout for each page
 * and loading the URL into its image view through the shared Picasso instance. Each page's View is
 * itself the page key: instantiateItem adds and returns it, isViewFromObject compares by identity,
 * and destroyItem removes it. Every page spans the full pager width, and every page is recreated
 * whenever the pager refreshes its data.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pub.devrel.easypermissions.R;

/// SimpleImagesPagerAdapter
public class SimpleImagesPagerAdapter extends PagerAdapter {
    /**
     * Used only to bind the page's image view, so the layout passed to the constructor must
     * contain that id or binding fails.
     */
    static class PagerItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) ImageView image;

        PagerItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static final String TAG = "SimpleImagesPagerAdapter";

    // Fields
    private BaseActivity mContext = null;
    private Picasso picasso = null;
    private ArrayList<String> mData = null;
    private int mLayout = 0;

    // Constructor
    public SimpleImagesPagerAdapter(BaseActivity context,
                                    Picasso picasso,
                                    ArrayList<String> arrayList,
                                    int layout) {
        super();
        mContext = context;
        this.picasso = picasso;
        mData = arrayList;
        mLayout = layout;
    }

    // Get Count
    @Override
    public int getCount() {
        return mData.size();
    }

    // Instantiate Item
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated without attaching, so the page is added to the container exactly once, further
        // below.
        View view = inflater.inflate(mLayout, container, false);
        PagerItemHolder holder = new PagerItemHolder(view);

        // A null URL leaves the inflated image view untouched, but the page is still added.
        if (mData != null && mData.size() > 0 && mData.get(position) != null) {
            final String item = getItem(position);
            if (item != null) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.picasso.load(item).fit().centerInside().into(holder.image);
            }
        }

        container.addView(view);

        return view;
    }

    // Destroy Item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Get Item Position
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

    // Is View From Object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Get Page Width
    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    // Get Item
    private String getItem(int pos) {
        String ret = null;
        if (this.mData != null && this.mData.size() >= pos) {
            ret = this.mData.get(pos);
        }
        return ret;
    }
}
