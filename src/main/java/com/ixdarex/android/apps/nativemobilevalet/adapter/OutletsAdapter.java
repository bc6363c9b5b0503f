/*
 * Lists outlets in a RecyclerView, one outlet_list_item row per Outlet. onBindViewHolder applies
 * skin colours, shows the name and description only when they are non-empty, and loads the image
 * through the given Picasso instance. A tap on the row is routed back to the owning
 * OutletsActivity through onOutletSelected. The list is kept by reference, and a null list counts
 * as empty.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareImageView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OutletsAdapter extends
    RecyclerView.Adapter<OutletsAdapter.ItemHolder> {

  private static final String TAG = "OutletsAdapter";
  /**
   * The activity serves both as the inflater's context and as the receiver of selection callbacks.
   */
  private OutletsActivity mContext = null;
  private Picasso picasso = null;
  private ArrayList<Outlet> mItems = null;
  private LayoutInflater mLayoutInflater = null;

  static class ItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.topLayout)
    LinearLayout topLayout;

    @BindView(pub.devrel.easypermissions.R.id.image)
    SquareImageView image;

    @BindView(butterknife.R.id.title)
    TextViewHeader1 title;

    @BindView(R.id.subtitle)
    TextViewBody1 subtitle;

    ItemHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public OutletsAdapter(OutletsActivity context, Picasso picassoObject, ArrayList<Outlet> outletsList) {
    mContext = context;
    picasso = picassoObject;
    mItems = outletsList;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createMenuItemHolder(parent);
  }

  @Override
  public void onBindViewHolder(final ItemHolder viewHolder, int position) {
    if (mItems != null && mItems.size() > position) {
      final Outlet outlet = mItems.get(position);
      if (outlet != null) {
        // The listener is replaced on each bind, so a recycled row reports the outlet it currently
        // shows, together with the position captured at bind time.
        viewHolder.topLayout.setOnClickListener(view -> {
          mContext.onOutletSelected(viewHolder.topLayout, outlet, position);
        });

        SkinUtils.setBackgroundColor(viewHolder.topLayout, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(viewHolder.title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(viewHolder.subtitle, SkinColorType.Tertiary2);

        // Empty or null text hides the view with GONE, which removes its space; the visible branch
        // is needed to undo that on a recycled row.
        if (!TextUtils.isEmpty(outlet.name)) {
          viewHolder.title.setVisibility(View.VISIBLE);
          viewHolder.title.setText(outlet.name);
        }
        else {
          viewHolder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(outlet.description)) {
          viewHolder.subtitle.setVisibility(View.VISIBLE);
          viewHolder.subtitle.setText(outlet.description);
        }
        else {
          viewHolder.subtitle.setVisibility(View.GONE);
        }

        // fit() sizes the request to the image view's measured bounds, and centerCrop fills those
        // bounds, cropping the overflow.
        if (!TextUtils.isEmpty(outlet.imageUrl)) {
          viewHolder.image.setVisibility(View.VISIBLE);
          picasso.load(outlet.imageUrl)
              .fit()
              .centerCrop()
              .into(viewHolder.image);
        }
        else {
          // INVISIBLE rather than GONE keeps the image's space, so rows without an image keep the
          // same layout.
          viewHolder.image.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    return mItems == null ? 0 : mItems.size();
  }

  private ItemHolder createMenuItemHolder(ViewGroup parent) {
    return new ItemHolder(
        mLayoutInflater.inflate(R.layout.outlet_list_item, parent, false));
  }
}
