/*
 * Decides for each WebView request whether to serve a resource from a disk cache, from the server
 * or from app assets, and builds the WebResourceResponse. intercept picks the path from the URL
 * and the shared cachePolicy. loadResourceResponse tries loadResFromLocal first and falls back to
 * loadResFromServer, which writes the fetched bytes to a file named by the URL's MD5 and records
 * that file's MD5 through WebResourceCacheVo. Later local reads compare the file with that record
 * and drop it on a mismatch. URLs matching the encrypt pattern are stored as fetched and decrypted
 * only when read.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.AES256EncryptUtil;
import com.brinevik.mbank.lz.eliveeout.utils.FileTool;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.webres.entity.WebResourceCacheVo;
import com.brinevik.mbank.util.security.AESCoder;
import com.brinevik.utils.Md5Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * @category WebView资源拦截器，实现WebView资源本地缓存
 */
public class UrlReqInterceptor {

    public static final String TAG = "UrlReqInterceptor";

    /**
     * Preference key read once in the constructor; only a stored value equal to NO_CACHE changes
     * the starting policy, while PART_CACHE or any other value leaves PART.
     */
    public static final String NAME_CACHE_POLICY = "name_cache_policy";
    public static final String NO_CACHE = "0";
    public static final String PART_CACHE = "1";

    private Context context;
    private AES256EncryptUtil encryptUtil;

    /**
     * These patterns go through Pattern.matches, which must match the whole URL, so "a/b.css"
     * matches but "a/b.css?v=2" does not; versioned URLs are caught instead by the ?v= / &v= test
     * in intercept.
     */
    public static final String REGEX_URL_CSS = ".*\\.[c|C][s|S][s|S]";
    public static final String REGEX_URL_JPG = ".*\\.[j|J][p|P][g|G]";
    public static final String REGEX_URL_PNG = ".*\\.[p|P][n|N][g|G]";
    public static final String REGEX_URL_JS = ".*\\.[j|J][s|S]";
    /**
     * Matches any URL containing ".encrypt.", e.g. "app.encrypt.js"; such resources bypass the
     * cache policy in intercept and are decrypted after loading.
     */
    public static final String REGEX_URL_ENCRYPTION = ".*\\.encrypt\\..*";
    public static final String REGEX_URL_ALL = ".*";
    private CachePolicy cachePolicy = CachePolicy.PART;
    /**
     * Filled once by the static block below and read only by isIntercept, so these four patterns
     * decide which unversioned URLs the PART policy caches.
     */
    private static List<String> interceptRegexs = new ArrayList<String>();

    static {
        interceptRegexs.add(REGEX_URL_CSS);
        interceptRegexs.add(REGEX_URL_JPG);
        interceptRegexs.add(REGEX_URL_PNG);
        interceptRegexs.add(REGEX_URL_JS);
    }

    /**
     * Relative to FileTool.getFileRoot(); getFilePath, deleteFile and clearCache each build paths
     * under it, so all three must keep the same layout.
     */
    public static final String CACHE_PATH = "YTBank/cache/res";

    private UrlReqInterceptor(Context context) {
        this.context = context;
        if (NO_CACHE.equals(SharedPreferenceUtil.getInfoFromShared(NAME_CACHE_POLICY))) {
            cachePolicy = CachePolicy.NO;
        }
        // One decryptor, built with the IV from AESCoder, shared by the asset, local and server
        // read paths.
        encryptUtil = AES256EncryptUtil.getInstance(AESCoder.getIV());
    }

    /**
     * ALL caches every intercepted URL, PART only versioned or static-extension URLs, READ_ONLY
     * serves from app assets, and NO disables caching except for encrypted URLs.
     */
    public static enum CachePolicy {
        ALL, PART, READ_ONLY, NO
    }

    private static UrlReqInterceptor instance;

