/*
 * Shows a phone keypad under a header with a PBX health dot and the number being dialed, plus dial
 * and delete buttons. The host activity, captured in onAttach, must implement OnButtonListener.
 * onResume skins the fixed views, wires the two buttons and calls refresh, which waits for the
 * keypad container's layout pass and then builds a 4-by-3 grid of round keys sized to fit it.
 * Every press plays a short shrink-and-expand animation and reaches the host only when it ends, as
 * a digit, delete or dial action; displayNumberToCall sets the shown number and toggles the delete
 * button.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PBXHealthStatus;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareTextView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.utils.PixelUtils;

import java.util.ArrayList;

public class DialerFragment extends BaseFragment {
    private static final String TAG = "DialerFragment";

    /**
     * onDigitClicked carries "DIGIT_CLICKED" with the key's first character or "BACK_PRESSED" with
     * '\0'; onButtonSelected carries "DIAL_NUMBER" with a null extension.
     */
    public interface OnButtonListener {
        void onDigitClicked(View view, String action, char digit);
        void onButtonSelected(View view, String action, PhoneExtension extension);
    }

    @BindView(R.id.top_layout) LinearLayout top_layout;
    @BindView(R.id.area_top_title) RelativeLayout area_top_title;
    @BindView(R.id.health_icon) RoundTextViewHeader3 health_icon;
    @BindView(R.id.dialer_title) TextViewHeader1 dialer_title;
    @BindView(R.id.divider0) View divider0;
    @BindView(R.id.dialer_container) LinearLayout dialer_container;
    @BindView(R.id.divider1) View divider1;
    @BindView(R.id.delete_button) TextViewHeader1 delete_button;
    @BindView(R.id.dial_button) TextViewHeader10 dial_button;

    OnButtonListener onButtonListener = null;

    /**
     * Header and dial-button texts stored by setData; they reach the screen only at the next
     * refresh.
     */
    private String mTitle = "";
    private String mButtonText ="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast to BaseActivity throws if the host is another kind of Context; the listener
        // cast is then rethrown with a message naming the host.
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
        View view =  inflater.inflate(R.layout.content_phone_dialer, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(dialer_title, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(divider0, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(dial_button, SkinColorType.Primary);
        SkinUtils.setTextColor(dial_button, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(delete_button, SkinColorType.Primary);
        SkinUtils.setTextColor(delete_button, SkinColorType.Tertiary10);

        delete_button.setText("DEL");

        // Both buttons report through shrinkExpandView, which tells them apart by view id, so
        // label stays null for them.
        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrinkExpandView(delete_button, R.anim.quick_shrink_expand_button, null);
            }
        });

        dial_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrinkExpandView(dial_button, R.anim.quick_shrink_expand_button, null);
            }
        });

        refresh();
    }

    /**
     * Does nothing until onAttach has set mContext. Otherwise recolors the health dot, applies the
     * stored texts, clears the shown number and hides delete, then schedules the keypad build.
     */
    public void refresh() {
        if (mContext != null) {
            updateStatus(MobileValetApp.getVOIPHealth());

            dialer_title.setText(mTitle);
            dial_button.setText(mButtonText);

            displayNumberToCall(null);

            // The keypad is sized from the container, so wait until it has been laid out
            ViewTreeObserver viewTreeObserver = dialer_container.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                // Each refresh adds a one-shot listener; since displayDialer clears the container
                // first, repeated refreshes replace the grid rather than stacking a second one.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer is fetched again here because the one obtained before
                        // registering may no longer be alive when the callback runs, and removing
                        // the listener keeps the build to once per refresh.
                        dialer_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = dialer_container.getHeight();
                        int width = dialer_container.getWidth();

                        displayDialer(width, height);
                    }
                });
            }
        }
    }

    /**
     * Derives one square key size: three columns share the width after two dividers, four rows
     * share the height after three, and the smaller fits both. With margin 0, a 30 px divider and
     * a 1000 x 1400 px container, width gives (1000 - 60) / 3 = 313 and height (1400 - 90) / 4 =
     * 327, so keys are 313 px.
     */
    private void displayDialer(int width, int height) {
        int defaultMarginSize = PixelUtils.dp2Pixels(mContext, 0);
        int defaultDividerSize = PixelUtils.dp2Pixels(mContext, 10);

        int digitWidth = (width - (defaultMarginSize * 2) - (defaultDividerSize * 2)) / 3;
        int digitHeight = (height - (defaultMarginSize * 2) - (defaultDividerSize * 3)) / 4;
        int digitSize = Math.min(digitWidth, digitHeight);

        dialer_container.removeAllViews();

        final int ROW_COUNT = 4;
        ArrayList<LinearLayout> horizontalRows = new ArrayList<LinearLayout>();

        for (int i = 0; i < ROW_COUNT; i++) {
            // Only the first row gets the outer margin on top; the others get half a divider, and
            // every row has half a divider below, so neighboring rows sit one divider apart.
            LinearLayout row = createHorizontalRowContainer((i==0), width, digitSize, defaultMarginSize, defaultDividerSize);

            horizontalRows.add(row);

            dialer_container.addView(row);
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The up and down backgrounds are built once and shared by all twelve keys: circles sized
        // to the key with a 1 dp outline.
        GradientDrawable shapeUp = new GradientDrawable();
        GradientDrawable shapeDown = new GradientDrawable();
        shapeUp.setShape(GradientDrawable.OVAL);
        shapeDown.setShape(GradientDrawable.OVAL);
        shapeUp.setColor(SkinUtils.getColor(SkinColorType.Tertiary10));
        shapeUp.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary5));
        shapeDown.setColor(SkinUtils.getColor(SkinColorType.Tertiary8));
        shapeDown.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary5));

        shapeUp.setSize(digitSize, digitSize);
        shapeDown.setSize(digitSize, digitSize);

        // Key labels in row order; the star key uses the full-width asterisk character, which is
        // also what the host receives for it.
        String[] digit = new String[] {
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                "＊", "0", "#"
        };

        int digitIndex = 0;

        // Keys are dealt three per row by index: 0 to 2 go into the first row, 3 to 5 the second,
        // 6 to 8 the third, and 9 to 11 (star, 0, #) the last.
        for (final String label: digit) {
            LinearLayout row = null;

            if (digitIndex < 3) {
                row = horizontalRows.get(0);
            }
            else if (digitIndex < 6) {
                row = horizontalRows.get(1);
            }
            else if (digitIndex < 9) {
                row = horizontalRows.get(2);
            }
            else {
                row = horizontalRows.get(3);
            }

            row.addView(createDigitLayout(row, inflater, shapeUp, shapeDown, label, digitSize, defaultDividerSize));

            digitIndex++;
        }
    }

    private LinearLayout createHorizontalRowContainer(boolean isStartingRow, int width, int contentHeight, int margin, int dividerSize) {
        LinearLayout row = new LinearLayout(mContext);

        int rowTopMargin = isStartingRow ? margin : dividerSize / 2;

        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(width - margin * 2, contentHeight);
        rowLayoutParams.setMargins(margin, rowTopMargin, margin, dividerSize / 2);
        row.setLayoutParams(rowLayoutParams);
        row.setGravity(Gravity.CENTER);

        return row;
    }

    /**
     * Sizes the key's label to a square of contentSize with half a divider on each side, so
     * adjacent keys sit one divider apart. The inflated root is returned, while styling and touch
     * handling go on the label inside it.
     */
    private View createDigitLayout(LinearLayout row, LayoutInflater inflater, GradientDrawable shapeUp, GradientDrawable shapeDown, final String label, int contentSize, int dividerSize) {
        View digitLayout = inflater.inflate(R.layout.phone_digit_layout, row, false);

        final SquareTextView digitLabel = (SquareTextView) digitLayout.findViewById(R.id.label);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentSize,contentSize);
        layoutParams.setMargins(dividerSize / 2, 0, dividerSize / 2, 0);
        digitLabel.setLayoutParams(layoutParams);
        digitLabel.setGravity(Gravity.CENTER);
        digitLabel.setBackground(shapeUp);

        digitLabel.setText(label);
        SkinUtils.setFont(digitLabel, SkinUtils.fontHeader1);
        SkinUtils.setTextColor(digitLabel, SkinColorType.Tertiary1);

        // Returning true consumes every touch event. Down shows the pressed circle, up restores
        // the normal one and starts the press animation, and any other action, such as move or
        // cancel, restores the normal circle without pressing.
        digitLabel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    digitLabel.setBackground(shapeUp);

                    shrinkExpandView(digitLabel, R.anim.quick_shrink_expand_button, label);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    digitLabel.setBackground(shapeDown);
                }
                else {
                    digitLabel.setBackground(shapeUp);
                }

                return true;
            }
        });

        return digitLayout;
    }

    /**
     * Only stores the values; the screen changes when refresh next runs, as on the next onResume.
     */
    public void setData(String title, String buttonType) {
        mTitle = title;
        mButtonText = buttonType;
    }

    /**
     * Maps failed, inProgress and ready to status colors; other values leave the dot unchanged,
     * and a null status throws at the switch.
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
     * Null or empty input shows an empty title and makes delete invisible while it keeps its space
     * in the layout; any other text is shown and delete becomes visible.
     */
    public void displayNumberToCall(String numberToCall) {
        if (numberToCall != null && numberToCall.length() > 0) {
            delete_button.setVisibility(View.VISIBLE);
        }
        else {
            delete_button.setVisibility(View.INVISIBLE);
            numberToCall = "";
        }

        dialer_title.setText(numberToCall);
    }

    /**
     * Defers the host callback to onAnimationEnd, so the host hears of a press only after the
     * animation plays. Dial and delete are matched by id before the default because their label is
     * null; any other view is a key and sends its label's first character, so "7" sends '7'.
     */
    private void shrinkExpandView(final View view, int anim, final String label) {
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
                switch (view.getId()) {
                    case R.id.dial_button:
                        onButtonListener.onButtonSelected(view, "DIAL_NUMBER", null);
                        break;
                    case R.id.delete_button:
                        onButtonListener.onDigitClicked(view,"BACK_PRESSED", '\0');
                        break;
                    default:
                        onButtonListener.onDigitClicked(view, "DIGIT_CLICKED", label.charAt(0));
                        break;
                }
            }
        });

        view.startAnimation(shrinkExpand);
    }
}
