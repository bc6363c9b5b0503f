package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareTextView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;
import com.ixdarex.android.apps.nativemobilevalet.utils.PixelUtils;

import java.util.ArrayList;

/**
 * Hosts the in-call screen: an incoming-call panel, an active-call panel with mute, keypad and
 * speaker toggles, and a DTMF keypad built at runtime. Button presses are forwarded to the host
 * activity only after their press animation ends.
 */
public class CallFragment extends BaseFragment {
	private static final String TAG = "CallFragment";
	protected boolean mInCall;
	private String mNumberCalled;
	OnButtonListener onButtonListener = null;
	
	@BindView(R.id.incoming_call_top_layout) LinearLayout incoming_call_top_layout;
	@BindView(R.id.incoming_call_title) TextViewBody3 incoming_call_title;
	@BindView(R.id.incoming_call_number) TextViewHeader13 incoming_call_number;
	@BindView(R.id.decline_button) TextViewHeader1 decline_button;
	@BindView(R.id.accept_button) TextViewHeader1 accept_button;
	
	@BindView(R.id.call_top_layout) RelativeLayout call_top_layout;
	@BindView(R.id.area_titles) LinearLayout area_titles;
	@BindView(R.id.title) TextViewHeader13 title;
	@BindView(R.id.timer) TextViewBody3 timer;
	@BindView(R.id.dialer_container_buttons) LinearLayout dialer_container_buttons;
	@BindView(R.id.toggle_mute) ImageButton toggle_mute;
	@BindView(R.id.toggle_keypad) ImageButton toggle_keypad;
	@BindView(R.id.toggle_speaker) ImageButton toggle_speaker;
	@BindView(R.id.hangup_button) TextViewHeader10 hangup_button;
	@BindView(R.id.toggle_mute_title) TextViewHeader1 toggle_mute_title;
	@BindView(R.id.toggle_keypad_title) TextViewHeader1 toggle_keypad_title;
	@BindView(R.id.toggle_speaker_title) TextViewHeader1 toggle_speaker_title;
	
	@BindView(R.id.keypad_layout) RelativeLayout keypad_layout;
	@BindView(R.id.keypad_title) TextViewHeader13 keypad_title;
	@BindView(R.id.keypad_timer) TextViewBody3 keypad_timer;
	@BindView(R.id.keypad_hide) TextViewHeader1 keypad_hide;
	@BindView(R.id.keypad_container) LinearLayout keypad_container;
	
    private long mSeconds = 0;
    private Handler mHandler = new Handler();
 	
    public interface OnButtonListener {
		public void onButtonSelected(View view, String type, PhoneExtension ext);
		public void onDigitClicked(View view, String type, char digit);
	}
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws before the listener check runs.
        mContext = (BaseActivity) context;
        try {
        	// Every button action goes through this listener, so a host that does not implement it
        	// is rejected here instead of failing on the first tap.
        	onButtonListener = (OnButtonListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement onButtonListener");
        }
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.content_phone_outgoing_call, container, false);
		// Fills every @BindView field from the inflated layout. All of them must exist in
		// content_phone_outgoing_call, or binding throws.
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		SkinUtils.setBackgroundColor(call_top_layout, SkinColorType.Tertiary1);
			SkinUtils.setTextColor(title, SkinColorType.Tertiary10);
			SkinUtils.setTextColor(timer, SkinColorType.Tertiary10);
		
		SkinUtils.setBackgroundColor(keypad_layout, SkinColorType.Tertiary1);
			SkinUtils.setTextColor(keypad_title, SkinColorType.Tertiary10);
			SkinUtils.setTextColor(keypad_timer, SkinColorType.Tertiary10);
			SkinUtils.setTextColor(keypad_hide, SkinColorType.Tertiary10);
		
		SkinUtils.setBackgroundColor(hangup_button, SkinColorType.Primary);
			SkinUtils.setTextColor(hangup_button, SkinColorType.Tertiary10);

		// The title and timer start blank on every resume. The number and the elapsed time appear
		// only once updateCallStatus runs.
		title.setText("");
		timer.setText("");
		hangup_button.setText(TranslationUtils.getTranslatedString("valet_title_end_call"));
		keypad_hide.setText(TranslationUtils.getTranslatedString("valet_title_hide_keypad"));
		
		SkinUtils.setColorFilter(toggle_mute, SkinColorType.Tertiary10);
		SkinUtils.setColorFilter(toggle_keypad, SkinColorType.Tertiary10);
		SkinUtils.setColorFilter(toggle_speaker, SkinColorType.Tertiary10);
		
		SkinUtils.setTextColor(toggle_mute_title, SkinColorType.Tertiary10);
		SkinUtils.setTextColor(toggle_keypad_title, SkinColorType.Tertiary10);
		SkinUtils.setTextColor(toggle_speaker_title, SkinColorType.Tertiary10);
		
