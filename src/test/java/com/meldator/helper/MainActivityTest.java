/*
 * Robolectric tests that drive MainActivity's five-page tutorial pager with arrows, swipes, the
 * back key and the close, skip, enter and game buttons. After each step, assertPage checks which
 * overlays, title and arrows are visible. Each test starts from the activity built by launch(),
 * and several call launch() again to begin from a fresh activity. Analytics are checked by reading
 * back the calls that SensorsDataAPI logged under its tag through ShadowLog. Other tests cover
 * margins scaled from a 1280x720 design, the gradient title, page alpha mid-drag, and SensorsUtils
 * before and after it is initialised.
 */
package com.meldator.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index 0 is 0 because page 0 shows no title, so assertPage never reads that entry.
     */
    private static final int[] TITLES = {0, R.string.page2_text1, R.string.page3_text1, R.string.page4_text1,
            R.string.page5_text1};
    /**
     * Row i lists the views that must be visible on page i and hidden on every other page;
     * assertPage checks all rows on each call.
     */
    private static final int[][] OVERLAYS = {
            {R.id.page1_text1, R.id.btn_skip_helper, R.id.btn_enter_helper},
            {R.id.page2_text2, R.id.page2_text3, R.id.page2_text4},
            {R.id.page3_text2, R.id.page3_text3, R.id.page3_text4, R.id.page3_text5},
            {R.id.page4_text2, R.id.page4_text3, R.id.page4_text4, R.id.page4_text5, R.id.page4_text6},
            {R.id.page5_text2, R.id.page5_text3, R.id.page5_text4, R.id.page5_text5, R.id.page5_text6,
                    R.id.page5_text7, R.id.btn_game}};

    /**
     * The layout each page index inflates, used to compare its background colour with the
     * fragment's view.
     */
    private static final int[] LAYOUTS = {R.layout.fragment_1, R.layout.fragment_2, R.layout.fragment_3,
            R.layout.fragment_4, R.layout.fragment_5};

    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void launch() {
        // Replaces both fields, so calling launch() again inside a test gives a new activity in
        // its starting state.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
    }

    private boolean shown(int id) {
        // Throws NullPointerException if the id is not in the activity's hierarchy.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void pressBack() {
        // Activity acts on back only at the up event that follows a tracked down, so both events
        // are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Drags the pager by dx; the host draws no frames, so only a pager at rest is swiped. */
    private void swipe(float dx) {
        // A negative dx moves the content left and settles on the next page; from page 1, dx =
        // -width/2 ends on page 2.
        pager.beginFakeDrag();
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
    }

    private static void setMacAddress(String mac) {
        // Call this before launch(): the activity reads the MAC from the wifi connection info when
        // it starts analytics.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    private static void layOut(View root) {
        // Exact 1280x720 specs, the design size that the scaled margins are computed from.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
    }

    /** Each call that the analytics stand-in logged. */
    private static List<String> analyticsCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            // Messages come back in the order they were logged, and they pile up across relaunches
            // within one test.
            calls.add(item.msg);
        }
        return calls;
    }

    /** The user_action of each help_user_action event that the analytics stand-in logged. */
    private static List<String> userActions() {
        List<String> actions = new ArrayList<>();
        for (String call : analyticsCalls()) {
            if (call.startsWith("track help_user_action ")) {
                // For the logged form "track help_user_action <id> {...,\"user_action\":\"Skip1\"}
                // to <url>", the capture group keeps Skip1.
                actions.add(call.replaceAll(".*\"user_action\":\"([^\"]*)\".*", "$1"));
            }
        }
        return actions;
    }

    private void assertPage(int index) {
        // Expected layout per index: title and close from page 1 on, left arrow from page 2 on,
        // right arrow on pages 1 to 3 only.
        assertEquals(index, pager.getCurrentItem());
        for (int page = 0; page < OVERLAYS.length; page++) {
            for (int id : OVERLAYS[page]) {
                assertEquals(page == index, shown(id));
            }
        }
        assertEquals(index > 0, shown(R.id.tv_title));
        if (index > 0) {
            assertEquals(activity.getString(TITLES[index]), ((TextView) activity.findViewById(R.id.tv_title)).getText());
        }
        assertEquals(index > 0, shown(R.id.close));
        // Page 1 has no left arrow, so page 0 is reached only by swiping right, the back key or
        // relaunching.
        assertEquals(index > 1, shown(R.id.left));
        assertEquals(index > 0 && index < 4, shown(R.id.right));
    }

    @Test
    public void startsOnIndexOneAfterAnalytics() {
        setMacAddress("AA:BB:CC:DD:EE:0F");
        // Drops the calls from the @Before launch, which ran before the MAC was set, so only this
        // launch's calls are compared.
        ShadowLog.clear();
        launch();

        assertPage(1);
        // The MAC "AA:BB:CC:DD:EE:0F" becomes the id "aabbccddee0f": colons are removed and
        // letters lower-cased.
        assertEquals(Arrays.asList("init https://stats.example/sa", "identify aabbccddee0f",
                "profile aabbccddee0f {\"mac\":\"aabbccddee0f\",\"product\":\"help\",\"type\":\"app\"}"),
                analyticsCalls());
    }

    @Test
    public void arrowsAndSwipesShowEachPage() {
        // The activity opens on page 1, so half a width to the left lands on page 2.
        swipe(-pager.getWidth() / 2f);
        assertPage(2);
        for (int index = 3; index <= 4; index++) {
            click(R.id.right);
            assertPage(index);
        }
        for (int index = 3; index >= 1; index--) {
            click(R.id.left);
            assertPage(index);
        }
        // The relaunch resets to page 1; there is no left arrow there, so a right swipe is the way
        // to page 0.
        launch();
        swipe(pager.getWidth() / 2f);
        assertPage(0);
    }

    @Test
    public void backKeyStepsBackThenCloses() {
        // From page 2, back steps down one page at a time and finishes the activity only once it
        // is on page 0.
        click(R.id.right);
        pressBack();
        assertPage(1);
        pressBack();
        assertPage(0);
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeRecordsTheSkipOfItsIndexAndCloses() {
        for (int index = 0; index <= 4; index++) {
            launch();
            // Page 0's close is hidden but performClick still fires it; it finishes without
            // logging, so four actions are expected, "Skip" plus the index.
            pager.setCurrentItem(index);
            click(R.id.close);
            assertTrue(activity.isFinishing());
        }
        assertEquals(Arrays.asList("Skip1", "Skip2", "Skip3", "Skip4"), userActions());
    }

    @Test
    public void introPageSkipsOrEnters() {
        // Swipes back to page 0, where the skip and enter buttons live.
        swipe(pager.getWidth() / 2f);
        click(R.id.btn_enter_helper);
        assertPage(1);
        pressBack();
        assertPage(0);
        click(R.id.btn_skip_helper);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("Tutorial_enter", "Tutorial_Skip"), userActions());
    }

    @Test
    public void gameButtonOpensTheLauncherSearchAndCloses() {
        pager.setCurrentItem(4);
        // The button's label is the page0_text4 string even though the button sits on the last
        // page.
        assertEquals(activity.getString(R.string.page0_text4), ((Button) activity.findViewById(R.id.btn_game)).getText());
        click(R.id.btn_game);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meldator.launcher/com.meldator.launcher.game.SearchActivity",
                started.getComponent().flattenToString());
        assertTrue(activity.isFinishing());

        // checkActivities(true) makes startActivity throw when no activity matches, and the
        // launcher is not installed here; the second click must still finish and record
        // Tutorial_Search, so the failure has to be caught.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launch();
        pager.setCurrentItem(4);
        click(R.id.btn_game);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("Tutorial_Search", "Tutorial_Search"), userActions());
    }

    @Test
    public void overlaysAreScaledAndSkipAndEnterMatchWidths() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams title = (FrameLayout.LayoutParams) activity.findViewById(R.id.tv_title).getLayoutParams();
        // Margins are computed as size * design / 1280 or 720, multiplied first; a 640-wide screen
        // gives rightMargin 640 * 200 / 1280 = 100.
        assertEquals(height * 48 / 720, title.topMargin);
        FrameLayout.LayoutParams note = (FrameLayout.LayoutParams) activity.findViewById(R.id.page2_text4).getLayoutParams();
        assertEquals(width * 200 / 1280, note.rightMargin);
        assertEquals(width * 190 / 1280, note.width);

        // The timer's task runs only when the test idles the looper, so this activity is laid out
        // by hand before it, with a skip label wider than the test host measures.
        activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        Button skip = activity.findViewById(R.id.btn_skip_helper);
        Button enter = activity.findViewById(R.id.btn_enter_helper);
        // Forces skip wider than its measured text, so the check below shows enter was widened to
        // match skip.
        skip.setMinWidth(150);
        layOut((View) skip.getParent());
        // Real time passes so the timer fires before the main looper is idled to run its task.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout pass picks up the widths the task set; both buttons must come out at
        // 150.
        layOut((View) skip.getParent());
        assertEquals(150, skip.getWidth());
        assertEquals(150, enter.getWidth());
    }

    @Test
    public void titleDrawsCentredInAGradient() {
        GradientColorTextView title = activity.findViewById(R.id.tv_title);
        // Draws into a bitmap canvas of the title's size, so the shader and the text event are
        // recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(title.getWidth(), title.getHeight(), Bitmap.Config.ARGB_8888));
        title.draw(canvas);

        Object gradient = title.getPaint().getShader();
        // The gradient's private fields are read by reflection: it must end at the measured width
        // and run between the two packed colours.
        assertEquals((float) title.getMeasuredWidth(), (float) ReflectionHelpers.getField(gradient, "mX1"), 0);
        assertArrayEquals(new long[]{Color.pack(0xFF9733EE), Color.pack(0xFF08D2F9)},
                (long[]) ReflectionHelpers.getField(gradient, "mColorLongs"));
        Rect bounds = new Rect();
        String text = title.getText().toString();
        title.getPaint().getTextBounds(text, 0, text.length(), bounds);
        assertEquals(text, shadowOf(canvas).getDrawnTextEvent(0).text);
        // The text starts at half the width minus half the text bounds, in integer steps; a width
        // of 300 and text 101 wide give 150 - 50 = 100.
        assertEquals(title.getMeasuredWidth() / 2 - bounds.width() / 2, shadowOf(canvas).getDrawnTextEvent(0).x, 0);
    }

    @Test
    public void halfScrolledPagesAreDrawnAtHalfAlpha() {
        // At rest on page 1, that page's view has alpha 1 and the next page, one width away, has
        // alpha 0.
        assertEquals(1, activity.page2Fragment.getView().getAlpha(), 0);
        assertEquals(0, activity.page3Fragment.getView().getAlpha(), 0);
        pager.beginFakeDrag();
        // The drag is left open, so the pager stays halfway and both pages sit at position ±0.5.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        assertEquals(0.5, activity.page2Fragment.getView().getAlpha(), 0.01);
        assertEquals(0.5, activity.page3Fragment.getView().getAlpha(), 0.01);
    }

    @Test
    public void eachPageIsItsFragmentWithItsLayout() {
        for (int index = 0; index <= 4; index++) {
            pager.setCurrentItem(index);
            // getItem must return the attached instance, not a new one, because the check below
            // needs its view to be a child of the pager.
            Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
            assertEquals("Page" + (index + 1) + "Fragment", fragment.getClass().getSimpleName());
            assertSame(pager, fragment.getView().getParent());
            // Inflated on its own only to read the layout's background colour for comparison.
            View layout = LayoutInflater.from(activity).inflate(LAYOUTS[index], null);
            assertEquals(((ColorDrawable) layout.getBackground()).getColor(),
                    ((ColorDrawable) fragment.getView().getBackground()).getColor());
        }
    }

    @Test
    public void trackUserActionReportsAndNeverThrows() {
        // Clearing both static fields leaves SensorsUtils uninitialised: tracking must neither
        // throw nor log.
        ReflectionHelpers.setStaticField(SensorsUtils.class, "appContext", null);
        ReflectionHelpers.setStaticField(SensorsDataAPI.class, "instance", null);
        SensorsUtils.trackUserAction("before init");
        assertEquals(0, userActions().size());

        // A null MAC must not stop initAnalytics, and after it, events are logged.
        setMacAddress(null);
        SensorsUtils.initAnalytics(activity);
        SensorsUtils.trackUserAction("after init");
        assertEquals(Arrays.asList("after init"), userActions());
    }
}
