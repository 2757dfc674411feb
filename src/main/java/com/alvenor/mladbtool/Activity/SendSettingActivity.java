/*
 * Settings screen for the HTTP server. It shows the stored port and a checklist row for each
 * ApiEnum value, each tied to an on/off flag kept by DataUtil. Editing the port saves it and
 * restarts the server through MyApp, and toggling a row writes its flag at once. onResume re-reads
 * the port and rebuilds the list, so stored values are shown fresh each time the screen returns.
 */
package com.alvenor.mladbtool.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvenor.mladbtool.HttpServer.ApiEnum;
import com.alvenor.mladbtool.MyApp;
import com.alvenor.mladbtool.R;
import com.alvenor.mladbtool.Utils.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.View.MyListView;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class SendSettingActivity extends BaseActivity {

    private static final String TAG = "SendSettingActivity";
    TitleBarView mIdTitleBar;
    MyNameDetailView mIdPort;
    MyListView mIdListview;
    /**
     * Filled by showListView just before the adapter is attached; MyAdapter reads it for both its
     * count and its rows.
     */
    private ApiEnum[] mApiEnums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_send_setting);

        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        mIdPort.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View v) {
                // The prompt is prefilled with the current port. A parsable number is saved and
                // displayed, then the server is stopped and started so it listens on the new port.
                // Non-numeric or out-of-range input throws before any of that, so only the stored port is reset to
                // 54321, with no restart and no change to the displayed value.
                YYSDK.getInstance().showEdit(SendSettingActivity.this, "端口设置", "请输入端口号：1~65535", "" + DataUtil.getHttpPort(MyApp.getContext()), new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String edit) {
                        try {
                            int port = Integer.parseInt(edit);
                            // The range check throws the same NumberFormatException as unparsable
                            // text, so both end in one catch. For example, "80" passes, while "0"
                            // and "70000" parse but are rejected.
                            if (port < 1 || port > 65535) throw new NumberFormatException(edit);
                            DataUtil.setHttpPort(MyApp.getContext(), port);
                            // The display is refreshed from DataUtil after saving, so it shows
                            // what was actually stored.
                            mIdPort.setDetail("" + DataUtil.getHttpPort(MyApp.getContext()));
                            MyApp.getInstance().stopHttpServer();
                            MyApp.getInstance().startHttpServer();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            DataUtil.setHttpPort(MyApp.getContext(),54321);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the current stored port whenever the screen resumes.
        mIdPort.setDetail("" + DataUtil.getHttpPort(MyApp.getContext()));
        showListView();
    }

    private void showListView() {
        mApiEnums = ApiEnum.values();
        mIdListview.setAdapter(new MyAdapter());
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdPort = findViewById(R.id.id_port);
        mIdListview = findViewById(R.id.id_listview);
    }


    /**
     * getCount depends on mApiEnums, so the adapter may only be attached after showListView has
     * filled the array.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mApiEnums.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(SendSettingActivity.this, R.layout.item_chose, null);
            final ApiEnum apiEnum = mApiEnums[position];
            MyNameDetailView itemView = view.findViewById(R.id.id_item);
            itemView.setSrcRes(apiEnum.getImg());
            itemView.setTitle(apiEnum.getName());
            // The checked state comes from the stored flag for this ApiEnum. onChecked writes each
            // toggle straight back, so there is no separate save step.
            itemView.setChecked(DataUtil.getAPI(MyApp.getContext(),apiEnum));
            itemView.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
                @Override
                public void onChecked(boolean isChecked) {
                    DataUtil.setAPI(MyApp.getContext(),apiEnum,isChecked);
                }

                @Override
                public void onItemClick(View v) {

                }
            });
            return view;
        }
    }
}
