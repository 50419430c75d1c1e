/*
 * Finds the clickable views of the current activity, keys each one by a hash of its place in the
 * view tree, and reports clicks on views that match configured click targets. refreshViews walks
 * the decor view tree and listens for layout changes. Those changes, and list scrolls that come to
 * rest, post a message to ReportHandler, which refreshes views and click targets and may build
 * snapshots. refreshClickTargets gives each view AccessibilityProxy as its delegate, and that
 * proxy sees click events and calls reportClick. start must run before any snapshot is sent,
 * because it creates the worker thread behind handler.
 */
package com.brarizo.mobile.tracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.brarizo.mobile.BfdAgent;
import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.model.ClickTarget;
import com.brarizo.mobile.model.SnapshotData;
import com.brarizo.mobile.model.ViewInfo;
import com.brarizo.mobile.util.AccelerometerListener;
import com.brarizo.mobile.util.DeviceUtils;
import com.brarizo.mobile.util.Logger;
import com.brarizo.mobile.util.MessageBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视图跟踪器
 */
@SuppressLint("NewApi")
public final class ViewTracker implements ViewTreeObserver.OnGlobalLayoutListener, OnScrollListener {

    /**
     * Created lazily by getInstance without locking. mHandler is built in a field initializer, so
     * the first call must come from a thread that has a Looper, or the Handler constructor throws.
     */
    private static ViewTracker instance;

    /**
     * 快照信息Hash
     */
    String lastHash = "";

    /**
     * 连接成功标识
     */
    public boolean connected;

    /**
     * 待处理Report
     */
    public boolean pendingReport = true;

    /**
     * 跟踪器通信Handler
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new ReportHandler(this);

    /**
     * 当前页面的点击目标
     */
    List clickTargets = new ArrayList();

    /**
     * 快照定时器
     */
    Timer timer = null;
    /**
     * WorkerHandler creates the timer and its task together and starts a timer only when both are
     * null; stop clears both.
     */
    TimerTask timerTask = null;

    /**
     * 当前页面内的所有绑定了事件的视图
     */
    List views = new ArrayList();

    /**
     * 溢出按钮控件类
     */
    Class overflowButtonClass = null;

    /**
     * 收集每个视图对应的委托对象
     */
    HashMap originalDelegates = new HashMap();

    /**
     * 收集每个AbsListView对应的滚动事件对象
     */
    HashMap originalScrollListeners = new HashMap();

    /**
     * 访问代理委托
     */
    AccessibilityProxy delegate = new AccessibilityProxy();

    /**
     * 应用程序上下文
     */
    Context context;

    /**
     * 加速度传感器监听
     */
    AccelerometerListener sensorListener;
    /**
     * Set together with sensorListener when the worker handles code 30; unregisterSensor clears
     * both once connected.
     */
    SensorManager sensorManager;

    /**
     * 屏幕方向
     * true:竖屏
     * false:横屏
     */
    boolean landscape;

    /**
     * 是否已附加
     */
    boolean attached;

    /**
     * HandlerThread
     */
    private HandlerThread listenerThread;
    /**
     * Worker-thread handler, null until start runs; sendSnapshot posts to it, and ReportHandler
     * sends built snapshots to it.
     */
    Handler handler;

    /**
     * 状态栏高度
     */
    private int statusBarHeight;

    /**
     * Its window is walked and its class name goes into every view key; buildViewKey reads it
     * without a null check, which holds because views are collected only while it is set.
     */
    public Activity activity;

    /**
     * Kept so that refreshViews can remove the layout listener from this root before registering
     * on a new one.
     */
    View rootView;

