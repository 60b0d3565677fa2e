// Stand-in for the youth banner library: a FrameLayout holding a ViewPager that pages through images,
// with a line for the title and the indicator, auto-play and page clicks.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    // Styles: 0 none, 1 circle indicator, 2 number indicator, 3 number + title, 4 and 5 circle + title.
    private int bannerStyle = 1;
    // Indicator gravity: 5 left, 6 center, 7 right.
    private int indicatorGravity = 6;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private final ViewPager pager;
    private final TextView line;

    /**
     * Auto-play keeps running while the user drags a page; the library stops it on touch down and
     * starts it again when the finger lifts.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // From the last page this smooth-scrolls back across every page to page 0, whereas
                // the library pads both ends with extra pages so the loop goes on seamlessly.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        line = new TextView(context);
        line.setTextColor(Color.WHITE);
        line.setBackgroundColor(0x44000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        line.setPadding(pad, pad / 2, pad, pad / 2);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showLine(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            // A transformer class that cannot be instantiated throws here; the library catches
            // that exception and only logs it.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        pager.setAdapter(new ImagesAdapter());
        line.setGravity(indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        showLine(pager.getCurrentItem());
        removeCallbacks(playTask);
        if (autoPlay) {
            postDelayed(playTask, delayTime);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private void showLine(int position) {
        StringBuilder text = new StringBuilder();
        if (bannerStyle >= 3 && position < titles.size()) {
            text.append(titles.get(position)).append("  ");
        }
        if (bannerStyle == 2 || bannerStyle == 3) {
            text.append(position + 1).append('/').append(images.size());
        } else if (bannerStyle != 0) {
            for (int i = 0; i < images.size(); i++) {
                text.append(i == position ? '●' : '○');
            }
        }
        line.setText(text);
        line.setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position + 1);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
