/*
 * Feeds a ViewPager one ImageView per bean in the list, all built in the constructor and kept in
 * an array for reuse. Each image is loaded by Glide into a custom target. When a bean has
 * questions, that target swaps the loaded image for a copy with a rounded rectangle drawn around
 * each question's coordinates. instantiateItem detaches a cached view from any old parent,
 * attaches it to the container, and gives it a touch listener. The listener reports short touches
 * to the registered OnPagerItemClickListener with the page index, the touch position and the view
 * size.
 */
package com.braralor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.braralor.Interface.OnPagerItemClickListener;
import com.braralor.R;
import com.braralor.model.jsonbean.TitleDisplayBean;
import com.braralor.utils.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TitleDisplayAdapter extends PagerAdapter {
    /**
     * One instance is shared by every ImageView, so each fills its pager page.
     */
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
            , ViewGroup.LayoutParams.FILL_PARENT);
    private Context context;
    private List<TitleDisplayBean> list;
    /**
     * Holds one slot per bean, in list order; getCount, instantiateItem and destroyItem all assume
     * the array and the list have the same length.
     */
    private ImageView[] mImageViews;
    /**
     * Called by MyTouchListener on every short touch without a null check, so it must be set
     * before any page can receive a touch release.
     */
    private OnPagerItemClickListener onPagerItemClickListener;

    public TitleDisplayAdapter(Context context, List<TitleDisplayBean> list) {
        this.context = context;
        this.list = list;
        // Glide requests for every page start here, before any page is shown.
        addImageView();
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    /**
     * An empty list yields an empty array and no requests.
     */
    private void addImageView() {
        mImageViews = new ImageView[list.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            String url = list.get(i).getImg();
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            // Centre-cropped, showing the placeholder until the load ends, with the source data
            // cached on disk.
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.xuefa_default)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new MyGlideTarget(imageView, i));
            mImageViews[i] = imageView;
        }
    }

    /**
     * Remembers the bean index for its ImageView, so the finished drawable can be matched to that
     * bean's questions.
     */
    @SuppressWarnings("deprecation")
    class MyGlideTarget extends GlideDrawableImageViewTarget {
        private int index;
        private ImageView imageView;

        public MyGlideTarget(ImageView imageView, int index) {
            super(imageView);
            this.index = index;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            // The super call shows the plain image first, and for beans without questions that is
            // the final result.
            super.onResourceReady(resource, animation);
            List<TitleDisplayBean.QuestionsBean> questions = list.get(index).getQuestions();
            if (questions == null || questions.size() == 0) {
                return;
            }
            // The outlined copy replaces the image that super just set.
            BitmapDrawable bitmapDrawable = repaintImg(resource, questions);
            imageView.setImageDrawable(bitmapDrawable);

        }
    }

    //画题目框线
    private BitmapDrawable repaintImg(Drawable drawable, List<TitleDisplayBean.QuestionsBean> questions) {
        // Draws the drawable into a bitmap, copies it onto a new ARGB_8888 bitmap, and strokes a
        // 1-pixel rounded rectangle in light blue for each question.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff7cc8ff);

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        LogUtil.e("instrinsec wid:" + drawable.getIntrinsicWidth() + " hei:" + drawable.getIntrinsicHeight());
        // The rectangles are placed relative to the drawable's intrinsic size, not the view's
        // size.
        Bitmap drawbitmap = drawableToBitmap(drawable);
        int width = drawbitmap.getWidth();
        int height = drawbitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(drawbitmap, 0, 0, null);
        for (int i = 0; i < questions.size(); i++) {
            // Each coord list is read as left, top, right, bottom; fewer than four entries or a
            // non-numeric string throws.
            List<String> coord = questions.get(i).getCoord();
            float left = Float.parseFloat(coord.get(0));
            float top = Float.parseFloat(coord.get(1));
            float right = Float.parseFloat(coord.get(2));
            float bottom = Float.parseFloat(coord.get(3));
            // Each x value is scaled by width/960 and each y value by height/1365. For example,
            // with a 480×682 bitmap, coords 96, 273, 192, 546 give a rectangle from (48, 136.4) to
            // (96, 272.8).
            RectF rectF = new RectF(left * width / 960, top * height / 1365, right * width / 960, bottom * height / 1365);
            float radiusY = 8;
            float radiusX = 10;
            canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
        }
        canvas.save();
        canvas.restore();
        // Passing the resources lets the drawable take the display's density.
        return new BitmapDrawable(context.getResources(), output);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, so the key returned by instantiateItem is compared
        // by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the ImageView and its image stay cached in the array for the
        // next instantiateItem.
        container.removeView(mImageViews[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adding a view that already has a parent throws, so a cached view is first removed from
        // its old container.
        ViewParent viewParent = mImageViews[position % mImageViews.length].getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(mImageViews[position % mImageViews.length]);
        }
        // A new listener per call carries the position reported in the click callback.
        MyTouchListener touchListener = new MyTouchListener(position);
        mImageViews[position].setOnTouchListener(touchListener);
        container.addView(mImageViews[position % mImageViews.length], 0);
        return mImageViews[position % mImageViews.length];
    }

    /*
     * 判断是点击事件还是滑动事件(false则为可滑动)
     * click
     */
    private class MyTouchListener implements View.OnTouchListener {
        private int index;
        /**
         * Counts 600 ms timer ticks since the last press; a release while it is 0 or 1 counts as a
         * click.
         */
        private int count = 0;
        /**
         * Created on the first press as a daemon timer and then kept; later presses only reset
         * count.
         */
        private Timer timer;

        public MyTouchListener(int index) {
            this.index = index;
        }

        // 定时任务
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, first after 600 ms and then every 600 ms.
                count++;
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.e("ACTION_DOWN");
                    // Resetting here makes the release check measure from this press rather than
                    // from the first one.
                    count = 0;
                    //计时
                    if (timer == null) {
                        timer = new Timer(true);
                        timer.schedule(task, 600, 600);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.e("ACTION_UP");
                    if (count <= 1) {
                        int x = (int) motionEvent.getX();
                        int y = (int) motionEvent.getY();
                        float width = view.getWidth();
                        float height = view.getHeight();
                        // x and y are relative to the touched view and are sent with its width and
                        // height.
                        onPagerItemClickListener.onPagerItemClick(index, x, y, width, height);
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so this listener also receives the ACTION_UP of
            // the gesture.
            return true;
        }
    }

    /**
     * Renders the drawable at its intrinsic size. Opaque drawables get RGB_565 and all others get
     * ARGB_8888 to keep alpha. A drawable without an intrinsic size reports -1, and createBitmap
     * then throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth(); // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565; // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap); // 建立对应 bitmap 的画布
        // Without bounds the drawable would not fill the bitmap when drawn.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas); // 把 drawable 内容画到画布中
        return bitmap;
    }

}
