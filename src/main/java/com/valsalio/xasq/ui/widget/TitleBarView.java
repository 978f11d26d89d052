/*
 * Title bar that inflates its layout into this view and keeps references to the back button, right
 * text, title and right image, sending their clicks to onClick. The back button finishes the
 * stored activity, which is the inflating context when that is an Activity, until setTitle
 * replaces it. The right text becomes clickable only once setOnTvRightClickListener registers a
 * listener, and its clicks go to that listener.
 */
package com.valsalio.xasq.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.xasq.R;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	/**
	 * 返回按钮
	 */
	public ImageButton imgBtnBack;
	/**
	 * 右侧文字按钮
	 */
	public TextView tvRight;
	/**
	 * 标题
	 */
	private TextView tvTitle;
	/**
	 * 右侧ImageView
	 */
	public ImageView ivRight;
	private Activity activity;
	private OnTvRightClickListener tvRightClickListener;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.title_bar,
				this);
		imgBtnBack = view.findViewById(R.id.img_btn_back);
		tvRight = view.findViewById(R.id.tv_right);
		tvTitle = view.findViewById(R.id.tv_title);
		ivRight = view.findViewById(R.id.iv_right);

		imgBtnBack.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		// Only an Activity context is stored, so activity stays null until setTitle supplies one.
		if (context instanceof Activity)
			activity = (Activity) context;
	}

	/**
	 * 初始化控件
	 * 
	 * @param activity
	 *            上下文
	 * @param isShowBack
	 *            是否显示返回按钮
	 * @param title
	 *            标题
	 * @param right
	 *            右侧文字按钮
	 */
	public void setTitle(Activity activity, final boolean isShowBack,
			final CharSequence title, final CharSequence right) {
		// Back closes this activity; before setTitle it closes the one the view was inflated in.
		this.activity = activity;
		imgBtnBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);

		// A null title or right text hides that view. A non-null one only sets the text and leaves
		// visibility alone, so a view hidden by an earlier call stays hidden.
		if (title == null)
			tvTitle.setVisibility(View.GONE);
		else
			tvTitle.setText(title);

		if (right == null)
			tvRight.setVisibility(View.GONE);
		else
			tvRight.setText(right);

	}

	/**
	 * 获取标题内容
	 */
	public String getTitle() {
		// Surrounding whitespace is trimmed, so a title of " Home " reads back as "Home".
		return tvTitle.getText().toString().trim();
	}

	public void setTvRight(final CharSequence text) {
		tvRight.setText(text);
		// Visibility is forced back on because setTitle may have hidden this view when given a
		// null right text.
		tvRight.setVisibility(View.VISIBLE);
	}

	public void setImgBtnBack(int resId) {
		imgBtnBack.setImageResource(resId);
	}

	public void setTvTitleColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setOnTvRightClickListener(
			OnTvRightClickListener tvRightClickListener) {
		this.tvRightClickListener = tvRightClickListener;
		tvRight.setOnClickListener(this);
	}

	public interface OnTvRightClickListener {
		void onTvRightClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			activity.finish();
			break;
		case R.id.tv_right:
			tvRightClickListener.onTvRightClick();
			break;
		}
	}

}
