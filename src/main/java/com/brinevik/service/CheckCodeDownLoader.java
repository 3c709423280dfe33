/*
 * Downloads one check-code image at a time on a background thread and hands the decoded bitmap or
 * a failure to a callback through a Handler. The shared instance keeps the latest URL and callback
 * in fields, which the Handler reads when the result arrives. A status flag makes calls made while
 * a download is running do nothing.
 */
package com.brinevik.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.brinevik.logs.Logs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 异步下载验证码图片，结果通过回调在主线程返回
 */
public class CheckCodeDownLoader {

  private CheckCodeDownLoaderCallback iCallback;
  private String checkCodeURL;
  private static CheckCodeDownLoader shareInstance = null;
  private static final int DOWNLAOD_START = 0;
  private static final int DOWNLAOD_END = 1;
  private int downLoadCheckCodeStatus = DOWNLAOD_END;

  /**
   * A positive what (DOWNLAOD_END, 1) means success with the bitmap in obj; the -1 sent on failure
   * routes to onFailure with error code -1.
   */
  final Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what > 0) {
        Bitmap bitmap = (Bitmap) msg.obj;
        if (iCallback != null) {
          iCallback.onSuccess(checkCodeURL, bitmap);
        }
      } else {
        if (iCallback != null) {
          iCallback.onFailure(checkCodeURL, -1, "验证码下载失败");
        }
      }
    }
  };

  private CheckCodeDownLoader() {
  }

  public static CheckCodeDownLoader sharedCheckCodeDownLoader() {
    if (shareInstance == null) {
      shareInstance = new CheckCodeDownLoader();
    }
    return shareInstance;
  }

  public void downloadCheckCode(String url, CheckCodeDownLoaderCallback callback) {
    // A call made while the status is DOWNLAOD_START, or with a null or empty URL, is dropped
    // without calling the callback.
    if (downLoadCheckCodeStatus == DOWNLAOD_END) {  //如果上次执行结束
      if (url != null && !url.equals("")) {
        this.checkCodeURL = url;
        this.iCallback = callback;
        downLoadCheckCodeStatus = DOWNLAOD_START;
        new Thread(new Runnable() {
          public void run() {
            Bitmap bitmap = null;
            InputStream is = null;
            try {
              HttpGet request = new HttpGet(checkCodeURL);
              // Reuses the HttpClient behind APPRestClient's shared client instead of building its
              // own.
              HttpClient httpClient = APPRestClient.getAsyncHttpClient().getHttpClient();
              HttpResponse response = httpClient.execute(request);
              HttpEntity entity = response.getEntity();
              is = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
              // Any exception, or a body BitmapFactory cannot decode, leaves bitmap null and ends
              // on the failure path.
              bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
              e.printStackTrace();
              Logs.d("DownLoadCheckCode", e.getMessage());
            }
            // Cleared before the result is posted, so a new call accepted in that gap replaces the
            // URL and callback the Handler will report with.
            downLoadCheckCodeStatus = DOWNLAOD_END;

            if (bitmap != null) {
              Message message = handler.obtainMessage(DOWNLAOD_END, bitmap);
              handler.sendMessage(message);
            } else {
              Message message = handler.obtainMessage(-1, bitmap);
              handler.sendMessage(message);
            }
          }
        }).start();
      }
    }
  }

  public interface CheckCodeDownLoaderCallback {

    public void onSuccess(String requestURL, Bitmap bitmap);

    public void onFailure(String requestURL, int errorNo, String error);
  }
}