    /**
     * The delegate getter is looked up by name on the view's class; any failure yields null, which
     * refreshClickTargets treats as no existing delegate.
     */
    private static View.AccessibilityDelegate readAccessibilityDelegate(View view) {
        View.AccessibilityDelegate accessibilityDelegate = null;
        try {
            Method getDelegateMethod = view.getClass().getMethod("getAccessibilityDelegate");
            accessibilityDelegate = (View.AccessibilityDelegate) getDelegateMethod.invoke(view);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return accessibilityDelegate;
    }

    // 获取AbsListView设置的滚动事件监听器
    private static AbsListView.OnScrollListener readScrollListener(AbsListView absListView) {
        try {
            // The listener sits in a private field of AbsListView and is read here by reflection;
            // any error is printed and yields null, so no original listener is recorded for that
            // list.
            Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            Object object = field.get(absListView);
            if (object == null) {
                return null;
            } else {
                return (AbsListView.OnScrollListener) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ViewTracker getInstance() {
        if (instance == null) {
            instance = new ViewTracker();
        }
        return instance;
    }

    /**
     * 根据View构建View Hash key
     */
    private String buildViewKey(View v, List className, List index) {
        // The key text joins view id, activity class name, view class name, path and content
        // description with |, then hashes it. The same view in the same place therefore gives the
        // same key on every refresh, and click target ids are compared against this key.
        StringBuffer infoStringBuffer = new StringBuffer();

        // a.添加ViewId
        infoStringBuffer.append(v.getId() + "|");
        // b.添加Activity类名
        infoStringBuffer.append(activity.getClass().getName() + "|");
        // c.添加元素名(classname)
        infoStringBuffer.append(v.getClass().getName() + "|");

        // d.添加CanvasPath Element数值
        StringBuffer canvasPath = new StringBuffer();
        // For classNames [FrameLayout, LinearLayout] and index [0], the path is
        // FrameLayout0|LinearLayout|; a class without a matching index gets none, and an extra |
        // follows the path.
        for (int i = 0; i < className.size(); ++i) {
            if (i < index.size()) {
                canvasPath.append(className.get(i) + "" + index.get(i) + "|");
            } else {
                canvasPath.append(className.get(i) + "|");
            }
        }
        infoStringBuffer.append(canvasPath.toString() + "|");

        // e.添加AccessibilityDescription数值
        String accessibilityDescription = v.getContentDescription() == null ? "" :
                v.getContentDescription().toString();
        infoStringBuffer.append(accessibilityDescription);

        return DeviceUtils.hash(infoStringBuffer.toString());
    }

    /**
     * Depth-first walk that returns ViewInfo entries for the shown descendants judged clickable,
     * each with its screen position, size and path. topPadding and bottomPadding are the parent's
     * top and height after clipping, so each child rectangle is cut to the visible part of its
     * ancestors.
     */
    private List collectClickables(View parentView, List className, List index, int topPadding, int
            bottomPadding) {

        List temp = new ArrayList();

        // 1. 视图为ViewGroup
        if (parentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parentView;

            int initIndex = 0;

            // a. 视图为AbsListView（ListView、GridView、ExpandableListView）
            if (viewGroup instanceof AbsListView) {
                AbsListView absListView = (AbsListView) viewGroup;
                AbsListView.OnScrollListener listener = readScrollListener(absListView);
                // The tracker becomes the scroll listener of every list it meets. The list's
                // earlier listener is stored once and never as the tracker itself, so later walks
                // do not overwrite it, and onScroll keeps forwarding to it.
                if (listener != null && !(listener instanceof ViewTracker)) {
                    if (!originalScrollListeners.containsKey(absListView)) {
                        originalScrollListeners.put(absListView, listener);
                    }
                }
                absListView.setOnScrollListener(this);
            } else if (viewGroup.getClass().getSimpleName().equals("DrawerLayout")) {
                // 1.1 视图为DrawerLayout
                // a) 视图设置了子视图
                if (viewGroup.getChildCount() > 0) {
                    // When the last child of a DrawerLayout is shown, only that child is walked,
                    // and the earlier children's views are not collected.
                    View canvasView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    if (canvasView.isShown()) {// b) 子视图为展现画布
                        initIndex = viewGroup.getChildCount() - 1;
                    }
                }
            }

            for (int i = initIndex; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                if (child.isShown()) {
                    ViewInfo viewInfo = new ViewInfo();
                    viewInfo.view = child;
                    viewInfo.index = i;
                    int xy[] = new int[2];
                    child.getLocationOnScreen(xy);

                    viewInfo.x = xy[0];
                    // Screen y minus the status bar height, so positions are measured from below
                    // the status bar.
                    viewInfo.y = xy[1] - statusBarHeight;
                    viewInfo.width = child.getWidth();
                    viewInfo.height = child.getHeight();
                    viewInfo.shown = child.isShown();
                    viewInfo.alpha = child.getAlpha();

                    // a) 添加元素类信息
                    viewInfo.classNames.addAll(className);
                    viewInfo.indexes.addAll(index);
                    // The child's simple class name is appended to classNames, and its position is
                    // appended to indexes unless excluded below, so indexes can be shorter than
                    // classNames; buildViewKey handles that case.
                    viewInfo.classNames.add(className.size(), child.getClass().getSimpleName());
                    // SwipeRefreshLayout的子视图及AbsListView不记录索引
                    if (!viewGroup.getClass().getSimpleName().equals("SwipeRefreshLayout") && !(child instanceof
                            AbsListView)) {
                        viewInfo.indexes.add(index.size(), i);
                    }

                    // b) 生成View Hash Id
                    viewInfo.hashId = buildViewKey(child, viewInfo.classNames, viewInfo.indexes);

                    // c) 调整viewInfo位置信息-> 顶端超出所在界面时
                    if (viewInfo.y < topPadding) {
                        // Clip to the parent's top: a child at y 80 with height 50, under a parent
                        // at y 100, becomes y 100 with height 30.
                        viewInfo.height -= Math.abs(viewInfo.y - topPadding);
                        viewInfo.y = topPadding;
                    }
                    // d) 调整viewInfo位置信息-> 底端超出所在界面时
                    if (viewInfo.y + viewInfo.height > topPadding + bottomPadding) {
                        // Clip to the parent's bottom at topPadding + bottomPadding: with a parent
                        // at y 100 and height 200, a child at y 280 with height 50 ends at 330 and
                        // keeps height 20.
                        viewInfo.height -= Math.abs(viewInfo.y + viewInfo.height - topPadding - bottomPadding);
                    }

                    // e) 添加点击视图
                    if (viewGroup instanceof AbsListView) {
                        // Inside a list, every shown row counts as clickable when the list has an
                        // item click listener.
                        AbsListView absListView = ((AbsListView) viewGroup);
                        absListView.destroyDrawingCache();
                        if (absListView.getOnItemClickListener() != null) {
                            temp.add(viewInfo);
                        }
                    } else if (child instanceof CompoundButton || child instanceof EditText || viewGroup instanceof
                            TabWidget || (overflowButtonClass != null && overflowButtonClass.isInstance(child))) {
                        // Checkable buttons, text fields, tab children and the overflow menu
                        // button are taken without checking for click listeners;
                        // overflowButtonClass is null when attach could not load it, which skips
                        // that test.
                        temp.add(viewInfo);
                    } else if (child instanceof View) {
                        if (child instanceof ImageView) {
                            child.destroyDrawingCache();
                        }
                        // Any other view counts only if it has a click listener.
                        if (child.hasOnClickListeners()) {
                            temp.add(viewInfo);
                        }
                    }

                    // f) 对子视图做递归
                    temp.addAll(collectClickables(child, viewInfo.classNames, viewInfo.indexes, viewInfo.y,
                            viewInfo.height));
                }
            }
        }

        // A view that is not a ViewGroup adds nothing itself; it is added, if at all, by its
        // parent's loop.
        return temp;
    }

    /**
     * 监听app页面跳转启动、停止
     *
     * @param context context
     */
    public static void registerLifecycle(Context context) {
        // From API 14, the callbacks interface is looked up by reflection and registered on the
        // Application reached from the context. Other context types return without registering,
        // and any failure is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Application app;
            try {
                if (context instanceof Activity) {
                    app = ((Activity) context).getApplication();
                } else if (context instanceof Application) {
                    app = (Application) context;
                } else {
                    return;
                }
                Class<?> activityLifecycleCallbacksClass = Class.forName("android.app"
                        + ".Application$ActivityLifecycleCallbacks");
                Method regActivityLifecycleCbs = app.getClass().getMethod("registerActivityLifecycleCallbacks",
                        activityLifecycleCallbacksClass);
                LifecycleListener lifecycleListener = new LifecycleListener();
                regActivityLifecycleCbs.invoke(app, lifecycleListener);
            } catch (Throwable exception) {
            }
        } else {
            try {
                // Below API 14, the process-wide activity manager singleton is replaced by a
                // dynamic proxy, so calls from this process to the activity manager pass through
                // ActivityProxyHandler, which forwards each call to the original object.
                Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
                Field gDefaultFiled = activityManagerNativeClass.getDeclaredField("gDefault");
                gDefaultFiled.setAccessible(true);
                Object gDefault = gDefaultFiled.get(null);

                Class<?> singletonClass = Class.forName("android.util.Singleton");
                Field mInstanceField = singletonClass.getDeclaredField("mInstance");
                mInstanceField.setAccessible(true);
                Object amsObject = mInstanceField.get(gDefault);

                Class<?> iActivityManagerInterface = Class.forName("android.app.IActivityManager");
                Object amsProxyObject = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                        new Class[]{iActivityManagerInterface}, new ActivityProxyHandler(amsObject));
                // Writing the proxy back into the singleton is what makes later lookups return it;
                // a failure before this leaves the original in place.
                mInstanceField.set(gDefault, amsProxyObject);
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 跟踪器依赖初始化
     *
     * @param context 参数：context
     */
    public final void attach(Context context) {
        // Sets context and attached without creating the worker thread; start also sets both and
        // creates handler.
        attached = true;
        this.context = context;

        try {
            if (overflowButtonClass == null) {
                // Loaded once; if the support library class is absent, the stack trace is printed
                // and the overflow test in collectClickables is skipped.
                overflowButtonClass = Class.forName("android.support.v7.widget.ActionMenuPresenter$OverflowMenuButton");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        ActionStore.getInstance().registerHandler(mHandler);
    }

    /**
     * 上报点击事件
     */
    public final void reportClick(ClickTarget clickTarget, ViewInfo viewInfo) {
        if (AgentConfig.getInstance().isLogEnabled()) {
            Logger.logError("触发了点击事件---");
        }
        // When connected, every matched click is sent as a simulate_click message. Otherwise only
        // targets marked trackable are recorded, as a MarsEvent carrying the target's name and id.
        if (connected) {
            // 根据点击信息生成message
            Activity activity = this.activity;
            Uploader.getInstance().send(MessageBuilder.buildClickMessage(clickTarget, "simulate_click"),
                    this.activity);
        } else {
            if (clickTarget.isTrackable()) {
                Activity activity = this.activity;
                HashMap<String, String> eventData = new HashMap<String, String>();
                eventData.put("name", clickTarget.getName());
                eventData.put("id", clickTarget.getId());
                BfdAgent.onEvent(activity, "MarsEvent", eventData);
            }
        }
    }

    /**
     * 发送滚动快照
     */
    public final void sendSnapshot(SnapshotData snapshotData, boolean singleShot) {
        // Needs start to have run, because handler is null before that. The task runs on the
        // worker thread, so encoding and upload happen off the calling thread.
        handler.post(new SnapshotTask(this, singleShot, snapshotData));
    }

    /**
     * 上传编码后的数据到服务端
     *
     * @param encodedScreen Base64编码的截图
     * @param singleShot    是否截图
     * @param data          上传的具体数据
     * @return 数据上传成功 true ; 反之 false
     */
    public final boolean uploadData(String encodedScreen, boolean singleShot, List
            data) {
        // Returns false without sending when the call is neither forced nor connected, or when no
        // views were collected. Otherwise it returns what Uploader.send reports, and SnapshotTask
        // uses that to choose between storing the hash and sending a heartbeat.
        if (singleShot || connected) {
            // 如果没有采集到数据不上传
            if (data.size() == 0) {
                return false;
            } else {
                if (AgentConfig.getInstance().isLogEnabled()) {
                    Logger.logError("上传数据----->" + System.currentTimeMillis());
                }
                return Uploader.getInstance().send(MessageBuilder.buildSnapshotMessage(this.activity, data,
                        "phone_connection", encodedScreen, singleShot), this.activity);
            }
        }
        return false;
    }

    /**
     * 跟踪器通信线程初始化
     *
     * @param context 参数：context
     */
    public final void start(Context context) {
        attached = true;
        this.context = context;

        // 初始化线程
        listenerThread = new HandlerThread("listener_thread");
        // The thread must be started before getLooper, since its looper exists only once it runs;
        // each call to start creates a new thread.
        listenerThread.start();
        handler = new WorkerHandler(this, listenerThread.getLooper(), context);

        // Code 30 makes WorkerHandler register the accelerometer listener on the worker thread.
        handler.sendEmptyMessage(30);
    }

    /**
     * 检查屏幕方向
     *
     * @return 如果程序横屏，返回false，如果程序竖屏，返回true
     */
    protected final boolean isPortrait() {
        // Portrait returns true, landscape returns false, and any other orientation returns true.
        // Without an activity or its resources, the result is !landscape, the opposite of the last
        // stored value.
        if (activity != null && activity.getResources() != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return true;
            }
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return false;
            }
            return true;
        }
        return !landscape;
    }

    public final void stop() {
        // Clearing both fields lets WorkerHandler create a new timer on the next code 40.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        Uploader.getInstance().close();
    }

    /**
     * 收集当前视图内的所有View
     * <p>
     * 遍历View树上的根节点：查找Activity，执行深度优先的遍历Viewtree。
     */
    public final void refreshViews() {
        // The listener is removed from the old root before the walk and added to the new root
        // after it, so the tracker is registered on at most one root.
        if (rootView != null) {
            View rootView = this.rootView;
            // removeGlobalOnLayoutListener is the name of the same call before API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        // views stays empty when there is no activity or window, so clicks then match nothing.
        views.clear();
        if (activity != null) {
            if (activity.getWindow() != null) {
                this.rootView = activity.getWindow().getDecorView().getRootView();
                statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
                // The walk starts with empty path lists and uses the whole root height, from y 0,
                // as the clipping band.
                views = collectClickables(rootView, new ArrayList(), new ArrayList(), 0, rootView.getHeight());
                this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * 注销加速度传感器监听
     */
    protected final void unregisterSensor() {
        // Both fields are cleared, so a later code 30 on the worker registers a new listener.
        if (sensorListener != null && sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
            sensorManager = null;
        }
    }

    /**
     * 刷新点击事件列表
     */
    protected final void refreshClickTargets() {
        // With no configured targets, the method returns before touching delegates, and
        // clickTargets keeps its previous contents.
        if (ActionStore.getInstance().getList().size() == 0) {
            return;
        }
        int size = views.size();
        for (int i = 0; i < size; ++i) {
            ViewInfo viewInfo = (ViewInfo) views.get(i);
            View view = viewInfo.view;
            View.AccessibilityDelegate delegate = ViewTracker.readAccessibilityDelegate(view);
            // 初始化委托代理
            if (delegate != null) {
                // An AccessibilityProxy left from an earlier pass becomes the shared delegate
                // instead of being stored as an original, so events are not forwarded back to
                // itself. Any other delegate is stored per view so that AccessibilityProxy can
                // pass events on to it.
                if (delegate instanceof ViewTracker.AccessibilityProxy) {
                    this.delegate = (AccessibilityProxy) delegate;
                } else {
                    originalDelegates.put(view, delegate);
                }
            }
            // Every collected view gets the same shared delegate, which finds the clicked view's
            // ViewInfo by identity.
            view.setAccessibilityDelegate(this.delegate);
        }

        Activity activity = this.activity;
        List clickTargets = ActionStore.getInstance().getList();
        // 1. 更新点击目标
        if (activity != null) {
            // Targets are matched to the page by the activity's simple class name; targets for
            // other activities are left out of clickTargets.
            String activeName = activity.getClass().getSimpleName();
            this.clickTargets.clear();
            for (int i = 0, size2 = clickTargets.size(); i < size2; ++i) {
                ClickTarget clickTarget = (ClickTarget) clickTargets.get(i);
                if (activeName.equals(clickTarget.getPageName())) {
                    this.clickTargets.add(clickTarget);
                }
            }
        }
    }

    /**
     * Layout发生变化---回调刷新Views
     */
    @Override
    public final void onGlobalLayout() {
        if (AgentConfig.getInstance().isLogEnabled()) {
            Logger.logError("view has changed ");
        }
        // 发送视图变化通知
        Message screenShotChanged = mHandler.obtainMessage();
        // The message carries code 0, which ReportHandler uses only to refresh views and click
        // targets.
        mHandler.sendMessage(screenShotChanged);
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Each scroll callback goes first to the list's original listener, so the app still
        // receives it.
        if (originalScrollListeners.get(absListView) != null) {
            ((OnScrollListener) originalScrollListeners.get(absListView)).onScroll(absListView, i, i2, i3);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (originalScrollListeners.get(absListView) != null) {
            ((OnScrollListener) originalScrollListeners.get(absListView)).onScrollStateChanged(absListView, i);
        }

        switch (i) {
            // Views are refreshed only when a scroll comes to rest; flings and touch scrolls send
            // nothing.
            case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态（停止滑动 通知）
                if (AgentConfig.getInstance().isLogEnabled()) {
                    Logger.logError("scroll finish");
                }
                Message screenShotChanged = mHandler.obtainMessage();
                mHandler.sendMessage(screenShotChanged);
                break;
            case OnScrollListener.SCROLL_STATE_FLING:// 惯性滚动（什么都不做）
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 正在滚动（什么都不做）
                break;
            default:
                break;
        }
    }

    /**
     * 利用核心代理拓展事件监听，攫取AccessibilityEvent数据
     */
    final class AccessibilityProxy extends View.AccessibilityDelegate {
        /**
         * Runs the framework behaviour, then forwards the event to the view's original delegate,
         * except for delegates whose class name contains one excluded package. On a click, it
         * finds the ViewInfo whose view is the host and reports the target whose id equals that
         * view's key.
         */
        @Override
        public final void sendAccessibilityEvent(View host, int eventType) {
            super.sendAccessibilityEvent(host, eventType);

            // 1. 将监听事件继续向下分发
            if (originalDelegates.containsKey(host) && originalDelegates.get(host) != null
                    && !originalDelegates.get(host).getClass().getName().contains("com.tendcloud.tenddata")) {
                ((View.AccessibilityDelegate) originalDelegates.get(host)).sendAccessibilityEvent(host, eventType);
            }

            // 2. 仅处理视图点击事件
            switch (eventType) {
                case AccessibilityEvent.TYPE_VIEW_CLICKED:
                    // An empty key means the host is not among the collected views, for example a
                    // view added since the last refresh, and the click is ignored.
                    String viewHashCode = "";
                    ViewInfo viewInfo = null;
                    for (int i = 0; i < views.size(); i++) {
                        ViewInfo compareInfo = (ViewInfo) views.get(i);
                        if (host == compareInfo.view) {
                            viewHashCode = compareInfo.hashId;
                            viewInfo = compareInfo;
                            break;
                        }
                    }
                    if (viewHashCode.equals("") || viewInfo == null) {
                        return;
                    }
                    // 点击到了，遍历点击事件，比对一致，发送消息
                    for (int i = 0; i < clickTargets.size(); i++) {
                        ClickTarget clickTarget = (ClickTarget) clickTargets.get(i);
                        if (viewHashCode.equals(clickTarget.getId())) {
                            reportClick(clickTarget, viewInfo);
                            // Only the first matching target is reported.
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