		toggle_mute_title.setText(TranslationUtils.getTranslatedString("valet_mute"));
		toggle_keypad_title.setText(TranslationUtils.getTranslatedString("valet_keypad"));
		toggle_speaker_title.setText(TranslationUtils.getTranslatedString("valet_speaker"));
		
		SkinUtils.setColorFilter(toggle_mute.getBackground(), SkinColorType.Tertiary10);
		SkinUtils.setColorFilter(toggle_keypad.getBackground(), SkinColorType.Tertiary10);
		SkinUtils.setColorFilter(toggle_speaker.getBackground(), SkinColorType.Tertiary10);

		toggle_mute.setOnClickListener(v -> shrinkExpandView(toggle_mute, R.anim.quick_shrink_expand_button, null));
		toggle_keypad.setOnClickListener(v -> shrinkExpandView(toggle_keypad, R.anim.quick_shrink_expand_button, null));
		toggle_speaker.setOnClickListener(v -> shrinkExpandView(toggle_speaker, R.anim.quick_shrink_expand_button, null));
		hangup_button.setOnClickListener(v -> {
									// Stops the timer at the tap itself, so it does not keep
									// ticking while the hang-up animation plays.
									mHandler.removeCallbacks(mUpdateTimeTask);
									shrinkExpandView(hangup_button, R.anim.quick_shrink_expand_button, null);
								});
		keypad_hide.setOnClickListener(v -> shrinkExpandView(keypad_hide, R.anim.quick_shrink_expand_button, null));
		
