/*
 * Abstracts storage access: input streams over packaged assets and files, an output stream for
 * writing files, and the shared preferences store.
 */
package com.evratec.infiniteloop.framework;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    public InputStream readAsset(String file) throws IOException;

    public InputStream readFile(String file) throws IOException;

    public OutputStream writeFile(String file) throws IOException;
    
    public SharedPreferences getSharedPref();
}
