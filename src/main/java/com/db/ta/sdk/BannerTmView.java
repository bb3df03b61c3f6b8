/*
 * Shows one banner ad and reports what the user sees and clicks. The constructor reads a size
 * attribute, builds a static image view, a GIF view, a close button and an ad badge, then keeps
 * the banner hidden until content arrives. loadAd builds the request parameters once, requires an
 * app key and slot id, and sends them through a lazily created AdLoader; the response picks the
 * GIF view or the image view by URL suffix and sets whether the close button and badge show. When
 * either view finishes loading, the response's tracking fields are cached, an exposure (type 0) is
 * reported and the listener is told; clicks open TmActivity and report type 1 once.
 */
package com.db.ta.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.db.ta.sdk.util.DensityUtil;
import com.db.ta.sdk.util.ErrorLogger;
import com.db.ta.sdk.util.UrlHelper;
import com.db.ta.sdk.http.AdRequestParams;
import com.db.ta.sdk.http.BaseResponse;
import com.db.ta.sdk.http.ReportParams;
import com.db.ta.sdk.http.TmResponse;
import com.db.ta.sdk.imageloader.GifView;
import com.db.ta.sdk.imageloader.LoadCallback;
import com.db.ta.sdk.imageloader.WebImageView;

public class BannerTmView extends RelativeLayout implements View.OnClickListener, TmViewControll {

    /**
     * Application context taken from the constructor's context; used for resource lookups, the
     * request and report builders and density conversion.
     */
    private Context appContext;

    private AdRequestParams requestParams;

    private AdReporter adReporter;

    private WebImageView imageView;
    private GifView gifView;
    private ImageView closeView;
    private ImageView adIconView;

    private AdLoader adLoader;
    private TmListener listener;

    /**
     * Set from the banner_size attribute; its height-to-width ratio fixes the banner height in
     * both initViews and onMeasure.
     */
    private TmSize adSize;

    /**
     * Seconds between refreshes, only stored and checked by setAdUpdateInterval; 0 triggers
     * cancelRefresh.
     */
    private int updateInterval = 60;

    /**
     * removeRefreshCallbacks does nothing while either this or refreshRunnable is null.
     */
    private Handler handler = null;
    private Runnable refreshRunnable = null;

    /**
     * Set on the first qualifying click so the click event is reported once per view instance;
     * nothing in this class resets it.
     */
    private boolean clicked = false;

    /**
     * cached data
     */
    private String requestId;
    /**
     * These fields are copied from the response when an image finishes loading and sent with every
     * report; they stay null until the first onLoaded runs.
     */
    private String data1;
    private String data2;
    private String clickUrl;
    private String adslotId;
    private String activityId;

    /**
     * Latest TmResponse from the loader; onClick ignores clicks while it is null.
     */
    private TmResponse response;

    public BannerTmView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * applyAttributes must run before initViews, because initViews divides by adSize's width and
     * would fail with adSize unset.
     */
    public BannerTmView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        appContext = context.getApplicationContext();