		// Runs on every resume, so the keypad is always hidden when the screen comes back.
		refresh();
	}	
	
	protected void refresh() {
		if (mContext != null) {
			// Forcing the flag to true makes the following toggle flip it to false, which always
			// leaves the keypad hidden, whatever state it was in before.
			isKeypadVisible = true;
			toggleKeypad();
		}
	}

	/**
	 * Shows the accept and decline panel in place of the active-call panel. The timer is not
	 * started here; it starts on accept or on hideIncomingCallUI.
	 */
	protected void showIncomingCallUI() {
		call_top_layout.setVisibility(View.GONE);
		incoming_call_top_layout.setVisibility(View.VISIBLE);

		SkinUtils.setBackgroundColor(incoming_call_top_layout, SkinColorType.Tertiary1);
			SkinUtils.setTextColor(incoming_call_title, SkinColorType.Tertiary10);
			SkinUtils.setTextColor(incoming_call_number, SkinColorType.Tertiary10);
			SkinUtils.setBackgroundColor(decline_button, SkinColorType.Secondary);
			SkinUtils.setBackgroundColor(accept_button, SkinColorType.Primary);
			SkinUtils.setTextColor(decline_button, SkinColorType.Tertiary10);
			SkinUtils.setTextColor(accept_button, SkinColorType.Tertiary10);

		incoming_call_title.setText(TranslationUtils.getTranslatedString("valet_incoming_call"));
		// Shows whatever setData stored last, so setData must be called before this method.
		incoming_call_number.setText(mNumberCalled);
		decline_button.setText(TranslationUtils.getTranslatedString("valet_decline"));
		accept_button.setText(TranslationUtils.getTranslatedString("valet_accept"));
		
		decline_button.setOnClickListener(v-> shrinkExpandView(decline_button, R.anim.quick_shrink_expand_button, null));
		accept_button.setOnClickListener(v-> shrinkExpandView(accept_button, R.anim.quick_shrink_expand_button, null));
	}
	
	public void hideIncomingCallUI() {
		call_top_layout.setVisibility(View.VISIBLE);
		incoming_call_top_layout.setVisibility(View.GONE);
		
		updateCallStatus();
	}

	/**
	 * Restarts the elapsed-time counter from zero. Removing any pending tick first keeps a single
	 * chain of ticks running, so the counter never advances twice per second.
	 */
	private void updateCallStatus() {
		title.setText(mNumberCalled);
		keypad_title.setText(mNumberCalled);
		mSeconds = 0;
		mHandler.removeCallbacks(mUpdateTimeTask);
		// The first tick comes after 100 ms and adds 1, so the display reads 0:01 almost at once
		// instead of 0:00.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}
	
	/**
	 * Only stores the values. The views pick them up when the incoming panel is shown or the call
	 * status is updated.
	 */
	public void setData(String numberCalled, boolean inCall) {
		mNumberCalled = numberCalled;
		mInCall = inCall;
	}
	
	/**
	 * Plays the press animation and then dispatches by view id, so each action fires only after
	 * the animation finishes. data carries the keypad label and is read only for dial_button ids;
	 * every other caller passes null.
	 */
	private void shrinkExpandView(final View view, int animResource, String data) {
		Animation animation = AnimationUtils.loadAnimation(mContext, animResource);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				switch (view.getId()) {
				case R.id.hangup_button:
					onButtonListener.onButtonSelected(view, "HANG_UP", null);
					break;
				case R.id.toggle_mute:
					onButtonListener.onButtonSelected(view, "TOGGLE_MUTE", null);
					break;
				case R.id.toggle_keypad: case R.id.keypad_hide:
					toggleKeypad();
					break;
				case R.id.toggle_speaker:
					onButtonListener.onButtonSelected(view, "TOGGLE_SPEAKER", null);
					break;
					
				case R.id.decline_button:
					onButtonListener.onButtonSelected(view, "DECLINE", null);
					break;
				case R.id.accept_button:
					onButtonListener.onButtonSelected(view, "ACCEPT", null);
					// After accepting, the number is shown and the timer starts from zero.
					updateCallStatus();
					break;
					
				case R.id.dial_button:
					// Sends just the first character of the key label, for example '5', '#' or the
					// full-width asterisk.
					onButtonListener.onDigitClicked(view, "DIAL_DTMF", data.charAt(0));
					break;
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		view.startAnimation(animation);
	}
	
	/**
	 * Filled circle with the Primary colour means muted; an empty circle with Tertiary10 means not
	 * muted. The icon drawable stays Tertiary10 in both states.
	 */
	public void setMuteButtonMode(boolean muteEnabled) {
		if (muteEnabled) {
			toggle_mute.setBackgroundResource(R.drawable.circle_full);
			SkinUtils.setColorFilter(toggle_mute, SkinColorType.Primary);
			SkinUtils.setTextColor(toggle_mute_title, SkinColorType.Primary);
			SkinUtils.setColorFilter(toggle_mute.getDrawable(), SkinColorType.Tertiary10);
		} else {
			toggle_mute.setBackgroundResource(R.drawable.circle_empty);
			SkinUtils.setColorFilter(toggle_mute, SkinColorType.Tertiary10);
			SkinUtils.setTextColor(toggle_mute_title, SkinColorType.Tertiary10);
			SkinUtils.setColorFilter(toggle_mute.getDrawable(), SkinColorType.Tertiary10);
		}
	}

	public void setSpeakerButtonMode(boolean speakerEnabled) {
		if (speakerEnabled) {
			toggle_speaker.setBackgroundResource(R.drawable.circle_full);
			SkinUtils.setColorFilter(toggle_speaker, SkinColorType.Primary);
			SkinUtils.setTextColor(toggle_speaker_title, SkinColorType.Primary);
			SkinUtils.setColorFilter(toggle_speaker.getDrawable(), SkinColorType.Tertiary10);
		} else {
			toggle_speaker.setBackgroundResource(R.drawable.circle_empty);
			SkinUtils.setColorFilter(toggle_speaker, SkinColorType.Tertiary10);
			SkinUtils.setTextColor(toggle_speaker_title, SkinColorType.Tertiary10);
			SkinUtils.setColorFilter(toggle_speaker.getDrawable(), SkinColorType.Tertiary10);
		}
	}
	
	/**
	 * Runs once per second on mHandler and keeps rescheduling itself until removeCallbacks is
	 * called. Example: 75 seconds is shown as "1:15", and 5 seconds as "0:05".
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			mSeconds++;
			int minutes = (int) (mSeconds / 60);
			int seconds = (int) (mSeconds % 60);

			String tempStringSec;
			if (seconds < 10)
				tempStringSec = minutes + ":0" + seconds;
			else
				tempStringSec = minutes + ":" + seconds;
			
			timer.setText(tempStringSec);
			keypad_timer.setText(tempStringSec);
			
			// The delay is counted from the end of this run, so the count can drift slightly
			// behind real time over a long call.
			mHandler.postDelayed(this, 1000);
		}
	};
	
	/**
	 * Switches between the keypad and the titles with the control buttons. The keypad is rebuilt
	 * every time it is shown.
	 */
	private void toggleKeypad() {
		isKeypadVisible = !isKeypadVisible;
		if (isKeypadVisible) {
			keypad_hide.setVisibility(View.VISIBLE);
			keypad_layout.setVisibility(View.VISIBLE);
			area_titles.setVisibility(View.GONE);
			dialer_container_buttons.setVisibility(View.GONE);
			// The keypad_container size is known only after layout, so the keys are built in a
			// one-time global layout callback.
			ViewTreeObserver viewTreeObserver = keypad_container.getViewTreeObserver();
			if (viewTreeObserver.isAlive()) {
			    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			        @Override
			        public void onGlobalLayout() {
			            // The listener was added to keypad_container's observer and is removed
			            // through keypad_layout's observer. This works only while both views
			            // return the same ViewTreeObserver.
			            keypad_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			            inflateKeypad(keypad_container.getWidth(), keypad_container.getHeight());
			        }
			    });
			}
		} else {
			keypad_hide.setVisibility(View.INVISIBLE);
			keypad_layout.setVisibility(View.GONE);
			area_titles.setVisibility(View.VISIBLE);
			dialer_container_buttons.setVisibility(View.VISIBLE);
		}
	}
	
	boolean isKeypadVisible = false;
	/**
	 * Builds a 4 x 3 grid of round keys, each sized to fit both the width and the height. Any keys
	 * from an earlier build are removed first.
	 */
	private void inflateKeypad(int keypadWidth, int keypadHeight) {
		final int offsetMargin = PixelUtils.dp2Pixels(mContext, 2);
		final int numberMargin = PixelUtils.dp2Pixels(mContext, 10);
		// Three keys per row with two gaps between them, and four rows with three gaps. Example:
		// with a 300 x 400 px container and margins of 2 and 10 px, the width gives (300-4-20)/3 =
		// 92, the height gives (400-4-30)/4 = 91, so each key is 91 px.
		final int numberWidth = Math.min((keypadWidth - offsetMargin * 2 - numberMargin * 2) / 3,
				(keypadHeight - offsetMargin * 2 - numberMargin * 3) / 4);

		keypad_container.removeAllViews();
		ArrayList<LinearLayout> horizontal_layouts = new ArrayList<LinearLayout>();
		for (int i = 0; i < 4; i++) {
			LinearLayout layout = createHorizontalRowContainer(i == 0, keypadWidth,
					numberWidth, offsetMargin, numberMargin);
			horizontal_layouts.add(layout);
			keypad_container.addView(layout);
		}
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		// backg is the resting ring and frontg is the pressed ring. Every key shares these same
		// two drawable instances.
		final GradientDrawable backg = new GradientDrawable();
		final GradientDrawable frontg = new GradientDrawable();
		
		backg.setShape(GradientDrawable.OVAL);
		frontg.setShape(GradientDrawable.OVAL);
		backg.setColor(SkinUtils.getColor(SkinColorType.Transparent));
			backg.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary5));
		frontg.setColor(SkinUtils.getColor(SkinColorType.Transparent));
			frontg.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary8));
		backg.setSize(numberWidth, numberWidth);
		frontg.setSize(numberWidth, numberWidth);
		
		// The fixed order places three labels per row, filled row by row below.
		String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "\uff0a", "0", "#"};
		int n = 0;
		for (String number: numbers) {
			LinearLayout layout;
			if (n < 3) { layout = horizontal_layouts.get(0);
			} else if (n < 6) { layout = horizontal_layouts.get(1);
			} else if (n < 9) { layout = horizontal_layouts.get(2);
			} else { layout = horizontal_layouts.get(3); }
			layout.addView(
					createDigitLayout(layout, inflater, backg, frontg, number, numberWidth, numberMargin));
			n++;
		}
	}

	private LinearLayout createHorizontalRowContainer(boolean firstRow,
			int totalWidth, int containerHeight, int offsetMargin, int numberMargin) {
		LinearLayout layout = new LinearLayout(mContext);
		// The first row's top margin is offsetMargin; every other row gets half a gap above and
		// half a gap below, so adjacent rows are a full numberMargin apart.
		int topMargin = firstRow ? offsetMargin : numberMargin / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				totalWidth - offsetMargin * 2, containerHeight);
		params.setMargins(offsetMargin, topMargin, offsetMargin, numberMargin / 2);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		return layout;
	}

	private View createDigitLayout(LinearLayout parentLayout, LayoutInflater inflater,
			final GradientDrawable backg, final GradientDrawable frontg, final String number,
			int numberWidth, int numberMargin) {
		View dpad = inflater.inflate(R.layout.phone_digit_layout, parentLayout, false);
		final SquareTextView keypad_number = (SquareTextView) dpad.findViewById(R.id.label);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(numberWidth, numberWidth);
		params.setMargins(numberMargin / 2, 0, numberMargin / 2,  0);
		keypad_number.setLayoutParams(params);
		keypad_number.setGravity(Gravity.CENTER);
		keypad_number.setBackground(backg);
		keypad_number.setText(number);
		SkinUtils.setFont(keypad_number, SkinUtils.fontHeader1);
		SkinUtils.setTextColor(keypad_number, SkinColorType.Tertiary10);
		
		// Shows the pressed ring on ACTION_DOWN and restores the resting ring on any other event.
		// Only ACTION_UP sends the digit. Returning true consumes every touch event for the key.
		keypad_number.setOnTouchListener((view, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				keypad_number.setBackground(backg);
				shrinkExpandView(keypad_number, R.anim.quick_shrink_expand_button, number);
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				keypad_number.setBackground(frontg);
			} else {
				keypad_number.setBackground(backg);
			}
			return true;
		});		
		return dpad;
	}
}
