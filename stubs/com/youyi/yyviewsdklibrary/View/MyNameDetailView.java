/*
 * Lays out a horizontal row: a 64-pixel icon, a title that fills the spare width, detail text and
 * a switch, with row clicks and switch changes sent to one listener.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/** Stand-in for the yyviewsdk library's row: icon, title (android:text), detail and a switch once setChecked. */
public class MyNameDetailView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mDetail;
    private final Switch mSwitch;
    private onItemClickListener mListener;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 24, 24, 24);
        addView(mIcon = new ImageView(context), 64, 64);
        addView(mTitle = new TextView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mDetail = new TextView(context));
        addView(mSwitch = new Switch(context));
        mSwitch.setVisibility(GONE);
        mTitle.setTextSize(16);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitle.setText(a.getText(0));
        a.recycle();
        setOnClickListener(this);
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) mListener.onItemClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also fires when setChecked changes the state.
        if (mListener != null) mListener.onChecked(isChecked);
    }

    public void setSrcRes(int res) {
        mIcon.setImageResource(res);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    public void setChecked(boolean checked) {
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setChecked(checked);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean isChecked);
    }
}
