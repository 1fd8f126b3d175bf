/*
 * Robolectric tests of the Hot SALE ongoing notification that StausBarWidget posts under
 * WIDGET_ID. Launching IntroActivity or sending the REFRESH_HOT_SALE broadcast starts the work,
 * and Feed.idleUntil polls the shadow NotificationManager until the expected state appears. The
 * notification's RemoteViews are applied into a FrameLayout so that prices, images and slot
 * visibility can be read. The server's articles come from Feed.DATA or from a temporary folder.
 */
package com.tornerex.u00862.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerex.u00862.Feed;
import com.tornerex.u00862.R;
import com.tornerex.u00862.activity.IntroActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import feedapi.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class StausBarWidgetTest {

    /**
     * Must match the id that StausBarWidget posts under, or notification() finds nothing.
     */
    private static final int WIDGET_ID = 20151029;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Application.NOTIFICATION_SERVICE);
    private FeedServer server;

    @After
    public void tearDown() {
        // removeWidgetCancelsNotification starts no server, so server can still be null here.
        if (server != null)
            server.stop();
    }

    private Notification notification() {
        return shadowOf(manager).getNotification(WIDGET_ID);
    }

    @Test
    public void launchPostsHotSaleNotification() throws Exception {
        server = Feed.start(Feed.DATA);

        // setup() runs onCreate, which calls addWidget; the notification appears only after the
        // download finishes, hence the poll.
        Robolectric.buildActivity(IntroActivity.class).setup();
        Feed.idleUntil(() -> notification() != null);

        assertEquals(1, shadowOf(manager).size());
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View view = notification().contentView.apply(context, new FrameLayout(context));
        int[] tv = {R.id.tv1, R.id.tv2, R.id.tv3};
        int[] iv = {R.id.iv1, R.id.iv2, R.id.iv3};
        // Expected prices are comma-grouped and placed into the prod_price format string; the
        // width check of 48 shows that each slot received a loaded bitmap.
        String[] prices = {"12,000", "3,500", "1,250,000"};
        for (int i = 0; i < 3; i++) {
            assertEquals(context.getString(R.string.prod_price, prices[i]), ((TextView) view.findViewById(tv[i])).getText().toString());
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.findViewById(iv[i])).getDrawable()).getBitmap();
            assertEquals(48, bitmap.getWidth());
        }
        // With three articles expected, sale3 must be visible and sale4 and sale5 must be hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.sale3).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.sale4).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.sale5).getVisibility());
    }

    @Test
    public void emptyArticleListTakesNotificationDown() throws Exception {
        // An empty article array makes the HOT_SALE reply carry no articles.
        Files.write(new File(tmp.getRoot(), "articles.json").toPath(), "[]".getBytes());
        server = Feed.start(tmp.getRoot());
        // refreshWidget posts a notification first, as the remove test also shows, so waiting for
        // null proves the empty reply takes it down rather than none ever being posted.
        StausBarWidget.refreshWidget(context);

        Robolectric.buildActivity(IntroActivity.class).setup();
        Feed.idleUntil(() -> notification() == null);
    }

    @Test
    public void syncBroadcastShowsRefreshThenNewSale() throws Exception {
        server = Feed.start(Feed.DATA);

        // The action is the package name plus ".REFRESH_HOT_SALE"; a single idle delivers the
        // broadcast.
        context.sendBroadcast(new Intent(context.getPackageName() + ".REFRESH_HOT_SALE"));
        shadowOf(Looper.getMainLooper()).idle();

        // The refresh layout must be showing right after delivery; the poll then waits for
        // view_hot_sale to replace it once the data arrives.
        assertEquals(R.layout.view_hot_sale_refresh, notification().contentView.getLayoutId());
        Feed.idleUntil(() -> notification().contentView.getLayoutId() == R.layout.view_hot_sale);
    }

    @Test
    public void removeWidgetCancelsNotification() {
        // No server is needed: refreshWidget alone posts a notification under WIDGET_ID.
        StausBarWidget.refreshWidget(context);
        assertNotNull(notification());

        // Nothing is idled before the null check, so removeWidget must cancel the notification
        // synchronously.
        StausBarWidget.removeWidget(context);

        assertNull(notification());
    }
}
