package com.alvenor.mladbtool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.os.*;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alvenor.mladbtool.Activity.*;
import com.alvenor.mladbtool.Bean.SQL.*;
import com.alvenor.mladbtool.FileDeving.HttpDev001;
import com.alvenor.mladbtool.FilleHttpDev.DevHistoryActivity;
import com.alvenor.mladbtool.Utils.DataUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.util.*;

/** The home screen first, then the HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Creates an empty file in the app's external files folder and a history row for it with a
     * fixed "1 KB" size, which the list checks look for.
     */
    private static File addRow(String name, String type) throws Exception {
        File file = new File(MyApp.getContext().getExternalFilesDir(null), name);
        file.createNewFile();
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(name, file.getPath(), "1 KB", type));
        return file;
    }

    /**
     * setup runs create, start and resume, so the screen reads the table at that moment. Tests
     * call this again after adding rows.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs posted work, such as showing a dialog or refreshing a list, before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Presses the positive button of the newest dialog, which gives LayoutDialogUtil's
        // listener true.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // This finds views whose text contains the string, ignoring case, so partial texts such as
        // "1 KB" match.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static View row(MainActivity activity, int position) {
        // A null convertView makes the adapter build a fresh row view for that position.
        return ((ListView) activity.findViewById(R.id.id_listview)).getAdapter().getView(position, null, null);
    }

    private static Intent clickItem(MainActivity activity, int id) {
        click(activity.findViewById(id));
        // Returns the intent of the next started activity, or null when none is left in the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void historyListShowsRowsOrTheEmptyView() throws Exception {
        MainActivity activity = start();
        // With an empty table, only the empty view shows; the list and the clear button stay
        // hidden.
        assertTrue(activity.findViewById(R.id.id_empty).isShown());
        assertFalse(activity.findViewById(R.id.id_listview).isShown() || activity.findViewById(R.id.bt_clear).isShown());
        File png = addRow("a.png", "Png");
        addRow("b.txt", "Doc");
        activity = start();
        assertFalse(activity.findViewById(R.id.id_empty).isShown());
        // Rows follow insertion order. Each row's title reads position, colon, name, so the second
        // row shows "1:b.txt".
        assertTrue(shows(row(activity, 1), "1:b.txt") && shows(row(activity, 1), "1 KB"));
        assertTrue(shows(row(activity, 0), png.getPath()));
    }

    @Test
    public void clearAllDeletesEveryRowAndFile() throws Exception {
        File file = addRow("a.txt", "Doc");
        addRow("b.txt", "Doc");
        MainActivity activity = start();
        // Clearing needs a confirmation. The test then checks the table, the file on disk and the
        // empty view.
        click(activity.findViewById(R.id.bt_clear));
        confirm();
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAll().isEmpty());
        assertFalse(file.exists());
        assertTrue(activity.findViewById(R.id.id_empty).isShown());
    }

    @Test
    public void deleteOneRowRemovesItsFileAndRow() throws Exception {
        File file = addRow("a.txt", "Doc");
        addRow("b.txt", "Doc");
        MainActivity activity = start();
        // After the first row is deleted, the remaining row moves to position 0 and its title
        // changes to "0:b.txt".
        click(row(activity, 0).findViewById(R.id.id_del));
        confirm();
        assertFalse(file.exists());
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertTrue(shows(row(activity, 0), "0:b.txt"));
    }

    @Test
    public void rowTapOpensTheFileAndIconTapShowsTheImage() throws Exception {
        addRow("a.png", "Png");
        MainActivity activity = start();
        View row = row(activity, 0);
        click(row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The type comes from the .png extension, and the content scheme comes from MyIntent's
        // FileProvider URI.
        assertEquals("image/png", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        click(row.findViewById(R.id.id_icon));
        // Tapping a row's icon opens a dialog showing the image.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerItemsDoTheirJobs() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.bt_left));
        // A second of looper time lets the drawer's slide animation run before the final frame is
        // forced.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        DrawerLayout drawer = activity.findViewById(R.id.id_drawlayout);
        drawer.computeScroll(); // the slide's last frame
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The version label is built from the app's version name.
        assertTrue(shows(activity.findViewById(R.id.id_bt_update), "当前版本：1.0"));

        // The feedback item starts a mail intent whose subject is a string resource followed by
        // the version.
        Intent mail = clickItem(activity, R.id.id_bt_quetion);
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        assertEquals(activity.getString(R.string.bmd) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.pbb)));
        // The share item starts a chooser that wraps the send intent in EXTRA_INTENT; that
        // intent's text ends with the package query.
        Intent share = clickItem(activity, R.id.id_bt_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=com.alvenor.mladbtool"));
        // Once this is on, starting an activity that nothing resolves fails, which is how the
        // update item gets its failure toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity.findViewById(R.id.id_bt_update));
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());

        // The privacy screen is built from the clicked intent. Its loading dialog stays up until
        // onPageFinished is called.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, clickItem(activity, R.id.id_private)).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://app.example/private.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shows(web.findViewById(R.id.id_title_bar), "《隐私政策》"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://app.example/private.html");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The service page is passed to the web screen as its "url" extra.
        assertEquals("https://app.example/server.html", clickItem(activity, R.id.id_server).getStringExtra("url"));

        // Confirming exit finishes every listed screen, the web screen included, and then kills
        // the process.
        click(activity.findViewById(R.id.id_bt_exit));
        confirm();
        assertTrue(activity.isFinishing() && web.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void releaseBuildExitsOnTheSignatureCheck() {
        assertFalse(start().isFinishing());
        // Clearing the debuggable flag sends the next start down the release path, which the test
        // expects to finish the screen and kill the process.
        MyApp.getContext().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(start().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void screenButtonPassesTheAdGateToScreenToWeb() {
        // ADSDK reports the ad closed at once, so the tap goes straight on to the screen-casting
        // step and its toast.
        click(start().findViewById(R.id.bt_screen));
        assertEquals("此版本不支持投屏", ShadowToast.getTextOfLatestToast());
    }

    @After
    public void stopServer() {
        // The server lives on MyApp, so stopping it here frees the port for the next test.
        MyApp.getInstance().stopHttpServer();
    }

    /** Status and body; "refused" when nothing listens. An upload posts up.txt. */
    private static String http(int port, String path, String upload) throws Exception {
        // A real loopback socket is used. NanoHTTPD answers on its own threads, so this call can
        // block the test thread.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        try {
            if (upload != null) {
                connection.setDoOutput(true);
                // The body is one part named "file" with filename "up.txt", and the server saves
                // the upload under that name.
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=xyz");
                connection.getOutputStream().write(("--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"up.txt\"\r\nContent-Type: text/plain\r\n\r\n"
                        + upload + "\r\n--xyz--\r\n").getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up put the body in the error stream. The "\\A" delimiter reads the
            // whole stream as one token, and an empty body leaves just the code and a space.
            Scanner body = new Scanner(code < 400 ? connection.getInputStream() : connection.getErrorStream(), "UTF-8");
            return code + " " + (body.hasNext() ? body.useDelimiter("\\A").next() : "");
        } catch (ConnectException e) {
            return "refused";
        }
    }

    private static String get(String path) throws Exception {
        // 54321 is DataUtil's default port.
        return http(54321, path, null);
    }

    private static File write(String name) throws Exception {
        // The file goes at the storage root and its content is its own name, so fetching it
        // through /sd returns that name as the body.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        java.nio.file.Files.write(file.toPath(), name.getBytes());
        return file;
    }

    private static SendSettingActivity settings() {
        // The send screen is built first so the server is running while the settings screen
        // changes it.
        Robolectric.buildActivity(FilleSendActivity.class).setup();
        return Robolectric.buildActivity(SendSettingActivity.class).setup().get();
    }

    @Test
    public void sendOpensTheServerScreenOnlyWithThePermission() throws Exception {
        MainActivity main = start();
        click(main.findViewById(R.id.bt_send));
        // Without the permission, send shows a toast and requests it, and starts no server screen.
        assertEquals("设为服务端需要存储权限！", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // The permission request was the only start, so the queue is now empty.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.bt_send));
        ActivityController<FilleSendActivity> send = Robolectric.buildActivity(FilleSendActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(shows(send.get().findViewById(R.id.id_address), ":54321"));
        assertTrue(get("/apps").startsWith("200 "));
        // Destroying the send screen stops the server, so a new request is refused.
        send.pause().stop().destroy();
        assertEquals("refused", get("/apps"));
    }

    @Test
    public void uploadLandsInTheReceiveFolderAndTheHistory() throws Exception {
        ActivityController<DevHistoryActivity> receive = Robolectric.buildActivity(DevHistoryActivity.class).setup();
        assertTrue(shows(receive.get().findViewById(R.id.id_address), ":54321/transfer"));
        // A GET on the upload route returns the multipart form rather than storing anything.
        assertTrue(get("/transfer").contains("multipart/form-data"));
        assertTrue(http(54321, "/transfer", "hello").startsWith("200 "));
        // "hello" is 5 bytes, so the saved file must be exactly that long.
        assertEquals(5, new File(MyApp.getContext().getExternalFilesDir(null), "up.txt").length());
        // Pausing and resuming reruns onResume, which reloads the list with the new upload.
        receive.pause().resume();
        assertTrue(((ListView) receive.get().findViewById(R.id.id_listview)).getAdapter().getItem(0).toString().startsWith("up.txt"));
        assertTrue(shows(((ListView) start().findViewById(R.id.id_listview)).getAdapter().getView(0, null, null), "0:up.txt"));
    }

    @Test
    public void eachApiAnswersOnItsOwnInput() throws Exception {
        write("a.png");
        write("b.mp4");
        write("c.mp3");
        File doc = write("d.txt");
        File apk = write("e.apk");
        ((ClipboardManager) MyApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "粘贴"));
        Robolectric.buildActivity(FilleSendActivity.class).setup();
        assertTrue(get("/apps").contains("\"packageName\":\"com.alvenor.mladbtool\""));
        // The pattern needs exactly one JSON object, and a.png is the only image written.
        assertTrue(get("/images").matches("200 \\[\\{[^}]*a\\.png[^}]*}]"));
        assertTrue(get("/videos").contains("b.mp4"));
        assertTrue(get("/musics").contains("c.mp3"));
        assertTrue(get("/docs").matches("200 \\[\\{[^}]*d\\.txt[^}]*}]"));
        assertTrue(get("/sd").contains("\"name\":\"e.apk\""));
        assertEquals("200 d.txt", get("/sd?path=" + doc.getPath()));
        // The PNG signature's first byte is not valid UTF-8, so the Scanner reads it as the
        // replacement character before "PNG".
        assertTrue(get("/screencut").startsWith("200 \uFFFDPNG"));
        assertEquals("200 粘贴", get("/getpaste"));
        // Appending "x" makes a path that does not exist, so the install route answers 404.
        assertTrue(get("/installapk?path=" + apk.getPath() + "x").startsWith("404 "));
        assertTrue(get("/installapk?path=" + apk.getPath()).startsWith("200 "));
        // The install route starts an activity on the application context with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(MyApp.getInstance()).getNextStartedActivity().getType());
        assertEquals("200 删除成功", get("/del" + doc.getPath()));
        assertFalse(doc.exists());
        // Deleting the same file again fails, yet the status is still 200; only the text changes.
        assertEquals("200 删除失败", get("/del" + doc.getPath()));
        // matches() needs the whole URI to match, so "/sdcard" fits no API and gets a 404.
        assertTrue(get("/sdcard").startsWith("404 "));
    }

    private static void enterPort(SendSettingActivity settings, String text) {
        // Tapping the port row opens a dialog whose view is the EditText filled in below.
        settings.findViewById(R.id.id_port).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        confirm();
    }

    @Test
    public void portPromptRestartsTheServerOnTheNewPort() throws Exception {
        SendSettingActivity settings = settings();
        // Saving a new port restarts the server on 54400, and the old port then refuses
        // connections.
        enterPort(settings, "54400");
        assertTrue(http(54400, "/apps", null).startsWith("200 "));
        assertEquals("refused", get("/apps"));
        // Text that is not a number leaves the saved port at its default.
        enterPort(settings, "abc");
        assertEquals(54321, DataUtil.getHttpPort(MyApp.getContext()));
    }

    @Test
    public void switchedOffApiAnswers403UntilSwitchedOn() throws Exception {
        ListView list = settings().findViewById(R.id.id_listview);
        // Position 2 is the image-list API's row, and its child 3 is the switch.
        ViewGroup images = (ViewGroup) list.getAdapter().getView(2, null, list);
        images.getChildAt(3).performClick(); // its switch
        // A switched-off API answers 403 with its display name.
        assertEquals("403 接口已关闭：图片列表", get("/images"));
        images.getChildAt(3).performClick();
        assertTrue(get("/images").startsWith("200 "));
    }

    @Test
    public void debugLongPressOnClearOpensBothDebugScreens() {
        MainActivity main = start();
        // In a debug build, a long press on the clear button starts both debug screens.
        main.findViewById(R.id.bt_clear).performLongClick();
        // the newest start comes first: the settings screen lies on top
        assertEquals(zhimingBaseSetActivity001.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The server screen was started first, so it comes second from the queue.
        assertEquals(HttpDev001.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
