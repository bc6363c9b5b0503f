/*
 * Supplies Outlet names to a spinner. getView builds the closed spinner's view and getDropDownView
 * builds each row of its open list, both styled the same way. Both inflate the caller's layout,
 * which must contain a TextView with id text1, and cache that TextView in a ViewHolder set as the
 * view's tag so recycled views skip the lookup.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

import java.util.ArrayList;

/**
 * A simple adapter that uses a ViewHolder to bind template and dynamic data
 * together.
 */
public class OutletsSpinnerAdapter extends ArrayAdapter<Outlet> {

  private Context context;
  /**
   * Read by getCount and getItem in place of the list given to the superclass; a null list gives
   * zero items.
   */
  private ArrayList<Outlet> values;
  private int layoutResourceId;

  public OutletsSpinnerAdapter(Context context, int layoutResourceId,
                               ArrayList<Outlet> values) {
    super(context, layoutResourceId, values);
    this.context = context;
    this.values = values;
    this.layoutResourceId = layoutResourceId;
  }

  @Override
  public int getCount() {
    if (values != null)
      return values.size();
    return 0;
  }

  @Override
  public Outlet getItem(int position) {
    if (values != null)
      return values.get(position);
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they are not stable across changes to the list.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(layoutResourceId, parent, false);

      final ViewHolder holder = new ViewHolder();
      holder.textView = (TextView) view.findViewById(R.id.text1);
      view.setTag(holder);
    }
    else {
      view = convertView;
    }

    // A reused convertView must carry this adapter's ViewHolder tag; a view from elsewhere would
    // fail the cast or yield null.
    ViewHolder holder = (ViewHolder) view.getTag();
    holder.textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    // setTextSize with a single argument takes scaled pixels, while the padding values are raw
    // pixels.
    holder.textView.setTextSize(20);
    holder.textView.setPadding(10, 30, 10, 30);
    holder.textView.setText(getItem(position).name);
    holder.textView.setMaxLines(1);

    SkinUtils.setBackgroundColor(holder.textView, SkinColorType.Tertiary10);
    SkinUtils.setTextColor(holder.textView, SkinColorType.Tertiary4);
    return view;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(layoutResourceId, parent, false);

      final ViewHolder holder = new ViewHolder();
      holder.textView = (TextView) view.findViewById(R.id.text1);
      view.setTag(holder);
    }
    else {
      view = convertView;
    }

    ViewHolder holder = (ViewHolder) view.getTag();
    holder.textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    holder.textView.setTextSize(20);
    holder.textView.setPadding(10, 30, 10, 30);
    holder.textView.setText(getItem(position).name);
    holder.textView.setMaxLines(1);
    // Clears any compound drawables on the drop-down row, the one step that differs from getView.
    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

    SkinUtils.setBackgroundColor(holder.textView, SkinColorType.Tertiary10);
    SkinUtils.setTextColor(holder.textView, SkinColorType.Tertiary4);
    return view;
  }

  /**
   * Per-view cache of the text1 lookup, stored as the inflated view's tag.
   */
  static class ViewHolder {
    TextView textView;
  }
}