        applyAttributes(context, attr, defStyleAttr);
        initViews(context);
    }

    private void applyAttributes(Context context, AttributeSet attr, int defStyle) {
        // The styleable array and its index are looked up by name through ResourceUtil instead of
        // generated R constants.
        TypedArray array = context.obtainStyledAttributes(attr,
                ResourceUtil.getStyleable(appContext, "styleable", "BannerAdView"), defStyle, 0);
        // Value 0 selects BANNER, 1 (also the default when the attribute is absent) selects
        // LANDER_BANNER, and any other value falls back to BANNER.
        switch (array.getInt(ResourceUtil.getIdentifier(appContext, "styleable", "BannerAdView_banner_size"),
                1)) {
            case 0:
                adSize = TmSize.BANNER;
                break;
            case 1:
                adSize = TmSize.LANDER_BANNER;
                break;
            default:
                adSize = TmSize.BANNER;
        }

        // Passes the default of 60, which is only stored; a nonzero interval schedules nothing
        // here.
        this.setAdUpdateInterval(updateInterval);

        // Recycled only after every attribute read, since the array must not be used afterwards.
        array.recycle();
    }

    private void initViews(Context context) {
        // Children are built only when the layout has none; in both cases the banner ends up
        // hidden.
        if (getChildCount() == 0) {
            imageView = new WebImageView(context);
            closeView = new ImageView(context);
            adIconView = new ImageView(context);
            gifView = new GifView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            // Scales the screen width by adSize's ratio with integer math, e.g. a 1080 px screen
            // and a 640 by 100 size give 1080 * 100 / 640 = 168, the .75 being truncated;
            // multiplying first keeps that precision.
            int viewHeight = metrics.widthPixels * adSize.getHeight() / adSize.getWidth();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels, viewHeight);
            setLayoutParams(layoutParams);

            LayoutParams imageParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, viewHeight);
            addView(imageView, imageParams);

            LayoutParams gifParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Added after the image view so it draws over it; it stays GONE until a .gif URL
            // arrives.
            addView(gifView, gifParams);
            gifView.setVisibility(View.GONE);

            LayoutParams layoutCloseParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Added after both image views so the close button sits on top at the top-right
            // corner.
            addView(closeView, layoutCloseParams);

            int padding = DensityUtil.dp2px(appContext, 5.0F);
            closeView.setPadding(padding, padding, padding, padding);
            closeView.setImageResource(ResourceUtil.getIdentifier(appContext, "drawable", "close"));

            LayoutParams layoutIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutIconParams.leftMargin = layoutIconParams.bottomMargin = DensityUtil.dp2px(appContext, 5.0F);
            addView(adIconView, layoutIconParams);

            adIconView.setImageResource(ResourceUtil.getIdentifier(appContext, "drawable", "ad_icon"));

            imageView.setOnClickListener(this);
            gifView.setOnClickListener(this);

            // Notifies the listener, then hides the whole banner; loading and reporting are not
            // cancelled.
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseClick();
                    }

                    BannerTmView.this.setVisibility(View.GONE);
                }
            });

            imageView.setLoadCallback(new LoadCallback() {
                @Override
                public void onLoaded() {
                    // After destroy imageView is null, so a late callback does not make the banner
                    // visible.
                    if (imageView != null) {
                        BannerTmView.this.setVisibility(View.VISIBLE);
                    }

                    if (response != null) {
                        // Appends the current time in milliseconds so each load gets its own id,
                        // e.g. request id "abc" loaded at 12345 ms gives "abc12345".
                        requestId = response.getRequest_id() + System.currentTimeMillis();
                        data1 = response.getData1();
                        data2 = response.getData2();
                        clickUrl = response.getClick_url();
                        adslotId = response.getAdslot_id();
                        activityId = response.getActivity_id();
                    }

                    // 0: exposure
                    reportEvent(0);

                    if (listener != null) {
                        listener.onReceiveAd();
                        listener.onAdExposure();
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            });

            // Same steps as the static image callback, applied when the GIF finishes loading.
            gifView.setLoadCallback(new LoadCallback() {
                @Override
                public void onLoaded() {
                    if (gifView != null) {
                        BannerTmView.this.setVisibility(View.VISIBLE);
                    }

                    if (response != null) {
                        requestId = response.getRequest_id() + System.currentTimeMillis();
                        data1 = response.getData1();
                        data2 = response.getData2();
                        clickUrl = response.getClick_url();
                        adslotId = response.getAdslot_id();
                        activityId = response.getActivity_id();
                    }

                    // 0: exposure
                    reportEvent(0);

                    if (listener != null) {
                        listener.onReceiveAd();
                        listener.onAdExposure();
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            });
        }
        // Hidden until the GIF branch of onResponse or a load callback makes it visible.
        this.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width passes through, but height is forced to EXACTLY width times adSize's ratio,
        // overriding whatever height the parent offered.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * adSize.getHeight() / adSize.getWidth(), MeasureSpec.EXACTLY));
    }

    /**
     * Load Ad
     */
    @Override
    public void loadAd(int type) {
        // Parameters are built only on the first call, so a later call with a different type
        // reuses the first type.
        if (requestParams == null) {
            AdRequestParams.Builder builder = new AdRequestParams.Builder(appContext);
            requestParams = builder.setType(type)
                    .build();
        }

        // Fails with IllegalStateException before any request is sent if either value is empty.
        if (TextUtils.isEmpty(requestParams.getAppKey()) || TextUtils.isEmpty(requestParams.getAdslotId())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }

        // The loader and its callback are created once and reused for every later load.
        if (adLoader == null) {
            adLoader = new AdLoader(new TmResponse.Builder(), new AdRequestCallback() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response instanceof TmResponse) {
                        BannerTmView.this.response = (TmResponse) response;
                        String url = BannerTmView.this.response.getImg_url();
                        if (!TextUtils.isEmpty(url)) {
                            // The suffix check is case-sensitive, so ".GIF" takes the static image
                            // path; the GIF path shows the banner at once, while the static path
                            // waits for onLoaded.
                            if (url.endsWith(".gif")) {
                                BannerTmView.this.setVisibility(View.VISIBLE);
                                imageView.setVisibility(View.GONE);
                                gifView.setVisibility(View.VISIBLE);
                                gifView.setGifUrl(UrlHelper.resolveUrl(url));

                            } else {
                                // Passes a drawable resource id, looked up by name, along with the
                                // resolved image URL.
                                imageView.setImageUrl(UrlHelper.resolveUrl(url),
                                        ResourceUtil.getIdentifier(appContext, "drawable", "default_image_background"));
                            }
                        }

                        // Close button and badge visibility are applied even when the image URL is
                        // empty.
                        if (BannerTmView.this.response.isAd_close_visible()) {
                            closeView.setVisibility(View.VISIBLE);
                        } else {
                            closeView.setVisibility(View.GONE);
                        }

                        if (BannerTmView.this.response.isAd_icon_visible()) {
                            adIconView.setVisibility(View.VISIBLE);
                        } else {
                            adIconView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    // Logs the message and notifies the listener; visibility is left as it was.
                    ErrorLogger.getInstance().log(message);
                    if (listener != null) {
                        listener.onFailedToReceiveAd();
                    }
                }

                @Override
                public void onNoAd() {
                    // Hides the banner without telling the listener.
                    BannerTmView.this.setVisibility(GONE);
                }
            }, appContext);
        }
        adLoader.load(requestParams);
    }

    /**
     * set update interval
     *
     * @param delaySeconds seconds between refreshes, 0 cancels refreshing
     */
    private void setAdUpdateInterval(int delaySeconds) {
        // Negative values throw; zero is accepted and cancels refreshing.
        if (delaySeconds < 0) {
            throw new IllegalArgumentException("delaySeconds cannot be negative");
        }

        this.updateInterval = delaySeconds;
        if (delaySeconds == 0) {
            cancelRefresh();
        }
    }

    private void cancelRefresh() {
        removeRefreshCallbacks();
    }

    private void removeRefreshCallbacks() {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void destroy() {

        // Releases the image view, removes all children, cancels the loader and reporter, and
        // clears the request params and response, so a later loadAd builds new params and a new
        // loader.
        if (imageView != null) {
            imageView.release(true);
            imageView = null;
        }

        if (gifView != null) {
            gifView = null;
        }

        this.removeAllViews();

        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }

        if (adReporter != null) {
            adReporter.cancel();
            adReporter = null;
        }

        requestParams = null;
        response = null;
    }

    @Override
    public void setAdListener(TmListener tmListener) {
        this.listener = tmListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a response exists and the banner is visible.
        if (response != null && this.getVisibility() == View.VISIBLE) {
            if (listener != null) {
                listener.onAdClick();
            }

            // Every qualifying click opens TmActivity with the resolved click URL; only the first
            // one is reported.
            TmActivity.start(getContext(), UrlHelper.resolveUrl(response.getClick_url()));

            if (!clicked) {
                // 1: click
                reportEvent(1);
                clicked = true;
            }
        }
    }

    private void reportEvent(int type) {
        // Uses whatever fields the last onLoaded cached, so a click on a GIF banner that is
        // visible but not yet loaded sends nulls.
        ReportParams params = new ReportParams.Builder(appContext)
                .setType(String.valueOf(type))
                .setData1(data1)
                .setData2(data2)
                .setClickUrl(clickUrl)
                .setAdslotId(adslotId)
                .setActivityId(activityId)
                .setRequestId(requestId)
                .build();

        if (adReporter == null) {
            // Created once and reused; both callbacks are empty, so report success or failure has
            // no effect.
            adReporter = new AdReporter(new TmResponse.Builder(), new ReportCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String message) {
                }
            }, appContext);
        }
        adReporter.report(params);
    }

}
