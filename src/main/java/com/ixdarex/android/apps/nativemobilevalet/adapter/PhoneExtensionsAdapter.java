/*
 * Lists phone extensions in a RecyclerView, one phone_extension_item row per PhoneExtension,
 * showing each one's translated label. A tap on the label plays a quick shrink-and-expand
 * animation. Only when that animation ends does it tell the owning PhoneActivity which extension
 * was chosen, through onExtensionSelected. The list is kept by reference, a null list counts as
 * empty, and out-of-range or null entries leave the row as it was.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

import java.util.ArrayList;

public class PhoneExtensionsAdapter extends
    RecyclerView.Adapter<PhoneExtensionsAdapter.ItemHolder> {

  private static final String TAG = "PhoneExtensionsAdapter";
  private final LayoutInflater mLayoutInflater;
  private ArrayList<PhoneExtension> mData;
  private PhoneActivity mContext;

  public PhoneExtensionsAdapter(PhoneActivity context, ArrayList<PhoneExtension> data) {
    mContext = context;
    mData = data;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent);
  }

  @Override
  public void onBindViewHolder(final ItemHolder viewHolder, int position) {
    if (mData != null && mData.size() > position) {
      final PhoneExtension item = getItem(position);
      if (item != null) {
        SkinUtils.setBackgroundColor(viewHolder.top_layout, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(viewHolder.line1, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(viewHolder.divider, SkinColorType.Tertiary3);

        // The label text is looked up by the extension's static_content_key rather than read
        // directly from the extension.
        viewHolder.line1.setText(TranslationUtils.getTranslatedString(item.static_content_key));
        // The listener is set on line1 rather than on the whole row, and it is replaced on each
        // bind so a recycled row reports its current extension.
        viewHolder.line1.setOnClickListener(view -> {
          shrinkExpandView(viewHolder.line1, R.anim.quick_shrink_expand_button, item);
        });
      }
    }
  }

  /**
   * Loads the animation from mContext and defers the callback to onAnimationEnd, so the selection
   * is reported only after the animation has finished.
   */
  private void shrinkExpandView(final View view, final int animId, final PhoneExtension extension) {
    final Animation animation = AnimationUtils.loadAnimation(mContext, animId);

    animation.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationEnd(Animation animation) {
        mContext.onExtensionSelected(view, extension);
      }
    });

    view.startAnimation(animation);
  }

  /**
   * Returns null when the list is missing or the lookup throws, after printing the stack trace.
   */
  private PhoneExtension getItem(int position) {
    if (mData == null)
      return null;
    try {
      return mData.get(position);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  @Override
  public int getItemCount() {
    if (mData == null)
      return 0;
    return mData.size();
  }

  private ItemHolder createItemHolder(ViewGroup parent) {
    return new ItemHolder(mLayoutInflater.inflate(R.layout.phone_extension_item, parent, false));
  }

  /**
   * ButterKnife fills the three annotated views from the inflated row when the holder is built.
   */
  static class ItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.top_layout)
    LinearLayout top_layout;

    @BindView(R.id.line1)
    TextViewHeader1 line1;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider)
    View divider;

    ItemHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
