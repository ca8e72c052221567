/*
 * A custom dialog with a title, a message, a confirm button and an optional cancel button, shown
 * at 80% of the screen width. The constructors inflate the layout through init, the setters fill
 * in texts and toggle the cancel button, and a confirm listener is told when the confirm button is
 * pressed. Both buttons dismiss the dialog only when such a listener is set.
 */
package com.android.tea.wedget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.tea.R;

public class AlertDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	private TextView tv_title;
	private TextView dialog_sure;
	private TextView dialog_miss;
	private TextView tv_alert_content;

	private View v_line;

	/**
	 * Both button branches in onClick do nothing while this is null.
	 */
	private onConfirmClickListener clickListener;

	public void setonConfirmClickListener(onConfirmClickListener listener) {
		clickListener = listener;
	}

	public interface onConfirmClickListener {
		public void onOkClick();
	}

	public AlertDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AlertDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public AlertDialog(Context context, boolean cancelable,
					   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		// Inflated with no parent and added as the content view, so the dialog's own findViewById
		// calls below find these views too.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialogalert_layout, null);
		addContentView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		tv_title = view.findViewById(R.id.tv_title);
		dialog_sure = view.findViewById(R.id.dialog_sure);
		tv_alert_content = findViewById(R.id.tv_alert_content);
		dialog_miss = findViewById(R.id.dialog_miss);
		v_line = findViewById(R.id.v_line);
		dialog_sure.setOnClickListener(this);
		dialog_miss.setOnClickListener(this);
	}

	public void setInfo(String title, String btn_name) {
		this.tv_title.setText(title);
		this.dialog_sure.setText(btn_name);
	}

	public void setAlertContent(String content) {
		tv_alert_content.setText(content);
	}

	/**
	 * Hides the divider together with the cancel button so the confirm button stands alone.
	 */
	public void setCancelShow(boolean show) {
		if (show) {
			dialog_miss.setVisibility(View.VISIBLE);
			v_line.setVisibility(View.VISIBLE);
		} else {
			dialog_miss.setVisibility(View.GONE);
			v_line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_sure:
				if (clickListener != null) {
					clickListener.onOkClick();
					// Dismisses only after the listener returns.
					dismiss();
				}
				break;
			case R.id.dialog_miss:
				if (clickListener != null) {
					dismiss();
				}
				break;
		}

	}

	@Override
	public void show() {
		super.show();
		// The width is set after super.show(). On a screen 1080 px wide the dialog becomes 864 px
		// wide, and its height is unchanged.
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int dialogWidth = (int) (screenWidth * 0.80); // 宽度为屏幕宽度的80%
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = dialogWidth;
		getWindow().setAttributes(lp);
	}
}
