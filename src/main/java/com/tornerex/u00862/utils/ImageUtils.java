package com.tornerex.u00862.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 이미지 다운로드
 */
public class ImageUtils {

    /**
     * 각 URL 의 이미지를 순서대로 받아 Bitmap 으로 만든다. 실패한 자리는 null.
     * 메인 스레드에서 불리므로 다운로드는 다른 스레드에서 하고 끝날 때까지 기다린다.
     */
    public static Bitmap[] getBitmapArrFromURL(final String[] urls) {
        final Bitmap[] bitmaps = new Bitmap[urls.length];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.length; i++) {
                    bitmaps[i] = getBitmapFromURL(urls[i]);
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmaps;
    }

    private static Bitmap getBitmapFromURL(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtil.e("image download failed : " + url + " " + e);
            return null;
        }
    }
}
