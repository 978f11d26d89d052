/*
 * Compound tab view that reads its styled attributes into fields in the three-argument
 * constructor, then inflates a layout into this RelativeLayout and applies them to a tab label, a
 * count label and a divider line. Every constructor chains to the three-argument one, so initView
 * always runs and the child views are set before any public setter is called.
 */
package com.valsalio.xasq.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.xasq.R;

/**
 * 带分割线和文字的组合控件
 */
public class TabAndLineView extends RelativeLayout {

	/**
	 * 默认边框颜色
	 */
	private static final int DEFAULT_BORDER_COLOR = 0xFF000000;

	/**
	 * 分割条控件
	 */
	private View viewLine;
	
	/**
	 * 控件内容
	 */
	private String content;
	
	/**
	 * 内容颜色
	 */
	private int contentColor;
	
	/**
	 * 内容是否加粗 
	 */
	private boolean contentIsBold;
	
	/**
	 * 分割线颜色
	 */
	private int lineColor;
	
	/**
	 * 是否隐藏分割线
	 */
	private boolean lineIsGone;
	
	/**
	 * 是否隐藏文字数量
	 */
	private boolean textNumberIsGone;
	
	/**
	 * 名称
	 */
	private TextView tvTab;
	
	/**
	 * 数量
	 */
	private TextView tvNumber;

	public TabAndLineView(Context context) {
		this(context, null);
	}

	public TabAndLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabAndLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The defaults are black for both colors, text not bold, line shown and count hidden. The
		// finally block recycles the array even if a read throws, and all reads finish before
		// initView uses the fields.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabAndLineView, defStyleAttr, 0);
		try {
			content = ta.getString(R.styleable.TabAndLineView_content);
			contentColor = ta.getColor(R.styleable.TabAndLineView_contentColor, DEFAULT_BORDER_COLOR);
			contentIsBold = ta.getBoolean(R.styleable.TabAndLineView_contentIsBold, false);
			lineColor = ta.getColor(R.styleable.TabAndLineView_lineColor, DEFAULT_BORDER_COLOR);
			lineIsGone = ta.getBoolean(R.styleable.TabAndLineView_lineIsGone, false);
			textNumberIsGone = ta.getBoolean(R.styleable.TabAndLineView_textNumberIsGone, true);
		} finally {
			ta.recycle();
		}

		initView(context);
	}

	private void initView(Context context) {
		// Passing this as the root attaches the inflated children straight to this view, so view
		// is this view itself and findViewById searches its children.
		View view = LayoutInflater.from(context).inflate(R.layout.view_text_next_line, this);
		tvTab = view.findViewById(R.id.tv_tab);
		viewLine = view.findViewById(R.id.view_line);
		tvNumber = view.findViewById(R.id.tv_number);
		tvTab.setText(content);
		tvNumber.setVisibility(textNumberIsGone ? View.GONE : View.VISIBLE);
		setContentColor(contentIsBold, contentColor);
		viewLine.setBackgroundColor(lineColor);
		// A hidden line is set INVISIBLE rather than GONE, so it keeps its layout space and the
		// tab does not shift.
		setLineVisibility(lineIsGone ? View.INVISIBLE : View.VISIBLE);
	}
	
	public void setContentColor(boolean contentIsBold, int contentColor){
		tvTab.setTypeface(contentIsBold?Typeface.DEFAULT_BOLD:Typeface.defaultFromStyle(Typeface.NORMAL));
		tvTab.setTextColor(contentColor);
	}
	
	/**
	 * Works like the two-argument form, and also sets the count label's text color to color.
	 */
	public void setContentColor(boolean contentIsBold, int contentColor, int color) {
		tvTab.setTypeface(contentIsBold ? Typeface.DEFAULT_BOLD : Typeface.defaultFromStyle(Typeface.NORMAL));
		tvTab.setTextColor(contentColor);
		tvNumber.setTextColor(color);
	}
	
	public void setLineVisibility(int visibility){
		viewLine.setVisibility(visibility);
	}
	
	public void setNumber(String state){
		tvNumber.setText(state);
	}
}