    /**
     * Lazily creates one shared instance. The context from the first call is kept for asset and
     * database access, and later contexts are ignored, so a policy set through setCachePolicy
     * applies to every caller.
     */
    public static UrlReqInterceptor getInstance(Context context) {
        if (instance == null) {
            synchronized (UrlReqInterceptor.class) {
                if (instance == null) {
                    instance = new UrlReqInterceptor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true at the first pattern that matches the whole URL, and false when none matches.
     */
    public boolean isIntercept(String regexUri) {
        if (null != interceptRegexs && interceptRegexs.size() > 0) {
            for (String regex : interceptRegexs) {
                boolean result = Pattern.matches(regex, regexUri);
                if (result) {
                    return true;
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public WebResourceResponse loadResourceResponse(WebResourceResponse response, String url) {
        InputStream input = null;
        Logs.e("loadResourceResponse", url);
        String filePath = getFilePath(url);
        input = loadResFromLocal(url, filePath);
        Logs.e("", "本地");
        if (null == input) {
            Logs.e("", "网络");
            input = loadResFromServer(url);
        }
        if (null != input) {
            Logs.e("", "已获取数据");
            response = new WebResourceResponse(getMimeType(url), "UTF-8", input);
        }
        return response;
    }

    @SuppressLint("NewApi")
    public WebResourceResponse intercept(WebResourceResponse response, String url) {

        // Encrypted URLs are checked before the policy, so they go through cache or network even
        // when the policy is NO.
        if (isEncrypt(url)) {
            response = loadResourceResponse(response, url);
        } else if (cachePolicy != CachePolicy.NO) {
            if (cachePolicy == CachePolicy.ALL) {
                response = loadResourceResponse(response, url);
            } else if (cachePolicy == CachePolicy.READ_ONLY) {
                response = loadResourceFromAssets(url, response);
            } else if ((url.indexOf("?v=") > 0) || (url.indexOf("&v=") >= 0) || isIntercept(url)) {
                response = loadResourceResponse(response, url);
            }
        }
        return response;
    }

    /**
     * 获取缓存文件本地存储磁盘路径
     *
     * @param url
     * @return
     */
    private String getFilePath(String url) {

        // 获取缓存根目录
        String baseDir = FileTool.getFileRoot();
        // 获取要保存文件的扩展名
        String extraName = getFileExtraName(url);
        // 使用url的md5值作为文件的名字
        String md5Name = Md5Util.byte2MD5(url.getBytes());
        // 本地文件
        String filePath = baseDir + "/" + CACHE_PATH + "/" + md5Name + "." + extraName;
        // Creates the cache directory on demand so saveResToLocal can create the file; a failed
        // mkdirs is not reported here.
        File f = new File(baseDir + "/" + CACHE_PATH + "/");
        if (!f.exists()) {
            f.mkdirs();
        }
        return filePath;
    }

    /**
     * 获取要保存文件的扩展名
     *
     * @param url
     * @return
     */
    private String getFileExtraName(String url) {
        String extraName = "";
        // A "?" at index 0 is not treated as the start of a query.
        if (url.indexOf("?") > 0) {
            url = url.substring(0, url.indexOf("?"));
        }
        // 只取最后一段路径中的扩展名，主机名中的点不算
        if (url.lastIndexOf(".") > url.lastIndexOf("/")) {
            extraName = url.substring(url.lastIndexOf(".") + 1);
        }
        return extraName;
    }

    /**
     * 从assets目录下加载文件
     *
     * @param url
     * @param response
     * @return
     */
    @SuppressLint("NewApi")
    private WebResourceResponse loadResourceFromAssets(String url, WebResourceResponse response) {
        // AssetManager 只认 assets 下的相对路径（www/...）
        String localUrl = url.replace(Constans.WEB_ROOT, Constans.LOCAL_PATH)
                .replace("file:///android_asset/", "").replace("//", "/");
        AssetManager assetManger = context.getAssets();
        InputStream input;
        // Any failure, such as a missing asset, is caught and the response passed in is returned.
        try {
            input = assetManger.open(localUrl);

            // Asset files matching the encrypt pattern are stored encrypted and decrypted as a
            // stream here.
            if (isEncrypt(localUrl)) {
                input = encryptUtil.decrypt(input);
            }
            response = new WebResourceResponse(getMimeType(localUrl), "UTF-8", input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 从本地加载资源
     *
     * @param url      资源地址
     * @param filePath 文件本地保存路径
     * @return
     */
    private InputStream loadResFromLocal(String url, String filePath) {
        // A missing file returns null, so the caller goes to the server.
        File res = new File(filePath);
        if (res.exists()) {
            try {
                WebResourceCacheVo cacheVo = WebResourceCacheVo.findByUrl(context, url);
                // Without a database record the file is served unchecked; with one, the whole file
                // is hashed and compared with the MD5 saved when it was downloaded.
                if (cacheVo != null) {
                    String result = Md5Util.byte2MD5(FileTool.getFileByte(res));
                    if (!cacheVo.getFILE_MD().equals(result)) {
                        // 缓存文件与记录不一致，删除后从服务器重新加载
                        res.delete();
                        return null;
                    }
                }
                // Cached files hold the bytes as fetched, so encrypted resources are decrypted on
                // every read.
                InputStream input = new FileInputStream(res);
                if (isEncrypt(url)) {
                    input = encryptUtil.decrypt(input);
                }
                return input;
            } catch (FileNotFoundException e) {
                Log.e(TAG, "加载本地资源失败：" + e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * @param urlr 请求地址
     * @return
     * @category 从服务器加载资源并且做本地缓存
     */
    @SuppressLint("NewApi")
    private InputStream loadResFromServer(String urlr) {
        InputStream saveStream = null;
        InputStream returnStream = null;
        ByteArrayOutputStream baos = null;
        InputStream netStream = null;
        try {

            // Before fetching, removes the cached file tied to the URL that the cache record
            // returns for this request.
            deleteFile(urlr);

            URL url = new URL(urlr);
            netStream = url.openStream();
            // The whole body is buffered in memory so it can be both saved and returned.
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = netStream.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();

            // Two separate streams over the same bytes: one is consumed writing the file and the
            // other is returned, so reading one does not drain the other.
            returnStream = new ByteArrayInputStream(baos.toByteArray());
            saveStream = new ByteArrayInputStream(baos.toByteArray());

            String filePath = getFilePath(urlr);
            File file = saveResToLocal(saveStream, filePath);
            // 解密数据
            if (isEncrypt(urlr)) {
                returnStream = encryptUtil.decrypt(returnStream);
            }

            // Hashes the file as written rather than the decrypted data, matching what
            // loadResFromLocal later hashes.
            WebResourceCacheVo vo = new WebResourceCacheVo(urlr, Md5Util.byte2MD5(FileTool.getFileByte(file)));
            // 保存至数据库作为校验依据
            WebResourceCacheVo.insertOrUpdate(context, vo);
        } catch (Exception e) {
            Log.e(TAG, "从服务器加载资源失败：" + e.getMessage(), e);
            // A bad URL, network error or any other exception yields null, and
            // loadResourceResponse then keeps its original response.
            return null;
        } finally {
            // returnStream is not closed here because the caller reads it.
            if (netStream != null) {
                try {
                    netStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "InputStream关闭失败");
                }
            }
            if (saveStream != null) {
                try {
                    saveStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "InputStream关闭失败");
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e(TAG, "ByteArrayOutputStream关闭失败");
                }
            }
        }

        return returnStream;
    }

    /**
     * @param input
     * @param filePath
     * @return
     * @category 保存数据到本地磁盘上
     */
    private File saveResToLocal(InputStream input, String filePath) {
        OutputStream out = null;
        File file = null;
        try {
            file = new File(filePath);
            // FileOutputStream would create the file anyway and truncates existing content, so
            // stale data is overwritten.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) > -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "保存资源失败：" + e.getMessage(), e);
            // A partial file is deleted when writing fails, but the File object is still returned.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "OutputStream关闭失败");
                }
            }

        }

        return file;
    }

    /**
     * @param url
     * @return
     */
    private static String getMimeType(String url) {
        String type = null;
        // MimeTypeMap derives the extension from the URL; an unknown extension gives a null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private boolean isEncrypt(String url) {
        return Pattern.matches(REGEX_URL_ENCRYPTION, url);
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    /**
     * 清除所有缓存
     */
    public boolean clearCache() {
        // Deletes only regular files directly inside the cache directory and leaves database
        // records alone. It stops at the first failed delete and returns false, keeping the
        // deletions already done; a missing directory counts as success.
        boolean result = true;
        String baseDir = FileTool.getFileRoot();
        File cachePath = new File(baseDir, CACHE_PATH);
        if (!cachePath.exists() || !cachePath.isDirectory()) {
            return true;
        }
        File[] files = cachePath.listFiles();
        for (File file : files) {
            if (file.exists() && file.isFile()) {
                result = file.delete();
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 清除指定网络地址所指向文件缓存
     *
     * @param url
     */
    public void deleteFile(String url) {
        // 获取缓存根目录
        String baseDir = FileTool.getFileRoot();
        // Looks up the stored URL for this request and removes the file named from that URL the
        // same way getFilePath names files; nothing happens when no URL is found or the file is
        // absent.
        String oldUrl = WebResourceCacheVo.findUrl(context, url);
        if (StringUtils.isNotEmpty(oldUrl)) {
            String extraName = getFileExtraName(oldUrl);
            // 使用旧url的md5值作为文件的名字
            String md5Name = Md5Util.byte2MD5(oldUrl.getBytes());
            // 本地文件
            String filePath = baseDir + "/" + CACHE_PATH + "/" + md5Name + "." + extraName;
            File file = new File(filePath);
            if (file.exists()) {
                Logs.e("deleteFile", "文件存在删除");
                file.delete();
            }
        }
    }
}
