/*
 * Adds three white, centered texts on a blue bar, with only the title weighted to take the spare
 * width; onClick tells them apart by identity, and a null listener drops every click.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the yyviewsdk library's title bar: back, title (android:text) and menu (android:hint, if any). */
public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1976D2);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        mBack = add("返回", 0);
        mTitle = add(a.getText(0), 1);
        mMenu = add(a.getText(1), 0);
        mMenu.setVisibility(a.hasValue(1) ? VISIBLE : GONE);
        a.recycle();
    }

    private TextView add(CharSequence text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 32, 32, 32);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) return;
        if (v == mBack) mListener.onBackClick(v);
        else if (v == mMenu) mListener.onMenuClick(v);
        else mListener.onTitleClick(v);
    }

    public interface onItemClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }
}
