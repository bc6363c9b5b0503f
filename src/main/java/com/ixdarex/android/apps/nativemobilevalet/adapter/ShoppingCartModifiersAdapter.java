/*
 * Flattens a list of modifiers into a fixed list of display strings and shows each one as a "-
 * "-prefixed row in a RecyclerView. All the work happens in the constructor. Select and multi-type
 * modifiers add one line per chosen option and one per chosen sub-option, text modifiers add their
 * entered value, and the customized info is appended last. The count is frozen at construction, so
 * later changes to the source list are not shown. The ViewPager page-change callbacks have empty
 * bodies.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.SubModifier;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;

import java.util.ArrayList;

public class ShoppingCartModifiersAdapter extends RecyclerView.Adapter<ShoppingCartModifiersAdapter.ItemHolder> implements ViewPager.OnPageChangeListener {
    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name) TextView name;

        // Constructor
        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private static final String TAG = "ModifiersAdapter";
    private ArrayList<Modifier> mItems = null;
    private ArrayList<String> mValues = null;
    private LayoutInflater mLayoutInflater = null;
    private int mSize = 0;

    // Constructor
    ShoppingCartModifiersAdapter(BaseActivity context, ArrayList<Modifier> lst, String customizedInfo) {
        super();
        mItems = lst;
        mLayoutInflater = LayoutInflater.from(context);
        mSize = 0;
        mValues = new ArrayList<>();
        // A null or empty modifier list leaves mValues empty, so only the customized info, if any,
        // is shown.
        if (mItems != null && mItems.size() > 0) {
            for (Modifier m : mItems) {
                // Matches a type of "select" in any case, or any type whose lower-cased text
                // contains "multi"; a null type skips both branches.
                if (m.type != null && (m.type.equalsIgnoreCase("select") || m.type.toLowerCase().contains("multi"))) {
                    if (m.modifierOptions != null && m.modifierOptions.size() > 0) {
                        for (ModifierOption mo : m.modifierOptions) {
                            if (mo.subModifiers != null && mo.subModifiers.size() > 0) {
                                for (SubModifier sm : mo.subModifiers) {
                                    if (sm.modifierOptions != null && sm.modifierOptions.size() > 0) {
                                        for (ModifierOption smo : sm.modifierOptions) {
                                            if (smo.quantity > 0) {
                                                // A sub-option line names its parent option first
                                                // and puts the sub-option indented below. For
                                                // example, option "Sauce" with sub-option "Extra" at
                                                // quantity 2 gives "Sauce\n      Extra x2". Zero or
                                                // negative quantities are left out.
                                                mValues.add(mo.name + "\n      " + smo.name + " x" + smo.quantity);
                                            }
                                        }
                                    }
                                }
                            }
                            // The option's own line comes after its sub-option lines and only when
                            // its quantity is positive, so a sub-option can appear without its
                            // parent option line.
                            if (mo.quantity > 0) {
                                mValues.add(mo.name + " x" + String.valueOf(mo.quantity));
                            }
                        }
                    }
                }

                else if (m.type != null && m.type.equalsIgnoreCase("text")) {
                    if (!TextUtils.isEmpty(m.value)) {
                        mValues.add(m.value);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(customizedInfo)) {
            mValues.add(customizedInfo);
        }

        // getItemCount returns this snapshot, so mValues must not grow after construction unless
        // this is updated too.
        mSize = mValues.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        String m = getItem(position);
        if (m != null) {
            String text = "- " + m;
            holder.name.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    private String getItem(int position) {
        if (mValues != null) {
            return mValues.get(position);
        }
        return null;
    }

    private ItemHolder createMenuItemHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.shopping_cart_modifier_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
