/*
 * Runs the home screen: a side drawer of app entries (feedback mail, share, store page, policy
 * pages, exit) and a list of file-history rows read from HistoryBeanSqlUtil. onCreate inflates the
 * layout, binds views and their click handlers in initView and setClick, and in non-debug builds
 * checks the signature. onResume rebuilds the history list every time the screen returns, so
 * records saved by other screens show up. The send and screen buttons may first show an ad through
 * ADSDK, then run the same action. Deleting a row removes its file, its database record and its
 * adapter entry.
 */
package com.alvenor.mladbtool.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvenor.mladbtool.AD.ADSDK;
import com.alvenor.mladbtool.Bean.SQL.HistoryBean;
import com.alvenor.mladbtool.Bean.SQL.HistoryBeanSqlUtil;
import com.alvenor.mladbtool.FileDeving.HttpDev001;
import com.alvenor.mladbtool.FilleHttpDev.DevHistoryActivity;
import com.alvenor.mladbtool.HttpServer.SearchSDK;
import com.alvenor.mladbtool.MyApp;
import com.alvenor.mladbtool.R;
import com.alvenor.mladbtool.Utils.DebugUtli;
import com.alvenor.mladbtool.Utils.LayoutDialogUtil;
import com.alvenor.mladbtool.Utils.MyIntent;
import com.alvenor.mladbtool.Utils.PhoneUtil;
import com.alvenor.mladbtool.Utils.RandomUtil;
import com.youyi.screentoweblibrary.SDK.YYScreenToWebSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mBtLeft;
    private RoundedImageView mImgUserLogo;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdBtUpdate;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mBtSend;
    private LinearLayout mBtReceive;
    private LinearLayout mBtScreen;
    private LinearLayout mIdMainTopLayout;
    private LinearLayout mIdEmpty;
    private ListView mIdListview;
    private MyNameDetailView mIdPrivate;
    private MyNameDetailView mIdServer;
    private Intent mIntent;
    private TextView mIdBtExit;
    private ImageView mBtClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_app_main);
        initView();
        // The update entry shows the version from PhoneUtil; the feedback mail subject uses
        // getVersion instead.
        mIdBtUpdate.setDetail("当前版本：" + PhoneUtil.getAPPVersion());
        setClick();
        // In non-debug builds the whole app exits when YYSDK's isRightSign check for
        // SignEnum.alvenor fails. Debug builds skip the check.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {//不是测试版本
            if (!YYSDK.getInstance().isRightSign(SignEnum.alvenor)) {
                MyApp.getInstance().exit();
            }
        }
        // Debug builds only. A long press on the clear button starts HttpDev001 and then
        // zhimingBaseSetActivity001. Returning true consumes the press, so the normal bt_clear
        // click (the clear-history dialog) does not also fire.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mBtClear.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(MainActivity.this,HttpDev001.class));
                    startActivity(new Intent(MainActivity.this,zhimingBaseSetActivity001.class));
                    return true;
                }
            });
        }
    }

    private void resloveBitmapList(List<Bitmap> small) {
        int size = small.size();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume rather than once in onCreate, so it reflects records
        // changed while another screen was in front.
        showListView();
    }

    /**
     * Every MyNameDetailView listener must implement both onItemClick and onChecked. onChecked
     * does nothing for these drawer entries.
     */
    private void setClick() {
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                shareapk();
            }

            @Override
            public void onChecked(boolean isChecked) {
            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                try {
                    // Opens this app's own details page through a market URI built from the
                    // package name. If no installed app handles it, startActivity throws, and the
                    // catch shows an error toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("搜索失败");
                }
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View v) {
                // mIntent is reused by several handlers. The title and url extras are the keys
                // WebViewActivity reads, and both policy pages are paths under ADSDK.HOST.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }
        });
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }
        });
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit confirmation calls MyApp exit only on a positive result; cancelling
                // just closes the dialog.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示"
                        , "您是否要退出APP?"
                        , true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isTrue) {
                                if (isTrue) {
                                    MyApp.getInstance().exit();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds a feedback mail. The body is three string resources with the device brand and model
     * on their own lines. ACTION_SENDTO with a mailto URI limits handlers to mail apps, and a
     * device with none throws, which ends in a warning toast.
     */
    private void sendMail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String model =
                    getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                            getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                            getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:" + "feedback@app.example"));
            // The subject is a resource prefix plus getVersion(), which becomes an empty string
            // when the version lookup fails.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion()); // 主题
            intent.putExtra(Intent.EXTRA_TEXT, model); // 正文
            startActivity(intent);

        } catch (Exception e) {
            ToastUtil.warning("手机不支持");
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text store link built from the package name. createChooser makes the share
     * list appear every time instead of reusing a default app.
     */
    private void shareapk() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://a.app.qq.com/o/simple.jsp?pkgname=" + MyApp.getContext().getPackageName());

        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表

        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Returns the installed versionName. If the package lookup throws, for example
     * NameNotFoundException, it returns "".
     */
    private String getVersion() {
        try {
            String packageName = this.getPackageName();
            return getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Must run after setContentView, because findViewById only searches the inflated layout. The
     * activity itself is the click listener for the five buttons, dispatched by id in onClick.
     */
    private void initView() {
        mBtLeft = findViewById(R.id.bt_left);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mBtSend = findViewById(R.id.bt_send);
        mBtReceive = findViewById(R.id.bt_receive);
        mBtScreen = findViewById(R.id.bt_screen);
        mIdMainTopLayout = findViewById(R.id.id_main_top_layout);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);
        mBtSend.setOnClickListener(this);
        mBtReceive.setOnClickListener(this);
        mBtScreen.setOnClickListener(this);
        mBtLeft.setOnClickListener(this);
        mBtClear = findViewById(R.id.bt_clear);
        mBtClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear:
                // Clearing asks first, then calls delAll and reloads. With no records left,
                // showListView switches to the empty view and hides the clear button.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示"
                        , "清空后将会连本地文件一起删除哦，您确定要清空所有历史记录么？"
                        , true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isTrue) {
                                if (isTrue) {
                                    HistoryBeanSqlUtil.getInstance().delAll();
                                    showListView();
                                }
                            }
                        });
                break;
            case R.id.bt_left:
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.bt_receive:
                mIntent = new Intent(MainActivity.this, DevHistoryActivity.class);
                startActivity(mIntent);
                break;
            case R.id.bt_screen:
                // When ADSDK.mIsGDT is true the action runs straight away. Otherwise an ad is
                // shown first only when RandomUtil.getRandomNum(1, 5) returns 3.
                if (ADSDK.mIsGDT) {
                    startScreenToWeb();
                } else {
                    if (RandomUtil.getRandomNum(1, 5) == 3) {
                        ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isAddclose) {
                                // The ad callback ignores isAddclose, so the screen-to-web start
                                // runs however the ad ended.
                                startScreenToWeb();
                            }
                        });
                    } else {
                        startScreenToWeb();
                    }
                }
                break;
            case R.id.bt_send:
                if (ADSDK.mIsGDT) {
                    send();
                } else {
                    if (RandomUtil.getRandomNum(1, 5) == 3) {
                        ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isAddclose) {
                                // As with the screen button, send() runs after the ad whatever
                                // isAddclose reports.
                                send();
                            }
                        });
                    } else {
                        send();
                    }
                }
                break;
        }
    }

    private void startScreenToWeb() {
        // Screen-to-web is started only on API 21 (LOLLIPOP) and later; older devices get an error
        // toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            YYScreenToWebSDK.getInstance().start(MyApp.getContext());
        } else {
            ToastUtil.err("当前手机不支持");
        }
    }

    /**
     * Asks for storage permission through YYPerUtils.sd. Only a granted result opens
     * FilleSendActivity; a denial shows a warning toast.
     */
    private void send() {
        YYPerUtils.sd(this, "此功能需要申请存储权限哦", new OnPerListener() {
            @Override
            public void result(boolean isTrue, String permission) {
                if (isTrue) {
                    mIntent = new Intent(MainActivity.this, FilleSendActivity.class);
                    startActivity(mIntent);
                } else {
                    ToastUtil.warning("设为服务端需要存储权限！");
                }
            }
        });
    }

    /**
     * Queries all history records and attaches a new adapter on each call. An empty result shows
     * the empty view and hides both the list and the clear button. Any rows show the list and the
     * clear button.
     */
    private void showListView() {
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAll();
        if (list.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdListview.setVisibility(View.GONE);
            mBtClear.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mBtClear.setVisibility(View.VISIBLE);
            mIdListview.setVisibility(View.VISIBLE);
            mIdListview.setAdapter(new MyAdapter(list));
        }
    }

    /**
     * Keeps the very list passed in, not a copy. The delete handler removes entries from it
     * directly, and notifyDataSetChanged then redraws from that list.
     */
    private class MyAdapter extends BaseAdapter {
        private List<HistoryBean> mList = new ArrayList<>();

        public MyAdapter(List<HistoryBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(MainActivity.this, R.layout.item_histroy_file, null);
            final HistoryBean bean = mList.get(position);
            final ImageView icon = view.findViewById(R.id.id_icon);
            final ImageView del = view.findViewById(R.id.id_del);
            TextView name = view.findViewById(R.id.id_name);
            TextView detail = view.findViewById(R.id.id_detail);
            TextView size = view.findViewById(R.id.id_size);
            // The stored type string is mapped to a SearchSDK.FileType. Png rows load the file at
            // the path itself as the thumbnail; other types load the type's icon.
            SearchSDK.FileType mFileType = getFileType(bean.getFileType());
            if(mFileType.equals(SearchSDK.FileType.Png)){
                Glide.with(MainActivity.this).load(bean.getPath()).into(icon);
            }else {
                Glide.with(MainActivity.this).load(mFileType.getIcon()).into(icon);
            }

            // The label starts with the row index, for example "0:photo.png" for the first row.
            name.setText(position + ":" + bean.getName());
            detail.setText(bean.getPath());
            size.setText(bean.getSize());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon opens the path in YYSDK's large image viewer.
                    YYSDK.getInstance().showBigImg(MainActivity.this, icon, bean.getPath(), true);
                }
            });

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示"
                            , "删除路径：" + bean.getPath() + "\n" + "注意：删除后无法恢复，您确定要删除文件么？"
                            , true, true, "返回", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isTrue) {
                                    if (isTrue) {
                                        // On confirm, the file is deleted if it exists, then the
                                        // record is deleted by path, then the row is removed at
                                        // the position captured when the row was bound. If rows
                                        // remain, the list is redrawn; otherwise showListView
                                        // switches to the empty state.
                                        File file = new File(bean.getPath());
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        HistoryBeanSqlUtil.getInstance().delByID(bean.getPath());
                                        mList.remove(position);
                                        if (mList.size() > 0) {
                                            notifyDataSetChanged();
                                        } else {
                                            showListView();
                                        }

                                    }
                                }
                            });
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row elsewhere opens the file at its path through
                    // MyIntent.openFile.
                    MyIntent.openFile(MainActivity.this,bean.getPath());
                }
            });
            return view;
        }
    }

    /**
     * Null or empty names, and names that match no constant, return Uknow. valueOf is
     * case-sensitive, so "Png" gives Png while "png" throws and falls back to Uknow.
     */
    private SearchSDK.FileType getFileType(String fileType) {
        if(TextUtils.isEmpty(fileType)){
            return SearchSDK.FileType.Uknow;
        }
        try {
            return  SearchSDK.FileType.valueOf(fileType);
        } catch (Exception e) {
            e.printStackTrace();
            return SearchSDK.FileType.Uknow;
        }
    }
}
