/*
 * Resolves a path to a File only when it names an existing regular file.
 */
package com.belvavia.ijb.common.util;

import java.io.File;

/**
 * 文件工具。
 */
public class F {

    private F() {
    }

    /**
     * @return 路径所指的本地文件，路径为空或文件不存在时为 null
     */
    public static File getLocalFile(String path) {
        if (S.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // isFile is false for directories, so a directory path also gives null.
        return file.isFile() ? file : null;
    }
}
