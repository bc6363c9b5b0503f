/*
 * Shows the calling-options panel: a header with a PBX health dot, a room-to-room entry and a list
 * of speed-dial extensions. The host activity, captured in onAttach, must implement
 * OnButtonListener and, for the list adapter, be a PhoneActivity. onCreateView inflates and binds
 * the views, and onResume then skins and labels them, wires the room-to-room tap and calls
 * refresh. refresh recolors the health dot and rebuilds the adapter over mPhoneExtensions, which
 * setData fills. A tap reaches the host only after a short shrink-and-expand animation ends.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PBXHealthStatus;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.adapter.PhoneExtensionsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

import java.util.ArrayList;

public class CallingOptionsFragment extends BaseFragment {
    /**
     * Callback the host activity must implement; action is a fixed string such as
     * "DIAL_ROOM_TO_ROOM", and extension may be null.
     */
    public interface OnButtonListener {
        void onButtonSelected(View view, String action, PhoneExtension extension);
    }

    @BindView(R.id.top_layout) LinearLayout top_layout;
    @BindView(R.id.area_top_title) RelativeLayout area_top_title;
    @BindView(R.id.health_icon) RoundTextViewHeader3 health_icon;
    @BindView(R.id.calling_options_title) TextViewHeader1 calling_options_title;
    @BindView(R.id.area_room_to_room) RelativeLayout area_room_to_room;
    @BindView(R.id.title_room_to_room) TextViewHeader1 title_room_to_room;
    @BindView(R.id.arrow_room_to_room) ImageView arrow_room_to_room;
    @BindView(R.id.title_speed_dial) TextViewHeader1 title_speed_dial;
    @BindView(R.id.recyclerViewExtensions) RecyclerView recyclerViewExtensions;
    @BindView(R.id.divider0) View divider0;
    @BindView(R.id.divider1) View divider1;
    @BindView(R.id.divider2) View divider2;
    @BindView(R.id.divider3) View divider3;

    /**
     * The fragment's own list; setData replaces its contents in place, and it is passed to each
     * new adapter in updateExtensions.
     */
    private ArrayList<PhoneExtension> mPhoneExtensions = new ArrayList<PhoneExtension>();
    private PhoneExtensionsAdapter mAdapter = null;

    /**
     * Set in onAttach from the host activity; the animation callback relies on it having been set.
     */
    OnButtonListener onButtonListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast to BaseActivity throws ClassCastException if the host is some other Context;
        // the cast below checks the listener contract and rethrows with a message naming the host.
        mContext = (BaseActivity) context;

        try {
            onButtonListener = (OnButtonListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement onButtonListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.content_phone_calling_options, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Colors and translated labels are reapplied on every resume, so a skin or language change
        // made while the fragment was hidden shows once it returns.
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(area_top_title, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(area_room_to_room, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(area_room_to_room, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(calling_options_title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_room_to_room, SkinColorType.Tertiary1);
        SkinUtils.setColorFilter(arrow_room_to_room, SkinColorType.SecondaryVariant3);
        SkinUtils.setBackgroundColor(title_speed_dial, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title_speed_dial, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(divider0, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider3, SkinColorType.Tertiary5);

        calling_options_title.setText(TranslationUtils.getTranslatedString("valet_title_calling_options"));
        title_room_to_room.setText(TranslationUtils.getTranslatedString("valet_title_room_to_room"));
        title_speed_dial.setText(TranslationUtils.getTranslatedString("valet_title_speed_dial"));

        // The tap only starts the animation; the host is told in shrinkExpandView's end callback,
        // with a null extension.
        title_room_to_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrinkExpandView(title_room_to_room, R.anim.quick_shrink_expand_button,null );
            }
        });

        refresh();
    }

    /**
     * mContext is assigned in onAttach, so a call made before the fragment is attached does
     * nothing; otherwise the dot follows the app-wide VOIP health and the list is rebuilt.
     */
    public void refresh() {
        if (mContext != null) {
            updateStatus(MobileValetApp.getVOIPHealth());

            updateExtensions();
        }
    }

    /**
     * Copies only when the element count differs: holding 3 extensions, a new list of 3 changes
     * nothing and does not refresh, while a list of 4 clears, copies all 4 and refreshes.
     */
    public void setData(ArrayList<PhoneExtension> phoneExtensions) {
        if (mPhoneExtensions.size() != phoneExtensions.size()) {
            mPhoneExtensions.clear();
            mPhoneExtensions.addAll(phoneExtensions);

            refresh();
        }
    }

    /**
     * Maps failed, inProgress and ready to the negative, alert and positive status colors; other
     * values leave the dot as it was, and a null status throws NullPointerException at the switch.
     */
    public void updateStatus(PBXHealthStatus status) {
        switch (status) {
            case failed:
                SkinUtils.setBackgroundColor(health_icon, SkinColorType.StatusNegative);
                break;
            case inProgress:
                SkinUtils.setBackgroundColor(health_icon, SkinColorType.StatusAlert);
                break;
            case ready:
                SkinUtils.setBackgroundColor(health_icon, SkinColorType.StatusPositive);
                break;
        }
    }

    /**
     * Builds a fresh adapter on each call and casts the host to PhoneActivity, so a host of
     * another type throws ClassCastException here.
     */
    private void updateExtensions() {
        if (mPhoneExtensions != null) {
            mAdapter = new PhoneExtensionsAdapter((PhoneActivity)mContext, mPhoneExtensions);
            recyclerViewExtensions.setAdapter(mAdapter);
            recyclerViewExtensions.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    /**
     * Plays anim on view and reports "DIAL_ROOM_TO_ROOM" with extension only in onAnimationEnd, so
     * the host reacts after the animation has played.
     */
    private void shrinkExpandView(final View view, int anim, final PhoneExtension extension) {
        Animation shrinkExpand = AnimationUtils.loadAnimation(mContext, anim);
        shrinkExpand.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                onButtonListener.onButtonSelected(view, "DIAL_ROOM_TO_ROOM", extension);
            }
        });

        view.startAnimation(shrinkExpand);
    }
}
