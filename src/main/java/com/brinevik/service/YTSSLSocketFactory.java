/*
 * Builds Apache SSLSocketFactory instances for HTTPS: one trusting a single CA certificate from
 * the app's assets, one trusting a list of asset certificates, and one using the system's default
 * trust. The custom builders read certificates through the Android AssetManager. They return null
 * instead of throwing when a file, certificate or factory cannot be created, so callers receive a
 * null factory on failure.
 */
package com.brinevik.service;

import android.content.Context;

import com.loopj.android.http.MySSLSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class YTSSLSocketFactory {

    /**
     * 获取信任单个证书的证书工厂
     * @param context
     * @return
     */
    public static SSLSocketFactory getTrustSingleSSLFactory(Context context, String certFileName){
        SSLSocketFactory factory = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(certFileName);
            // MySSLSocketFactory from the loopj library builds a KeyStore holding the CA read from
            // the stream; a null store leaves the factory null.
            KeyStore trustStore = MySSLSocketFactory.getKeystoreOfCA(is);
            if (trustStore != null) {
                try {
                    factory = new SSLSocketFactory(trustStore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // Runs on both paths so the asset stream is closed even when building the store or
            // factory fails.
            try {
                if(is != null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return factory;
    }

    /**
     * 获取信任证书列表的证书工厂
     * @param context
     * @param listCert
     * @return
     */
    public static SSLSocketFactory getTrustListSSLFactory(Context context, List<String> listCert){

        SSLSocketFactory factory = null;
        //获取证书
        if(listCert != null && listCert.size() != 0){

            //获取本地证书库
            KeyStore trustStore = MySSLSocketFactory.getKeystore();

            if(trustStore != null){
                for (int index = 0; index < listCert.size(); index++) {
                    String certName = listCert.get(index);
                    // Each certificate is stored under its asset file name as alias, so a repeated
                    // name replaces the earlier entry, and a file that cannot be read or parsed is
                    // skipped.
                    Certificate cert = getCertificateFromAssetsFile(context, listCert.get(index));
                    if (cert != null) {
                        try {
                            trustStore.setCertificateEntry(certName, cert);
                        } catch (KeyStoreException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // Built even if no certificate loaded, in which case the store holds only what
                    // getKeystore returned it with.
                    factory = new SSLSocketFactory(trustStore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return factory;
    }

    /**
     * 获取按系统默认信任的证书校验服务器证书及主机名的证书工厂
     * @return
     */
    public static SSLSocketFactory getTrustDefaultSSLFactory(){
        return SSLSocketFactory.getSocketFactory();
    }

    /**
     * 从assets文件夹获取证书
     * @param context
     * @param assertsFileName
     * @return
     */
    private static Certificate getCertificateFromAssetsFile(Context context, String assertsFileName){
        InputStream caInput = null;
        Certificate ca = null;
        try {
            caInput = context.getAssets().open(assertsFileName);
            // Parses the asset as an X.509 certificate; an I/O or certificate error returns null
            // after closing the stream.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ca = cf.generateCertificate(caInput);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            try {
                if(caInput != null){
                    caInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return  ca;
    }
}
