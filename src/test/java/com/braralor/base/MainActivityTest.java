package com.braralor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.braralor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// Page 1 of assets/title_display.json has boxes 60,100-900,500 and 60,600-900,1200 in the 960 x 1365 space.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private ViewPager pager;
    private ImageView page;

    @Before
    public void openFirstPage() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                page = (ImageView) pager.getChildAt(i);
            }
        }
        // Glide decodes on its own threads; the page, cropped to the view, replaces the small placeholder and
        // gets its boxes once Glide's result reaches the main thread.
        for (int i = 0; i < 200 && page.getDrawable().getIntrinsicWidth() != page.getWidth(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tap(int x960, int y1365, long holdMillis) throws InterruptedException {
        float x = x960 * page.getWidth() / 960f;
        float y = y1365 * page.getHeight() / 1365f;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(holdMillis);
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pagerHoldsTheFilesPagesWithBoxesDrawn() {
        assertEquals(2, pager.getAdapter().getCount());
        Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
        int edge = bitmap.getPixel(Math.round(60 * bitmap.getWidth() / 960f), 300 * bitmap.getHeight() / 1365);
        int inside = bitmap.getPixel(bitmap.getWidth() / 2, 300 * bitmap.getHeight() / 1365);
        // The box colour 0xff7cc8ff is bluer than red; the page colour 0xfff8e1 is redder than blue.
        assertTrue(Color.blue(edge) > Color.red(edge));
        assertTrue(Color.red(inside) > Color.blue(inside));
    }

    @Test
    public void tapInsideBoxNamesItsQuestion() throws InterruptedException {
        tap(480, 900, 0);
        assertEquals("第2题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOutsideBoxesToastsNothing() throws InterruptedException {
        tap(480, 550, 0);
        assertNull(ShadowToast.getLatestToast());
    }

    // The page's timer counts each 600 ms held; a press held past two counts is no click.
    @Test
    public void longPressInsideBoxToastsNothing() throws InterruptedException {
        tap(480, 900, 1500);
        assertNull(ShadowToast.getLatestToast());
    }
}
