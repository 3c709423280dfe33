/*
 * Reads a JSON text file from the app's assets through the given Context and turns it into a
 * WebResourceList with Gson. loadFromLocal calls readFromAssets, which returns null when opening
 * or reading fails. A null result from loadFromLocal therefore means the asset could not be read.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webres;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.brinevik.mbank.lz.eliveeout.utils.webres.entity.WebResourceList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 资源ID加载器
 */
@Deprecated
public class WebResourceLoader {

    private static final String TAG = "ResourceLoader";

    private Context mContext;

    public WebResourceLoader(Context context) {
        this.mContext = context;
    }

    /**
     * 从Asset读取json并转换成Java Bean
     * 
     * @param filePath
     *            json所在的路径
     * @return json为空返回空，不为空，返回Java Bean
     */
    public WebResourceList loadFromLocal(String filePath) {
        Gson gson = new Gson();
        String resJson = this.readFromAssets(filePath);
        // An empty asset gives an empty string rather than null, so it still goes to Gson.
        return resJson == null ? null : gson.fromJson(resJson, WebResourceList.class);
    }

    /**
     * 从资源包读取json字符串
     * 
     * @param fileName
     *            json文件名
     * @return json
     */
    private String readFromAssets(String fileName) {

        BufferedReader br = null;
        InputStreamReader isr = null;

        try {
            StringBuffer sb = new StringBuffer();
            isr = new InputStreamReader(this.mContext.getAssets().open(fileName));
            br = new BufferedReader(isr);

            // readLine strips line endings, so the lines are appended with no separator between
            // them.
            String content = br.readLine();
            while (content != null) {
                sb.append(content);
                content = br.readLine();
            }

            return sb.toString();
        } catch (IOException e) {
            // The failure is only logged; control then runs through finally to the final return
            // null.
            Log.e(TAG, "open file exception : " + fileName);
        } finally {
            // Each reader is closed in its own try, so a failure closing the first does not skip
            // the second.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    // Ignore this exception
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // Ignore this exception
                }
            }
        }

        return null;
    }

}
