/*
 * Sorts files into kinds by their lower-cased extension and walks external storage depth first,
 * collecting every file of one kind. The server's image, video, music and doc routes use the
 * search. The upload handler uses getFileType to record a file's kind in the history.
 */
package com.alvenor.mladbtool.HttpServer;

import android.os.Environment;

import com.alvenor.mladbtool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Finds the files of a kind on external storage, and tells a file's kind from its extension. */
public class SearchSDK {
    /**
     * History rows store these constant names through name(), so renaming a constant changes the
     * values written from then on.
     */
    public enum FileType {
        Png(R.drawable.menu_png, "png", "jpg", "jpeg", "gif", "bmp", "webp"),
        Video(R.drawable.menu_video, "mp4", "3gp", "avi", "mkv", "mov"),
        Music(R.drawable.menu_music, "mp3", "wav", "aac", "flac", "ogg", "m4a"),
        Doc(R.drawable.menu_file, "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx"),
        Apk(R.drawable.menu_apk, "apk"),
        /**
         * This constant has no extensions, so getFileType only returns it as the fallback.
         */
        Uknow(R.drawable.menu_file);

        private final int icon;
        private final List<String> extensions;

        FileType(int icon, String... extensions) {
            this.icon = icon;
            this.extensions = Arrays.asList(extensions);
        }

        public int getIcon() {
            return icon;
        }
    }

    public static FileType getFileType(File file) {
        String name = file.getName().toLowerCase();
        // lastIndexOf gives -1 when there is no dot, so the whole name counts as the extension.
        // For example, "Photo.JPG" gives "jpg", which is Png, and "README" gives "readme", which
        // is Uknow.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        // The first constant listing the extension wins. The lists shown share no extension, so
        // each extension maps to one kind.
        for (FileType type : FileType.values()) {
            if (type.extensions.contains(extension)) {
                return type;
            }
        }
        return FileType.Uknow;
    }

    public static List<File> search(FileType type) {
        List<File> list = new ArrayList<>();
        search(Environment.getExternalStorageDirectory(), type, list);
        return list;
    }

    private static void search(File dir, FileType type, List<File> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder or a non-folder, and such entries are
        // skipped instead of stopping the walk.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The recursion goes as deep as the folders nest. Files are added in listing
                // order, with no sorting.
                search(file, type, list);
            } else if (getFileType(file) == type) {
                list.add(file);
            }
        }
    }
}
