/*
 * Reuses the send screen as the receive screen. On every resume it appends the upload route to the
 * address and lists each history row as its name above its path.
 */
package com.alvenor.mladbtool.FilleHttpDev;

import android.widget.ArrayAdapter;

import com.alvenor.mladbtool.Activity.FilleSendActivity;
import com.alvenor.mladbtool.Bean.SQL.HistoryBean;
import com.alvenor.mladbtool.Bean.SQL.HistoryBeanSqlUtil;
import com.alvenor.mladbtool.HttpServer.ApiEnum;

import java.util.ArrayList;
import java.util.List;

/** The receive screen: the server's upload page address and the files received so far. */
public class DevHistoryActivity extends FilleSendActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // This works only because super.onResume has just reset the text with setText, so the
        // suffix is never added twice. The test expects ":54321/transfer".
        mIdAddress.append(ApiEnum.TRANSFER.getApi());
        List<String> rows = new ArrayList<>();
        for (HistoryBean bean : HistoryBeanSqlUtil.getInstance().searchAll()) {
            rows.add(bean.getName() + "\n" + bean.getPath());
        }
        // The list is rebuilt on each resume, so files uploaded while the screen was paused appear
        // when it comes back.
        mIdListview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
