/*
 * Shows a closing message after an order: a translated thank-you title, then a success text or an
 * error text chosen by the success flag. The constructor binds the views, onCreate sizes the
 * window to a share of the screen, and show runs refresh, which applies colors, texts and click
 * handlers. Both the close icon and the button play a short shrink-expand animation and dismiss
 * the dialog only once that animation ends.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

public class OrderConfirmationDialog extends Dialog {

	private BaseActivity mContext = null;

	@BindView(R.id.top_layout) ScrollView top_layout;
	@BindView(R.id.area_title) RelativeLayout area_title;
	@BindView(R.id.title) TextViewHeader2 title;
	@BindView(R.id.btn_close) ImageButton close;

	@BindView(R.id.msg1) TextViewBody3 msg1;
	@BindView(R.id.button) TextViewHeader3 button;


	/**
	 * mType only decides the button label; mStaticContentKey is the translation key of the success
	 * message unless BuildConfig.IS_Table is set.
	 */
	private String mType = null;
	private boolean mSuccess = false;
	private String mStaticContentKey = null;


	public OrderConfirmationDialog(BaseActivity context, String type, boolean success, String staticContentKey) {
		super(context);

		this.mContext = context;
		this.mType = type;
		this.mSuccess = success;
		this.mStaticContentKey = staticContentKey;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.dialog_order_confirmation);
		// Layout and bindings are set up here so that refresh can use the views.
		ButterKnife.bind(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Sized like the guest details dialog: 85% of the screen width on phones, 65% on tablets
		// in portrait and 45% in landscape. For example, a 1280 px landscape tablet gives 576 px.
		DisplayMetrics metrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int dialogW = 0;
		if (PropertyUtils.isTablet) {
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				dialogW = (int) ((float) width * 0.65f);
			else
				dialogW = (int) ((float) width * 0.45f);
		} else {
			dialogW = (int) ((float) width * 0.85f);
		}
		getWindow().setLayout(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT);
	}


	public void show() {
		// Skips showing over a finishing activity; refresh comes after super.show so onCreate has
		// already sized the window.
		if (mContext == null || mContext.isFinishing())
			return;

		super.show();
		refresh();
	}


	public void refresh() {
		if (mContext == null)
			return;

		// Only the title bar follows the selected language's direction, with left to right when
		// none is selected.
		if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft) {
			area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		else {
			area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
		SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);


		SkinUtils.setColorFilter(close, SkinColorType.Tertiary1);

		SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
		SkinUtils.setBackgroundColor(button, SkinColorType.Primary);
		SkinUtils.setTextColor(button, SkinColorType.Tertiary10);


		String textToTranslate = "valet_shared_label.thank_you";
		// Translations may hold HTML, so each one goes through Html.fromHtml and back to plain
		// text; trim drops whitespace the markup leaves at the ends, such as trailing line breaks
		// after a paragraph.
		title.setText(Html.fromHtml(TranslationUtils.getTranslatedString(textToTranslate)).toString().trim());

		if(mSuccess) {
			SkinUtils.setTextColor(msg1, SkinColorType.Tertiary3);
			// Table builds always show the fixed checkout message; other builds use the key passed
			// by the caller.
			textToTranslate = BuildConfig.IS_Table ? "valet_table_label.checkout_message" : mStaticContentKey;

			msg1.setText(Html.fromHtml(TranslationUtils.getTranslatedString(textToTranslate)).toString().trim());
		}
		else {
			// A failed order uses the negative status color and a generic error key, and ignores
			// mStaticContentKey.
			SkinUtils.setTextColor(msg1, SkinColorType.StatusNegative);
			textToTranslate = "valet_shared_label.error_occured";

			msg1.setText(Html.fromHtml(TranslationUtils.getTranslatedString(textToTranslate)).toString().trim());
		}

		//btn_ok

		if (mType != null && mType.equals("order")) {
			button.setText(TranslationUtils.getTranslatedString("valet_shared_button.ok"));
		}
		else {
			button.setText(TranslationUtils.getTranslatedString("valet_shared_button.ok"));
		}

		// onClickListener

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrinkExpandView(close, R.anim.quick_shrink_expand);
			}
		});

		// Neither click dismisses at once; shrinkExpandView closes the dialog when its animation
		// ends.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrinkExpandView(button, R.anim.quick_shrink_expand_button);
			}
		});
	}


	/**
	 * Loads the animation, attaches a listener, then starts the animation on the view. When it
	 * ends, the view's id decides the action: btn_close and button both dismiss, and any other id
	 * only animates.
	 */
	private void shrinkExpandView(final View view, int animationId) {
		Animation shrinkAnimation = AnimationUtils.loadAnimation(mContext, animationId);

		shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				switch (view.getId()) {
					case R.id.btn_close: { dismiss(); } break;
					case R.id.button: { dismiss(); } break;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		view.startAnimation(shrinkAnimation);
	}


}
