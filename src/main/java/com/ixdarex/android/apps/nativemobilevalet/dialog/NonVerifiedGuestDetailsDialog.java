/*
 * Shows a form that collects a guest's details for an outlet, one input row per
 * NonVerifiedGuestField, and hands the result back to the activity. The constructor binds the
 * views, onCreate sizes the window, and show calls refresh, which styles the dialog and rebuilds
 * the rows from the list in order. The send button runs validateAndSaveFields. It writes each
 * row's text back into the same list objects and stores the list in CartManager and
 * ServiceManager. Only when every check passes does it call the activity's
 * onNonVerifiedGuestsFieldsSet and close the dialog.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.ServiceManager;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.StringUtils;

import java.util.ArrayList;

public class NonVerifiedGuestDetailsDialog extends Dialog {

	private static final String TAG = "NonVerifiedGuestDetailsDialog";

	private BaseActivity mContext = null;
	private String mOutletCode = null;
	/**
	 * Shared with the caller: validateAndSaveFields writes entered values into these objects, and
	 * row i in container_fields must belong to element i.
	 */
	private ArrayList<NonVerifiedGuestField> mNonVerifiedGuestFields = null;
	/**
	 * Label for the send button, applied in refresh.
	 */
	private String txtButton = null;
	/**
	 * Passed back unchanged to the activity's onNonVerifiedGuestsFieldsSet once the form
	 * validates.
	 */
	private int intentNonVerifiedGuest = 0;

	@BindView(R.id.top_layout) ScrollView top_layout;
	@BindView(R.id.area_title) RelativeLayout area_title;
	@BindView(R.id.title) TextViewHeader2 title;
	@BindView(R.id.btn_close) ImageButton btn_close;

	@BindView(R.id.container_fields) LinearLayout container_fields;
	@BindView(R.id.send_button) TextViewHeader10 send_button;



	public NonVerifiedGuestDetailsDialog(BaseActivity context, String outletCode, ArrayList<NonVerifiedGuestField> nonVerifiedGuestFields, String txtButton, int intentNonVerifiedGuest) {
		super(context);

		this.mContext = context;
		this.mOutletCode = outletCode;
		this.mNonVerifiedGuestFields = nonVerifiedGuestFields;
		this.txtButton = txtButton;
		this.intentNonVerifiedGuest = intentNonVerifiedGuest;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		// Content has to be set before ButterKnife.bind so the annotated views exist; refresh
		// relies on these bindings being non-null.
		setContentView(R.layout.dialog_non_verified_guest_details);
		ButterKnife.bind(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Width is a share of the screen width and height wraps the content. For example, a 1080
		// px wide phone gives 918 px, a 1200 px tablet in portrait gives 780 px and a 1920 px
		// tablet in landscape gives 864 px.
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
		// Nothing is shown over a finishing activity, so refresh is skipped as well.
		if (mContext == null || mContext.isFinishing())
			return;

		super.show();
		// refresh runs after super.show, so on the first show onCreate has already sized the
		// window; each later show rebuilds every row from the list.
		refresh();
	}


	@Override
	public void dismiss() {
		// All rows live in the dialog window, so the first field's window token is enough to hide
		// the keyboard; with no rows this step is skipped.
		if (mContext != null && container_fields != null && container_fields.getChildCount() > 0) {
			EditText editText = container_fields.getChildAt(0).findViewById(R.id.field_edit_text);
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		super.dismiss();
	}


	public void refresh() {
		if (mContext == null)
			return;

		// Only the title bar follows the selected language's direction; with no language selected
		// it falls back to left to right.
		if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft) {
			area_title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		else {
			area_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		SkinUtils.setBackgroundColor(area_title, SkinColorType.Tertiary6);
		SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);


		SkinUtils.setColorFilter(btn_close, SkinColorType.Tertiary1);

		SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
		title.setText(TranslationUtils.getTranslatedString("valet_shared_your_details"));

		// dismiss

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// send button

		SkinUtils.setTextColor(send_button, SkinColorType.Tertiary10);
		SkinUtils.setBackgroundColor(send_button, SkinColorType.Primary);

		send_button.setText(txtButton);
		send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndSaveFields();
			}
		});


		// container fields

		container_fields.removeAllViews();
		// The container was cleared first so repeated refreshes do not stack rows. Rows are added
		// in list order, which validateAndSaveFields relies on. A null or empty list leaves the
		// container empty.
		if (mNonVerifiedGuestFields != null && mNonVerifiedGuestFields.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			for(NonVerifiedGuestField field : mNonVerifiedGuestFields) {
				View field_view = createNonVerifiedGuestFieldView(container_fields, inflater, field);
				container_fields.addView(field_view);
			}
		}
	}


	private View createNonVerifiedGuestFieldView(LinearLayout container, LayoutInflater inflater, NonVerifiedGuestField field) {

		// Inflated against the container for its layout params but not attached; refresh adds it.
		View view = inflater.inflate(R.layout.non_verified_guest_details_field, container, false);

		TextViewSmallBody1 field_required = view.findViewById(R.id.field_required);
		TextInputLayout field_input_layout = view.findViewById(R.id.field_input_layout);
		EditText field_edit_text = view.findViewById(R.id.field_edit_text);


		// Mandatory rows show a required badge whose background tint starts as Tertiary3;
		// validateAndSaveFields switches it to StatusNegative when the field is left empty.
		if (field.isMandatory) {
			field_required.setVisibility(View.VISIBLE);

			SkinUtils.setTextColor(field_required, SkinColorType.Tertiary10);
			field_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));

			// Context.getDrawable needs API 21; older versions go through Resources.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				field_required.setBackground(mContext.getDrawable(R.drawable.full_rectangle));
			}
			else {
				field_required.setBackground(mContext.getResources().getDrawable(R.drawable.full_rectangle));
			}
			SkinUtils.setColorFilter(field_required.getBackground(), SkinColorType.Tertiary3);
		}
		else {
			field_required.setVisibility(View.GONE);
		}


		DebugLog.d(TAG, "createNonVerifiedGuestFieldView: " + field.name);
		String textToTranslate = null;

		// Each known name picks an input type and a translation key for the hint; any other name
		// keeps the layout's input type and leaves the key null.
		switch (field.name) {
			case "GuestFirstName": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_first_name";
			}
			break;

			case "GuestLastName": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_label.last_name";
			}
			break;

			case "GuestEmailAddress": {
				// This variation is combined with TYPE_CLASS_TEXT, like the other fields.
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				textToTranslate = "valet_shared_email_address";
			}
			break;

			case "GuestLoyaltyNumber": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_loyalty_number";
			}
			break;

			case "GuestReservationNumber": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_reservation_number";
			}
			break;

			case "GuestTelephoneNumber": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_telephone_number";
			}
			break;

			case "GuestRoomNumber": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_label.room_number";
			}
			break;

			case "CustomID1": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_custom_field_1";
			}
			break;

			case "CustomID2": {
				field_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
				textToTranslate = "valet_shared_custom_field_2";
			}
			break;
		}

		SkinUtils.setTextColor(field_edit_text, SkinColorType.Tertiary1);
		SkinUtils.setHintTextColor(field_edit_text, SkinColorType.Tertiary1);

		field_input_layout.setHint(TranslationUtils.getTranslatedString(textToTranslate));

		// A value the field already holds, such as one written by validateAndSaveFields on an
		// earlier press, prefills the row.
		if (field.value != null) {
			field_edit_text.setText(field.value);
		}

		return view;
	}


	/**
	 * isValidated starts true and only a failed check turns it false. If the row count differs
	 * from the list size, no checks run, so the fields are still saved and the activity is
	 * notified.
	 */
	private void validateAndSaveFields() {
		boolean isValidated = true;

		if (container_fields != null && mNonVerifiedGuestFields != null && mNonVerifiedGuestFields.size() == container_fields.getChildCount()) {

			for (int i = 0; i < container_fields.getChildCount(); i++) {
				View child = container_fields.getChildAt(i);

				EditText field_edit_text = child.findViewById(R.id.field_edit_text);

				// Null list entries are neither read nor validated.
				if (mNonVerifiedGuestFields.get(i) != null) {
					TextViewSmallBody1 field_required = child.findViewById(R.id.field_required);

					// The text is copied into the field before any check, so invalid input is kept
					// too.
					mNonVerifiedGuestFields.get(i).value = field_edit_text.getText().toString();

					// The StatusNegative tint is not cleared again in this method; it stays until
					// refresh rebuilds the rows.
					if (mNonVerifiedGuestFields.get(i).isMandatory && TextUtils.isEmpty(field_edit_text.getText())) {
						SkinUtils.setColorFilter(field_required.getBackground(), SkinColorType.StatusNegative);
						isValidated = false;
					}

					// The email field must be well-formed when it is mandatory or filled in.
					if (mNonVerifiedGuestFields.get(i).name.equals("GuestEmailAddress") && (mNonVerifiedGuestFields.get(i).isMandatory || !TextUtils.isEmpty(field_edit_text.getText())) && !StringUtils.isEmailValid(field_edit_text.getText().toString())) {
						// The error is shown on the EditText itself. An empty mandatory email
						// field fails both this check and the required check above.
						field_edit_text.setError(TranslationUtils.getTranslatedString("valet_shared_email_address_error"));
						isValidated = false;
					}
				}
			}
		}

		// save to cart manager
		CartManager.setNonVerifiedGuestsFields(mOutletCode, mNonVerifiedGuestFields);

		// save to service manager
		ServiceManager.setNonVerifiedGuestsFields(mOutletCode, mNonVerifiedGuestFields);


		// Saving happens on every press, valid or not; only a fully valid form notifies the
		// activity and closes the dialog.
		if (isValidated) {
			mContext.onNonVerifiedGuestsFieldsSet(intentNonVerifiedGuest);
			dismiss();
		}
	}


}
