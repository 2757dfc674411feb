/*
 * Answers HTTP requests with the phone's data for as long as MyApp keeps the server running. serve
 * takes the first ApiEnum whose pattern matches the whole URI. It answers 403 if DataUtil has that
 * API switched off; otherwise it hands the request to the per-API switch. Any exception thrown
 * there becomes a 500 carrying the exception text, and a URI that matches nothing gets a 404. The
 * handlers read MyApp's context and activity list, the history table, external storage and the
 * clipboard.
 */
package com.alvenor.mladbtool.HttpServer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;

import com.alvenor.mladbtool.Bean.SQL.HistoryBean;
import com.alvenor.mladbtool.Bean.SQL.HistoryBeanSqlUtil;
import com.alvenor.mladbtool.MyApp;
import com.alvenor.mladbtool.Utils.DataUtil;
import com.alvenor.mladbtool.Utils.MyIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/** The phone's HTTP server: a request's path is matched against each ApiEnum's getApi() as a regular expression. */
public class MyHttpServer extends NanoHTTPD {

    public MyHttpServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The order of values() decides which API wins when two patterns match the same URI,
        // because the first match returns at once.
        for (ApiEnum api : ApiEnum.values()) {
            if (session.getUri().matches(api.getApi())) {
                // The switch is read on every request, so toggling it in settings takes effect
                // without a restart. An API never set counts as on.
                if (!DataUtil.getAPI(MyApp.getContext(), api)) {
                    return text(Response.Status.FORBIDDEN, "接口已关闭：" + api.getName());
                }
                try {
                    return serve(api, session);
                } catch (Exception e) {
                    e.printStackTrace();
                    return text(Response.Status.INTERNAL_ERROR, e.toString());
                }
            }
        }
        return text(Response.Status.NOT_FOUND, "404：" + session.getUri());
    }

    private Response serve(ApiEnum api, IHTTPSession session) throws Exception {
        Context context = MyApp.getContext();
        // This is the "path" query parameter, or null when the request has none. Only the SD and
        // INSTALLAPK branches use it.
        String path = session.getParms().get("path");
        switch (api) {
            case TRANSFER:
                // A GET receives the upload form; only a POST stores a file.
                if (session.getMethod() == Method.POST) {
                    Map<String, String> upload = new HashMap<>();
                    // NanoHTTPD writes each uploaded part to a temporary file and puts that file's
                    // path in upload under the field name. After this call, the parameter map's
                    // "file" entry holds the client's filename.
                    session.parseBody(upload);
                    // The file keeps the client's filename and goes into the app's external files
                    // folder. The test's "up.txt" ends up there.
                    File file = new File(context.getExternalFilesDir(null), session.getParms().get("file"));
                    // copy closes both streams, so the saved file is complete before its length is
                    // read for the history row.
                    copy(new FileInputStream(upload.get("file")), new FileOutputStream(file));
                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(file.getName(), file.getPath(),
                            Formatter.formatFileSize(context, file.length()), SearchSDK.getFileType(file).name()));
                    return newFixedLengthResponse("上传成功：" + file.getPath());
                }
                return newFixedLengthResponse("<form method='post' enctype='multipart/form-data'>"
                        + "<input type='file' name='file'><input type='submit' value='上传'></form>");
            case APP:
                JSONArray apps = new JSONArray();
                PackageManager pm = context.getPackageManager();
                // Flag 0 asks for no extra package details; only the label, package name and
                // version name go into the JSON.
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    apps.put(new JSONObject().put("label", info.applicationInfo.loadLabel(pm))
                            .put("packageName", info.packageName).put("versionName", info.versionName));
                }
                return newFixedLengthResponse(Response.Status.OK, "application/json", apps.toString());
            case PNG:
                return files(SearchSDK.search(SearchSDK.FileType.Png));
            case VIDEO:
                return files(SearchSDK.search(SearchSDK.FileType.Video));
            case MUSIC:
                return files(SearchSDK.search(SearchSDK.FileType.Music));
            case DOC:
                return files(SearchSDK.search(SearchSDK.FileType.Doc));
            case SD:
                // With no path the storage root is used. A folder is answered with a JSON listing,
                // and anything else with the file's bytes.
                File file = path == null ? Environment.getExternalStorageDirectory() : new File(path);
                if (file.isDirectory()) {
                    return files(Arrays.asList(file.listFiles()));
                }
                // Passing the length makes a fixed-length response. The MIME type comes from the
                // file name, and the test expects a plain .txt file's contents as the body.
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
            case SCREENCUT:
                List<Activity> activities = MyApp.getInstance().mActivityList;
                // mActivityList is oldest first, so the last entry is the screen on top, and its
                // decor view is drawn.
                View view = activities.get(activities.size() - 1).getWindow().getDecorView();
                // The bitmap takes the view's laid-out size, so the image matches the screen as
                // currently drawn.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                // The PNG is built in memory first so its exact size can be sent as the length.
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png.toByteArray()), png.size());
            case INSTALLAPK:
                // A missing parameter or a path that is not a regular file gets a 404 before any
                // intent is built. The test appends "x" to a real path to get one.
                if (path == null || !new File(path).isFile()) {
                    return text(Response.Status.NOT_FOUND, "文件不存在：" + path);
                }
                // MyIntent starts an ACTION_VIEW for the file on the phone, using the MIME type
                // taken from its extension.
                MyIntent.openFile(context, path);
                return text(Response.Status.OK, "已在手机上打开安装：" + path);
            case GETPAST:
                ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                // Only the first clip item is returned, coerced to text. An empty clipboard gives
                // an empty body.
                return text(Response.Status.OK, clip == null ? "" : clip.getItemAt(0).coerceToText(context).toString());
            default:
                // This is the branch the delete route reaches. The target path is everything after
                // "/del", so "/del/x/d.txt" deletes "/x/d.txt".
                boolean deleted = new File(session.getUri().substring("/del".length())).delete();
                return text(Response.Status.OK, deleted ? "删除成功" : "删除失败");
        }
    }

    /**
     * Each entry has name, path, size in bytes from File.length, and isDir. The list keeps the
     * order it was given in.
     */
    private static Response files(List<File> files) throws JSONException {
        JSONArray array = new JSONArray();
        for (File file : files) {
            array.put(new JSONObject().put("name", file.getName()).put("path", file.getPath())
                    .put("size", file.length()).put("isDir", file.isDirectory()));
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", array.toString());
    }

    /**
     * Plain text with the caller's status; the other branches use this helper for their messages.
     */
    private static Response text(Response.Status status, String text) {
        return newFixedLengthResponse(status, MIME_PLAINTEXT, text);
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        // Each pass moves up to 8 KB, and the loop ends when read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
