/*
 * Filename filter for File.list or listFiles that accepts names beginning with the given prefix,
 * compared case-sensitively.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import java.io.File;
import java.io.FilenameFilter;

public class CacheFilter implements FilenameFilter {
    private String prefix;
 
    public CacheFilter(String prefix) {
        this.prefix = prefix;
    }
 
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
