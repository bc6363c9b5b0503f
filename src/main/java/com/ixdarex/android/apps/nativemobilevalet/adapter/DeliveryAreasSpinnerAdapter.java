/*
 * Shows a list of delivery areas in a spinner, with each area's name as a single-line text row in
 * both the closed view and the drop-down. The text color is read once in the constructor, through
 * Context.getColor on API 23 (M) and above and through Resources.getColor below it. Both view
 * methods reuse recycled rows through a ViewHolder kept in the row's tag, so the row layout must
 * contain a TextView with id text1.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.nativemobilevalet.R;

import java.util.ArrayList;

public class DeliveryAreasSpinnerAdapter extends ArrayAdapter<DeliveryLocationArea>
{
    private Context context;
    /**
     * Kept as its own reference next to the list given to super; getCount and getItem read from
     * here, so a null list gives a count of 0.
     */
    private ArrayList<DeliveryLocationArea> values;
    private int layoutResourceId;
    private int TEXT_COLOR;

    public DeliveryAreasSpinnerAdapter(Context context, int layoutResourceId, ArrayList<DeliveryLocationArea> values)
    {
        super(context, layoutResourceId, values);
        this.context = context;
        this.values = values;
        this.layoutResourceId = layoutResourceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            TEXT_COLOR = this.context.getColor(R.color.main_text);
        }
        else
        {
            TEXT_COLOR = this.context.getResources().getColor(R.color.main_text);
        }

    }

    @Override
    public int getCount()
    {
        if(this.values != null)
        {
            return this.values.size();
        }

        return 0;
    }

    @Override
    public DeliveryLocationArea getItem(int position)
    {
        if(this.values != null)
        {
            // Positions come from the spinner and stay below getCount; with a null list this
            // returns null.
            return this.values.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if(convertView == null)
        {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text1);
            // The holder is stored on the row so that a recycled row skips the findViewById
            // lookup.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Styling is applied again on every call, because a recycled row may serve any position.
        holder.textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // setTextSize(20) is in scaled pixels (sp), while the padding values are raw pixels.
        holder.textView.setTextSize(20);
        holder.textView.setPadding(10, 30, 10, 30);
        holder.textView.setTextColor(TEXT_COLOR);
        holder.textView.setText(getItem(position).name);
        holder.textView.setMaxLines(1);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if(convertView == null)
        {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        holder.textView.setTextSize(20);
        holder.textView.setPadding(10, 30, 10, 30);
        holder.textView.setTextColor(TEXT_COLOR);
        holder.textView.setText(getItem(position).name);
        holder.textView.setMaxLines(1);

        // Clears any left, top, right or bottom drawable so drop-down rows show text only.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        return convertView;
    }

    static class ViewHolder
    {
        TextView textView;
    }
}
