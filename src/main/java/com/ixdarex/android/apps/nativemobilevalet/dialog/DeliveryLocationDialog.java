/*
 * Shows a dialog where the user picks how an order is delivered: to their room, by pick-up, or to
 * a chosen location inside a delivery area. The caller passes in the current option, the current
 * area and location, which options to offer, and the list of areas. Each time the dialog is shown,
 * refresh styles and translates the views and draws the option rows; row clicks first play a short
 * animation, and the new choice is applied only when it ends. Choosing deliver-to fills an area
 * spinner, and each area picked refills a location spinner. Pressing set sends the option, area
 * and location back to the owning activity and closes the dialog.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.DeliveryAreasSpinnerAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.DeliveryLocationsSpinnerAdapter;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class DeliveryLocationDialog extends Dialog implements View.OnClickListener
{
    private static final String TAG = "DeliveryLocationDialog";

    /**
     * Owning activity; it supplies display metrics, adapters and animations and receives the final
     * choice, and show does nothing while it is null or finishing.
     */
    private BaseActivity mContext;
    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.area_title)
    RelativeLayout area_title;
    @BindView(R.id.area_my_room)
    RelativeLayout area_my_room;
    @BindView(R.id.area_pick_up)
    RelativeLayout area_pick_up;
    @BindView(R.id.area_deliver_to)
    RelativeLayout area_deliver_to;
    @BindView(R.id.area_delivery_locations)
    LinearLayout area_delivery_locations;
    @BindView(R.id.title_areas)
    TextViewBody2 title_areas;
    @BindView(R.id.title_locations)
    TextViewBody2 title_locations;
    @BindView(R.id.spinner_areas)
    Spinner spinner_areas;
    @BindView(R.id.spinner_locations)
    Spinner spinner_locations;
    @BindView(butterknife.R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.title_my_room)
    TextViewHeader2 title_my_room;
    @BindView(R.id.title_pick_up)
    TextViewHeader2 title_pick_up;
    @BindView(R.id.title_deliver_to)
    TextViewHeader2 title_deliver_to;
    @BindView(R.id.btn_close)
    ImageButton btn_close;
    @BindView(R.id.btn_my_room)
    ImageView btn_my_room;
    @BindView(R.id.btn_pick_up)
    ImageView btn_pick_up;
    @BindView(R.id.btn_deliver_to)
    ImageView btn_deliver_to;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.btn_set)
    TextViewHeader10 btn_set;


    /**
     * Given back to the activity unchanged on set, and also decides which of its two setter
     * methods receives the result.
     */
    private int mIntent = 0;
    /**
     * Currently checked option, compared with the DeliveryOption constants; it changes only when a
     * row's click animation ends.
     */
    private int mDeliveryOption = 0;
    /**
     * When false, the room row and its divider are hidden and its radio image is never updated.
     */
    private boolean deliverToRoom;
    private boolean pickUp;
    /**
     * A null or empty list hides the deliver-to row and both spinners.
     */
    private ArrayList<DeliveryLocationArea> deliveryAreas;

    private int radioSelected = R.drawable.ic_radio_selected;
    private int radioNotSelected = R.drawable.ic_radio_not_selected;

    /**
     * Both selections start as the caller's values, are overwritten by the spinner listeners, are
     * cleared when room or pick-up is chosen, and are passed to the activity on set.
     */
    private DeliveryLocationArea mSelectedDeliveryArea;
    private DeliveryLocation mSelectedDeliveryLocation;

    public DeliveryLocationDialog(BaseActivity context, int intent, int deliveryOption,
                                  DeliveryLocationArea selectedDeliveryArea, DeliveryLocation selectedDeliveryLocation,
                                  boolean deliverToRoom, boolean pickUp, ArrayList<DeliveryLocationArea> deliveryAreas)
    {
        super(context);
        mContext = context;
        mIntent = intent;
        mDeliveryOption = deliveryOption;
        mSelectedDeliveryArea = selectedDeliveryArea;
        mSelectedDeliveryLocation = selectedDeliveryLocation;
        this.deliverToRoom = deliverToRoom;
        this.pickUp = pickUp;
        this.deliveryAreas = deliveryAreas;

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_fnb_delivery_location);
        // Binding has to follow setContentView so every bound view id already exists in the
        // window.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is a fraction of the screen width: a 1080 px phone gives 918 px, and a 1200 px
        // tablet in portrait gives 780 px. Height is read but the window keeps wrap-content
        // height.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        int windowWidth;
        if (PropertyUtils.isTablet)
        {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                windowWidth = (int) (width * 0.65f);
            }
            else
            {
                windowWidth = (int) (width * 0.45f);
            }
        }
        else
        {
            windowWidth = (int) (width * 0.85f);
        }

        getWindow().setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show()
    {
        if (mContext != null && !mContext.isFinishing())
        {
            // The animation style is set on the window attributes before super.show so it applies
            // to this showing.
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            super.show();

            // Runs after super.show, so onCreate has already sized the window on the first show;
            // each later show redraws from the current fields.
            refresh();
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    public void refresh(){
        if (mContext != null){

            // Only the title bar follows the language direction; if no language is selected, it
            // falls back to left-to-right.
            if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft)
            {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            else
            {
                area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            // Set skin color
            SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
            SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);
            SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
            SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
            SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_my_room, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_pick_up, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_deliver_to, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_areas, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(title_locations, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(btn_set, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(btn_set, SkinColorType.Primary);

            // Set text
            title.setText(TranslationUtils.getTranslatedString("valet_product_label.delivery_location"));
            title_my_room.setText(TranslationUtils.getTranslatedString("valet_product_label.my_room"));
            title_pick_up.setText(TranslationUtils.getTranslatedString("valet_product_label.pick_up"));
            title_deliver_to.setText(TranslationUtils.getTranslatedString("valet_product_label.delivery_to"));
            title_areas.setText(TranslationUtils.getTranslatedString("valet_product_label.area"));
            title_locations.setText(TranslationUtils.getTranslatedString("valet_product_label.location"));
            btn_set.setText(TranslationUtils.getTranslatedString("valet_shared_set_location"));

            // Must follow the text setup so that rows hidden for missing options stay hidden; the
            // listeners are then set again each time refresh runs.
            setDeliveryOptions();

            btn_close.setOnClickListener(this);
            btn_set.setOnClickListener(this);
            area_my_room.setOnClickListener(this);
            area_pick_up.setOnClickListener(this);
            area_deliver_to.setOnClickListener(this);
        }

    }

    /**
     * Called again after every option change, so all three radio images are redrawn from
     * mDeliveryOption and the spinners are rebuilt when deliver-to is active.
     */
    private void setDeliveryOptions()
    {
        setMyRoom();

        setPickup();

        setDeliveryAreas();
    }

    private void setMyRoom()
    {
        if (deliverToRoom)
        {
            area_my_room.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
        }
        else
        {
            area_my_room.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            // Returning early leaves the room radio image untouched, which is fine because its row
            // is hidden.
            return;
        }

        // Option 1: deliver to my room
        int btnResource;
        if (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_MY_ROOM)
        {
            btnResource = radioSelected;
        }
        else
        {
            btnResource = radioNotSelected;
        }
        btn_my_room.setImageResource(btnResource);
        // The radio drawable is tinted with the skin's primary color after it is set, so both the
        // selected and unselected icons share the theme color.
        SkinUtils.setColorFilter(btn_my_room, SkinColorType.Primary);
    }

    private void setPickup()
    {
        if (pickUp)
        {
            area_pick_up.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
        else
        {
            area_pick_up.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            return;
        }

        // Option 2: pick up
        int btnResource;
        if (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_PICK_UP)
        {
            btnResource = radioSelected;
        }
        else
        {
            btnResource = radioNotSelected;
        }
        btn_pick_up.setImageResource(btnResource);
        SkinUtils.setColorFilter(btn_pick_up, SkinColorType.Primary);
    }

    private void setDeliveryAreas()
    {
        // The area row and the locations block are shown first; the locations block is hidden
        // again below when deliver-to is not the current option.
        if (deliveryAreas != null && deliveryAreas.size() > 0)
        {
            area_deliver_to.setVisibility(View.VISIBLE);
            area_delivery_locations.setVisibility(View.VISIBLE);
        }
        else
        {
            area_deliver_to.setVisibility(View.GONE);
            area_delivery_locations.setVisibility(View.GONE);
            return;
        }

        // Option 3: deliver to a delivery area
        int btnResource;
        if (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_DELIVER_TO)
        {
            btnResource = radioSelected;
        }
        else
        {
            btnResource = radioNotSelected;
        }
        btn_deliver_to.setImageResource(btnResource);
        SkinUtils.setColorFilter(btn_deliver_to, SkinColorType.Primary);

        // Spinners are built only while deliver-to is the chosen option, so choosing deliver-to
        // through a row click rebuilds them from scratch.
        if (mDeliveryOption == DeliveryOption.DELIVERY_OPTION_DELIVER_TO)
        {
            DeliveryAreasSpinnerAdapter areaAdapter = new DeliveryAreasSpinnerAdapter(mContext, R.layout.simple_text_view, deliveryAreas);
            spinner_areas.setAdapter(areaAdapter);

            // Default selection
            int selectedIndex = 0;
            if (mSelectedDeliveryArea != null)
            {
                int index = 0;
                for (DeliveryLocationArea deliveryLocationArea : deliveryAreas)
                {
                    if (deliveryLocationArea.code.equals(mSelectedDeliveryArea.code))
                    {
                        selectedIndex = index;
                        break;
                    }
                    index += 1;
                }
            }
            spinner_areas.setSelection(selectedIndex);
            // Spinner also reports its initial selection to this listener once it is laid out, so
            // the location spinner is filled even if the user never touches the area spinner.
            spinner_areas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    mSelectedDeliveryArea = deliveryAreas.get(position);
                    if (mSelectedDeliveryArea != null && mSelectedDeliveryArea.deliveryLocations != null &&
                            mSelectedDeliveryArea.deliveryLocations.size() > 0)
                    {
                        spinner_locations.setVisibility(View.VISIBLE);

                        // A remembered location is kept only if it belongs to the newly picked
                        // area. For example, a location in area B is dropped when area C is
                        // picked, and the location spinner then falls back to its first entry.
                        if (mSelectedDeliveryLocation != null &&
                                !mSelectedDeliveryLocation.areaCode.equals(mSelectedDeliveryArea.code))
                        {
                            mSelectedDeliveryLocation = null;
                        }

                        setDeliveryLocations(mSelectedDeliveryArea.deliveryLocations);
                    }
                    else
                    {
                        // An area without locations leaves no location to send, and the spinner
                        // stays INVISIBLE so the layout keeps its space.
                        mSelectedDeliveryLocation = null;
                        spinner_locations.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }
        else
        {
            area_delivery_locations.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the location adapter and listener each time an area is picked, so the list always
     * matches the current area.
     */
    private void setDeliveryLocations(final ArrayList<DeliveryLocation> deliveryLocations)
    {
        DeliveryLocationsSpinnerAdapter locationsAdapter = new DeliveryLocationsSpinnerAdapter(mContext, R.layout.simple_text_view, deliveryLocations);
        spinner_locations.setAdapter(locationsAdapter);

        // Default selection
        int selectedIndex = 0;
        if (mSelectedDeliveryLocation != null)
        {
            int index = 0;
            for (DeliveryLocation deliveryLocation : deliveryLocations)
            {
                if (deliveryLocation.code.equals(mSelectedDeliveryLocation.code))
                {
                    selectedIndex = index;
                    break;
                }
                index += 1;
            }
        }
        spinner_locations.setSelection(selectedIndex);
        spinner_locations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes straight into the list given to the adapter, so both must
                // stay the same list.
                mSelectedDeliveryLocation = deliveryLocations.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each click only starts an animation; closing, switching option or saving happens in the
        // animation's end callback.
        switch (v.getId())
        {
            case R.id.btn_close:
                shrinkExpandView(btn_close, R.anim.quick_shrink_expand);
                break;

            // A row click animates that row's radio image, so the end callback switches on the
            // image's id, not the row's.
            case R.id.area_my_room:
                shrinkExpandView(btn_my_room, R.anim.quick_shrink_expand);
                break;

            case R.id.area_pick_up:
                shrinkExpandView(btn_pick_up, R.anim.quick_shrink_expand);
                break;

            case R.id.area_deliver_to:
                shrinkExpandView(btn_deliver_to, R.anim.quick_shrink_expand);
                break;

            case R.id.btn_set:
                shrinkExpandView(btn_set, R.anim.quick_shrink_expand_button);
                break;
        }
    }

    /**
     * Loads the animation, attaches a listener that acts according to which view was animated, and
     * starts it. Any view id without a case only animates.
     */
    private void shrinkExpandView(final View view, int animationId)
    {
        Animation animation = AnimationUtils.loadAnimation(mContext, animationId);

        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                switch (view.getId())
                {
                    case R.id.btn_close:
                        dismiss();
                        break;

                    case R.id.btn_my_room:
                        // Room and pick-up drop any area and location choice, so neither is sent
                        // with these options.
                        mDeliveryOption = DeliveryOption.DELIVERY_OPTION_MY_ROOM;
                        mSelectedDeliveryArea = null;
                        mSelectedDeliveryLocation = null;

                        // Hidden here as well as inside setDeliveryAreas, which does not hide this
                        // block when the area list is empty and returns early.
                        area_delivery_locations.setVisibility(View.GONE);

                        setDeliveryOptions();
                        break;

                    case R.id.btn_pick_up:
                        mDeliveryOption = DeliveryOption.DELIVERY_OPTION_PICK_UP;
                        mSelectedDeliveryArea = null;
                        mSelectedDeliveryLocation = null;

                        area_delivery_locations.setVisibility(View.GONE);

                        setDeliveryOptions();
                        break;

                    case R.id.btn_deliver_to:
                        // Keeps any existing area and location, so setDeliveryAreas can preselect
                        // them in the rebuilt spinners.
                        mDeliveryOption = DeliveryOption.DELIVERY_OPTION_DELIVER_TO;

                        setDeliveryOptions();
                        break;

                    case R.id.btn_set:
                        // Intent 601 sets the outlet delivery location, any other the cart's
                        if (mIntent != 601)
                        {
                            mContext.setCartDeliveryLocation(mIntent, mDeliveryOption, mSelectedDeliveryArea, mSelectedDeliveryLocation);
                        }
                        else
                        {
                            mContext.setOutletDeliveryLocation(mIntent, mDeliveryOption, mSelectedDeliveryArea, mSelectedDeliveryLocation);
                        }

                        // Closes only after the activity has received the values.
                        dismiss();
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        view.startAnimation(animation);
    }
}
