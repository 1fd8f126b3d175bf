/*
 * Shows a list of hot-sale articles as an ongoing notification with a custom layout. addWidget
 * requests the sale list over the network. In the response callback it parses the articles, loads
 * their images, fills up to five price-and-image slots and posts the notification. refreshWidget
 * posts a different layout under the same notification ID, and removeWidget cancels it. All three
 * use WIDGET_ID, so each call replaces or removes the one notification the others post.
 */
package com.tornerex.u00862.widget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tornerex.u00862.R;
import com.tornerex.u00862.activity.IntroActivity;
import com.tornerex.u00862.dto.hotsale.HotSaleData;
import com.tornerex.u00862.network.NetworkBridge;
import com.tornerex.u00862.network.NetworkMgr;
import com.tornerex.u00862.network.TR_ID;
import com.tornerex.u00862.utils.ImageUtils;
import com.tornerex.u00862.utils.JsonPathUtil;
import com.tornerex.u00862.utils.LogUtil;
import com.tornerex.u00862.utils.PreferUtil;
import com.tornerex.u00862.utils.StringHandler;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.TypeRef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class StausBarWidget {

    /**
     * Serves as both the notification ID and the request code of the content PendingIntent, so
     * every post and cancel here targets this one notification.
     */
    private static final int WIDGET_ID = 20151029;

    /**
     * Sends the request with an empty parameter map. All drawing happens later in onReceived, so
     * the notification changes only after the response arrives.
     */
    public static void addWidget(final Context context) {

        LogUtil.w("HOT_SALE");
        HashMap<String, Object> requestData = new HashMap<>();

        new NetworkMgr(context, TR_ID.HOT_SALE, requestData, new NetworkBridge() {
            @Override
            public void onReceived(boolean isSuccess, TR_ID trId, JSONObject response) {

                // Sale content is drawn only for a successful response; a failed one leaves the
                // current notification unchanged.
                if (isSuccess) {
                    LogUtil.e("  " + trId + "  :  " + response);

                    TypeRef<ArrayList<HotSaleData>> typeRef = new TypeRef<ArrayList<HotSaleData>>() {
                    };
                    // Reads the article array at $.response.data.articles straight into
                    // HotSaleData objects through the Gson-backed JsonPath configuration.
                    ArrayList<HotSaleData> resultData = JsonPath.using(JsonPathUtil.getGsonConf()).parse(response.toString()).read("$.response.data.articles", typeRef);

                    // An empty list cancels the notification instead of showing an empty panel. It
                    // also guarantees that the hiding loop below starts at index 0 or higher.
                    if (resultData.size() == 0) {
                        removeWidget(context);
                        return;
                    }

                    // URLs are collected in list order, so the image for article i is taken from
                    // bmp[i] below.
                    String[] imgUrl = new String[resultData.size()];

                    for (int i = 0; i < resultData.size(); i++) {
                        imgUrl[i] = resultData.get(i).getImage();
                    }

                    Bitmap[] bmp = ImageUtils.getBitmapArrFromURL(imgUrl);

                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_hot_sale);
                    // Stamps the build time on two lines. For example, March 7 at 14:05 gives
                    // "03.07" and then "PM 02:05". Locale.ENGLISH keeps the AM/PM marker in
                    // English.
                    views.setTextViewText(R.id.tvTime, new SimpleDateFormat("MM.dd\na hh:mm", Locale.ENGLISH).format(new Date()));
                    // Tapping the sync area sends a broadcast whose action is the package name
                    // plus .REFRESH_HOT_SALE. Request code 1000 keeps this PendingIntent apart
                    // from the content one.
                    views.setOnClickPendingIntent(R.id.frameSync, PendingIntent.getBroadcast(context, 1000, new Intent(context.getPackageName() + ".REFRESH_HOT_SALE"), PendingIntent.FLAG_UPDATE_CURRENT));

                    // The layout has five slots. Articles past index 4 match no case and are not
                    // shown.
                    for (int i = 0; i < resultData.size(); i++) {

                        switch (i) {
                            case 0:
                                views.setTextViewText(R.id.tv1, context.getString(R.string.prod_price, StringHandler.commaString(resultData.get(i).getPrice())));
                                views.setImageViewBitmap(R.id.iv1, bmp[i]);
                                break;
                            case 1:
                                views.setTextViewText(R.id.tv2, context.getString(R.string.prod_price, StringHandler.commaString(resultData.get(i).getPrice())));
                                views.setImageViewBitmap(R.id.iv2, bmp[i]);
                                break;
                            case 2:
                                views.setTextViewText(R.id.tv3, context.getString(R.string.prod_price, StringHandler.commaString(resultData.get(i).getPrice())));
                                views.setImageViewBitmap(R.id.iv3, bmp[i]);
                                break;
                            case 3:
                                views.setTextViewText(R.id.tv4, context.getString(R.string.prod_price, StringHandler.commaString(resultData.get(i).getPrice())));
                                views.setImageViewBitmap(R.id.iv4, bmp[i]);
                                break;
                            case 4:
                                views.setTextViewText(R.id.tv5, context.getString(R.string.prod_price, StringHandler.commaString(resultData.get(i).getPrice())));
                                views.setImageViewBitmap(R.id.iv5, bmp[i]);
                                break;
                        }
                    }

                    // Hides the slots that got no article; index i hides slot i+2, which is why
                    // the loop starts at size minus one. With 3 articles, i runs 2 and 3, hiding
                    // sale4 and sale5. With 1 article, it hides sale2 through sale5. Slot one is
                    // never hidden, since size is at least 1 here.
                    if(resultData.size() < 5) {
                        for (int i = resultData.size() - 1; i < 4; i++) {
                            switch (i) {
                                case 0:
                                    views.setViewVisibility(R.id.sale2, View.GONE);
                                    break;
                                case 1:
                                    views.setViewVisibility(R.id.sale3, View.GONE);
                                    break;
                                case 2:
                                    views.setViewVisibility(R.id.sale4, View.GONE);
                                    break;
                                case 3:
                                    views.setViewVisibility(R.id.sale5, View.GONE);
                                    break;
                            }
                        }
                    }

                    NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    Intent intent = new Intent(context, IntroActivity.class);
                    // NEW_TASK lets the activity start from a notification, outside any existing
                    // activity task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pend = PendingIntent.getActivity(context, WIDGET_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Ongoing with auto-cancel off keeps the panel from being swiped or tapped
                    // away. Only-alert-once stops reposts under the same ID from alerting again.
                    notificationmanager.notify(WIDGET_ID, new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.notify_icon)
                            .setContentTitle(PreferUtil.getPreferences(context, "PREF_APP_NAME"))
                            .setContent(views)
                            .setTicker("Hot SALE 정보")
                            .setAutoCancel(false)
                            .setContentIntent(pend)
                            .setOnlyAlertOnce(true)
                            .setOngoing(true)
                            .build());
                }
            }
        }, false);
    }

    /**
     * Replaces the sale panel with the refresh layout under the same ID, so the sale content stays
     * hidden until addWidget posts again.
     */
    public static void refreshWidget(Context context) {

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_hot_sale_refresh);

        PendingIntent pend = PendingIntent.getActivity(context, WIDGET_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationmanager.notify(WIDGET_ID,
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notify_icon)
                        .setContentTitle(PreferUtil.getPreferences(context, "PREF_APP_NAME"))
                        .setContent(views)
                        .setTicker(context.getText(R.string.hotsale_refresh))
                        .setAutoCancel(false)
                        .setContentIntent(pend)
                        .setOnlyAlertOnce(true)
                        .setOngoing(true)
                        .build());
    }

    /**
     * Cancels whatever WIDGET_ID currently shows, whether the sale layout or the refresh layout.
     */
    public static void removeWidget(final Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(WIDGET_ID);
    }
}
