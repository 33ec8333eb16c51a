/*
 * Builds a cancelable dialog that tells the user the selected profile is locked and offers a demo
 * button and a purchase button. The constructor makes the inner ProfileLockedLayout its content.
 * That layout reaches back to the dialog through its owner field, and each button gets its own
 * listener with an index: 0 for demo and 1 for purchase.
 */
package app.dialogs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.base.FontStyle;
import app.base.Screen;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

/**
 * Предлагает разблокировать профиль, или запустить демо-режим профиля
 */
public final class ProfileLockedDialog extends BaseDialog {

	public final MainActivity activity;

	/**
	 * Загрузить диалог
	 * 
	 *  @param activity главная активность приложения
	 */
	public ProfileLockedDialog(MainActivity activity) {
		super(activity);
		this.activity = activity;
		setContentView(new ProfileLockedLayout(activity));
		// Because the dialog is cancelable, a back press or an outside tap closes it without
		// running either button's listener.
		setCancelable(true);
		setOnShowListener(new DialogShowListener(this));
	}

	/**
	 * Окно сообщения о том, что выбранный профиль не оплачен
	 *
	 */
	public final class ProfileLockedLayout extends RelativeLayout {
		public final ProfileLockedDialog owner = ProfileLockedDialog.this;

		/**
		 * Собрать окно
		 *
		 * @param context контекст
		 */
		public ProfileLockedLayout(MainActivity context) {
			super(context);
			setBackground(Screen.dialogBackground());

			TextView txtTitle = new TextView(context);
			txtTitle.setId(View.generateViewId());
			txtTitle.setTextColor(Screen.textColor);
			txtTitle.setGravity(Gravity.CENTER);
			txtTitle.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(context));
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.subTitleTextSize);
			// The title has left, top and right margins but no bottom margin, because the button
			// row is placed relative to the title's generated id rather than spaced by a margin.
			txtTitle.setText(R.string.msg_profile_locked);

			RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lpTitle.setMargins(Screen.margin, Screen.margin, Screen.margin, 0);

			addView(txtTitle, lpTitle);

			// One text size is fitted for both labels against 30% of screen width, so both buttons
			// use the same size. For example, on a 1080 px wide screen each label must fit in 324
			// px.
			float buttonsTextSize = Screen.buttonTextSize(context,
				new int[]{R.string.btn_demo, R.string.btn_purchase},
				Screen.screenWidth * 0.3f);

			// createButtonRow receives the title's id, so the title must have its id before this
			// call.
			LinearLayout buttonRow = Screen.createButtonRow(txtTitle.getId(), context);
			addView(buttonRow);

			View btnDemo = Screen.createButton(context, R.string.btn_demo, buttonsTextSize);
			btnDemo.setOnClickListener(new ClickHandler(this, 0));
			buttonRow.addView(btnDemo);

			View btnPurchase = Screen.createButton(context, R.string.btn_purchase, buttonsTextSize);
			btnPurchase.setOnClickListener(new IndexedClickListener(1, this));
			buttonRow.addView(btnPurchase);
		}
	}
}
