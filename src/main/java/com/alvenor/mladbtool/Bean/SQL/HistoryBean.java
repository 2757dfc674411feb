/*
 * One transfer-history row: the file name, full path, a display size such as "1 KB", and a
 * FileType constant name. All four values are set once in the constructor and are only read
 * afterwards.
 */
package com.alvenor.mladbtool.Bean.SQL;

public class HistoryBean {
    private String name;
    private String path;
    private String size;
    private String fileType;

    public HistoryBean(String name, String path, String size, String fileType) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getFileType() {
        return fileType;
    }
}
