/*
 * Shows a swipeable image carousel with a row of indicator dots and a caption, filled either from
 * image paths loaded by Picasso or from in-memory drawables. Callers queue images through the add
 * methods, then call start or autoStart, which build one ImageView and one dot per image and hand
 * the pages to a ViewPager. In auto mode a single-thread scheduled executor bumps currentItem and
 * posts a message to the view's Handler, whose callback moves the pager on the Handler's thread.
 * The page listener keeps currentItem, the dots and the caption in step with swipes, and pauses
 * auto-advance during drags.
 */
package com.garteno.teacity.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 图片轮播
 */
public class SlideShowView extends FrameLayout implements Runnable, Handler.Callback {
    /**
     * Drawables, used only when no image path has been added.
     */
    private List<Drawable> drawableList;
    private List<ImageView> imageViewList;
    public List<ImageView> dotViewList;
    public List<String> descriptionList;
    /**
     * Queued entries with path, caption and click tag; when non-empty they take precedence over
     * drawableList in initUI and getImageSize.
     */
    private List<ImageHolder> imagePathList;
    public ViewPager viewPager;
    /**
     * Dot images for the selected page and for every other page, loaded once in init.
     */
    public Drawable currentDrawable, waitDrawable;
    /**
     * Index of the page shown; written by run on the executor thread and by the page listener, and
     * read by handleMessage.
     */
    public int currentItem = 0;
    /**
     * Checked by run before each advance; the page listener clears it while the user drags.
     */
    public boolean autoPlay = true;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Bound to the looper of the thread that runs init, so pager updates posted from run happen
     * there rather than on the executor thread.
     */
    private Handler handler;
    private View.OnClickListener onClickListener;
    private TextView slideshow_title;

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SlideShowView(Context context) {
        this(context, null);
        init(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;

    /**
     * Creates empty lists, the two dot drawables and the Handler; no images exist yet, so add
     * methods must be called before initUI builds anything.
     */
    public void init(Context context) {
        this.context = context;
        drawableList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        dotViewList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        imagePathList = new ArrayList<>();
        currentDrawable = context.getResources().getDrawable(R.drawable.solid_view_dot_true);
        waitDrawable = context.getResources().getDrawable(R.drawable.solid_view_dot_false);

        handler = new Handler(this);

    }

    /**
     * Rebuilds dots and pages from the queued images: it clears both view lists, inflates the
     * carousel layout into this frame and looks up its parts. Paths win over drawables, and with
     * neither it returns before any adapter is set. setBackground in the drawable branch needs API
     * 16, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initUI() {
        dotViewList.clear();
        imageViewList.clear();

        LayoutInflater.from(context).inflate(R.layout.view_slideshow, this, true);
        LinearLayout dotLinearLayout = (LinearLayout) findViewById(R.id.slideshow_dot_linearLayout);
        viewPager = (ViewPager) findViewById(R.id.slideshow_viewPager);
        dotLinearLayout.removeAllViews();
        slideshow_title = (TextView) findViewById(R.id.slideshow_title);


        if (imagePathList != null && imagePathList.size() > 0) {
            for (int i = 0; i < imagePathList.size(); i++) {
                //paint dotview
                ImageView dotView = new ImageView(context);
                dotView.setImageDrawable(waitDrawable);

                dotViewList.add(dotView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Horizontal gaps are raw pixels, while the bottom gap is 10 dp scaled by density,
                // e.g. density 3.0 gives 30 px.
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.bottomMargin = Math.round(getContext().getResources().getDisplayMetrics().density * 10);
                dotLinearLayout.addView(dotView, params);


                //指定imageview， 添加图片
                ImageView imageView = new ImageView(context);

                // Picasso loads asynchronously and decodes to 500 by 300 before the view's center
                // crop fills the page.
                Picasso.with(context).load(imagePathList.get(i).path).resize(500,300).into(imageView);

                // The caller's tag goes in the keyed slot R.id.bean, so the plain tag set below to
                // the page index does not overwrite it; click handlers can read both.
                imageView.setTag(R.id.bean, imagePathList.get(i).tag);
                imageView.setOnClickListener(onClickListener);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imageView.setTag(i);
                imageViewList.add(imageView);
            }

            // Only the path branch sets a caption, starting with the first image's title.
            slideshow_title.setText(imagePathList.get(0).title);

        } else if (drawableList != null && drawableList.size() != 0) {
            for (int i = 0; i < drawableList.size(); i++) {
                //paint dotView
                ImageView dotView = new ImageView(context);
                dotView.setImageDrawable(waitDrawable);

                dotViewList.add(dotView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.bottomMargin = Math.round(getContext().getResources().getDisplayMetrics().density * 10);
                dotLinearLayout.addView(dotView, params);

                //paint imageView
                ImageView imageView = new ImageView(context);
                imageView.setBackground(drawableList.get(i));
                imageView.setOnClickListener(onClickListener);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imageView.setTag(i);
                imageViewList.add(imageView);
            }
        } else {
            return;
        }

        // Highlights the first dot to match page 0, which the new adapter shows first.
        dotViewList.get(0).setImageDrawable(currentDrawable);
        viewPager.setAdapter(new SlideShowPagerAdapter(imageViewList));
        // Keeps currentItem, dots and caption in step whenever the page changes, by swipe or by
        // setCurrentItem.
        viewPager.addOnPageChangeListener(new SlideShowOnPageChangeListener(SlideShowView.this));
    }

    public void start() {
        initUI();
    }

    public void autoStart() {
        initUI();
        stop();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Advances after 1 s, then every 4 s, on a background thread; each call shuts the last
        // executor down and makes a new one.
        scheduledExecutorService.scheduleAtFixedRate(this, 1, 4, TimeUnit.SECONDS);
    }

    public void stop() {
        // shutdown cancels the remaining periodic runs; the check skips executors that are already
        // shut down.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Stops auto-advance, removes the inflated layout and all child views, and empties every list,
     * so new images can be added and start called again.
     */
    public void reset() {
        stop();
        removeAllViews();
        clearImage();
    }

    public void addImage(Drawable drawable) {
        drawableList.add(drawable);
    }

    public void addImagePath(String path) {
        // Path-only entries get an empty caption and a null click tag.
        imagePathList.add(new ImageHolder(path, "", null));
    }

    public void addImagePath(String path, Object tag) {
        imagePathList.add(new ImageHolder(path, "", tag));
    }

    public void addImagePath(String path, String title, Object tag) {
        imagePathList.add(new ImageHolder(path, title, tag));
    }

    public void clearImage() {
        dotViewList.clear();
        drawableList.clear();
        imagePathList.clear();
        imageViewList.clear();
    }

    public int getImageSize() {
        // Counts whichever source initUI will use: paths when any exist, otherwise drawables.
        return imagePathList.size() == 0 ? drawableList.size() : imagePathList.size();
    }

    /**
     * Runs on the executor thread; it only computes the next index and posts a message, leaving
     * view changes to handleMessage. The index wraps with the dot count, e.g. with 3 images index
     * 2 becomes 0.
     */
    public void run() {

        if (autoPlay) {
            currentItem = (currentItem + 1) % dotViewList.size();
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Moves the pager to currentItem and shows that entry's caption when paths are in use; the
     * message itself is ignored, which lets the page listener call this with null.
     */
    public boolean handleMessage(Message msg) {
        viewPager.setCurrentItem(currentItem);
        if (imagePathList.size() > 0)
            slideshow_title.setText(imagePathList.get(currentItem).title);
        return true;
    }

    public class SlideShowOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private SlideShowView slideShowView;

        public SlideShowOnPageChangeListener(SlideShowView slideShowView) {
            this.slideShowView = slideShowView;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {

            // Syncs the shared index so the next timed step continues from the page the user
            // reached.
            slideShowView.currentItem = pos;
            slideShowView.handleMessage(null);
            // Only the dot at pos gets the selected drawable; every other dot is reset.
            for (int i = 0; i < slideShowView.dotViewList.size(); i++) {
                if (i == pos) {
                    slideShowView.dotViewList.get(i).setImageDrawable(slideShowView.currentDrawable);
                } else {
                    slideShowView.dotViewList.get(i).setImageDrawable(slideShowView.waitDrawable);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // pause auto-play while the user drags, resume once the pager settles
            switch (state) {
                // Idle leaves the flag unchanged.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    slideShowView.autoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    slideShowView.autoPlay = true;
                    break;
            }
        }
    }

    public class SlideShowPagerAdapter extends PagerAdapter {
        /**
         * The same list object the outer view filled, not a copy.
         */
        List<ImageView> imageViewList;

        public SlideShowPagerAdapter(List<ImageView> imageViewList) {
            this.imageViewList = imageViewList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt ImageViews, so the view itself is returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so it can be added again when the page
            // is instantiated again.
            container.removeView(imageViewList.get(position));
        }

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

    }

    /**
     * One queued image: the path Picasso loads, the caption shown while that page is current, and
     * the object stored as the view's R.id.bean tag.
     */
    private class ImageHolder {
        public final String path;
        public final String title;
        public final Object tag;

        public ImageHolder(String path, String title, Object tag) {
            this.path = path;
            this.title = title;
            this.tag = tag;
        }
    }
}
