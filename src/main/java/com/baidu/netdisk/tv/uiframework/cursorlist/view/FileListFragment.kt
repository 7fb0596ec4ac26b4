/*
 * Renders a cursor-backed file list for a TV screen and switches between a loading animation, an
 * empty card, a filtered-empty cover and the list itself, while keeping D-pad focus in sensible
 * places across reloads. onCreate builds a CursorListViewModel from the Builder's settings, and
 * onCreateView inflates the views, creates the FocusKeeper, sets up the list and then subscribes
 * to the view model's LiveData, so the view model has to exist before the view is built. Each
 * cursor from currentCursorLiveData is swapped into the adapter, and the page state is recomputed
 * from four loading flags. Focus is then either restored, when the same directory was reloaded, or
 * dropped, when the directory changed. The refresh-focus fields are shared by that observer, the
 * child-attach listener and the global focus listener, and subclasses are instantiated
 * reflectively through Builder.build.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.ui.BaseFragment
import com.baidu.netdisk.filelist.preload.FileListPreloadListener
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.tv.uiframework.databinding.FragmentFileListBinding
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.UseCaseRouter
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CompositeBottomBarFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.EmptyStateSwitcher
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.BottomBar
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListHeaderContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListTopBarContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionPresenter
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.SelectionFunctionPresenter
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.uiframework.lottieassets.FrameAssetCache
import com.baidu.netdisk.tv.uiframework.lottieassets.LottieImageDelegate
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bumptech.glide.Glide

/**
 * 文件列表页，负责以下几种页面状态的渲染：
 * 1. 加载（Loading）：数据回来前的加载页；
 * 2. 无数据（Empty）：数据回来后该层有 0 条 item 的托底页；
 * 3. 有数据（Normal）：列表正常态；
 * 4. 下拉刷新（PullToRefresh）：列表的下拉刷新状态。
 */
@Tag("FileListFragment")
abstract class FileListFragment<MODEL> protected constructor(
    private val builder: Builder<MODEL>
) : BaseFragment() {

    /**
     * Assigned in onCreateView; every method that touches a view assumes onCreateView has already
     * run.
     */
    internal lateinit var binding: FragmentFileListBinding
    /**
     * Stays null when onCreate runs without an activity, and every lifecycle forward below goes
     * through ?. on it.
     */
    var viewModel: CursorListViewModel<MODEL>? = null
    /**
     * Created together with viewModel in onCreate, wrapping this fragment and the same model.
     */
    var fileListFacade: FragmentBinder<MODEL>? = null

    /**
     * Starts without a cursor; onListDataChanged swaps each loaded cursor in.
     */
    internal val listAdapter = CursorCardAdapter<MODEL>(null)

    private val listLayoutFactory: IListLayoutFactory<MODEL> = builder.listLayoutFactory
    private val bottomSelectionView: ISelectionFunctionView<MODEL>? = builder.bottomSelectionView
    private val headerManager: ListHeaderContainer = builder.headerManager
    private val topBarFactory: ListTopBarContainer = builder.topBarFactory
    /**
     * Built per fragment instead of coming from the Builder, and used only by the
     * bottomDataLiveData observer.
     */
    private val bottomBarFactory: CompositeBottomBarFactory = CompositeBottomBarFactory()

    /**
     * Assigned in initRecyclerView, which onCreateView runs before subscribeUi, whose cursor
     * observer calls reset on it.
     */
    private lateinit var fileListPreloadListener: FileListPreloadListener
    /**
     * Assigned in subscribeUi only when viewModel is non-null, and read directly by
     * onActivityResult.
     */
    private lateinit var selectionFunctionPresenter: ISelectionFunctionPresenter<MODEL>

    /**
     * Created in onCreateView for the list; the cursor observer saves and restores focus through
     * it around a same-directory reload.
     */
    private var focusKeeper: FocusKeeper? = null
    /**
     * Last non-null focus target anywhere in the window; shouldAutoFocus falls back to it when the
     * activity currently has no focused view.
     */
    private var lastFocusedView: View? = null
    /**
     * True when a reload of the same non-empty directory began while a view inside the list had
     * focus.
     */
    private var refreshStartedWithFocusInside: Boolean = false
    /**
     * The view that was focused inside the list when such a reload began.
     */
    private var refreshFocusedView: View? = null
    /**
     * Set when the user navigates away during a pending restore; it blocks the focus request in
     * the child-attach listener until the next cursor arrives and resets it.
     */
    private var refreshFocusCancelled: Boolean = false
    /**
     * Incremented for each cursor; each layout listener captures the value so that only the latest
     * data change's first layout clears the restore state.
     */
    internal var focusRefreshGeneration: Long = 0L

    /**
     * Path (first of the cursor pair) of the directory shown last; an equal path with a non-empty
     * previous cursor marks a reload of the same directory.
     */
    private var lastDataPath: String? = null
    /**
     * Window size in items handed to FileListPreloadListener.setupPreload.
     */
    private val preloadSize = 20

    /**
     * 搜索信息：搜索词与来源
     */
    var searchInfo: Pair<String, String>? = null
    val searchInfoLiveData = MutableLiveData<Pair<String?, String?>>()

    /**
     * Whether the list takes focus by itself when it shows.
     */
    fun setFileListAutoFocus(autoFocus: Boolean) {
        // Has no effect before onCreate or when no view model could be built.
        viewModel?.fileListAutoFocus = autoFocus
    }

    /**
     * 焦点离开列表时取消刷新后的焦点恢复，并记录最近获得焦点的 view
     */
    internal val globalFocusListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        if (newFocus != null && !FocusKeeper.isDescendant(newFocus, binding.listRecyclerView)) {
            // Focus leaving the list counts as navigation only when a previous focus existed and
            // the list is not mid-layout, because a layout pass can move focus on its own.
            if (!binding.listRecyclerView.isComputingLayout && oldFocus != null) {
                cancelRefreshFocusForNavigation()
            }
        }
        if (newFocus != null) {
            // Null focus is ignored, so lastFocusedView keeps the last real target for
            // shouldAutoFocus.
            lastFocusedView = newFocus
        }
        // FocusKeeper sees every change, including a null new focus.
        focusKeeper?.onFocusChanged(newFocus)
    }

    /**
     * Clears the pending restore but leaves refreshFocusCancelled alone; only the cursor observer
     * resets that flag.
     */
    internal fun cancelRefreshFocus() {
        refreshStartedWithFocusInside = false
        refreshFocusedView = null
    }

    private fun cancelRefreshFocusForNavigation() {
        // Marks the restore as cancelled only if one was pending, so moving around outside a
        // reload does not suppress later focus requests.
        if (refreshStartedWithFocusInside) {
            refreshFocusCancelled = true
        }
        cancelRefreshFocus()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        d("onCreate")
        activity?.let {
            // The view model receives this fragment, the host activity and the Builder's router,
            // config and select listener.
            val model = CursorListViewModel(this, it, builder.useCaseRouter, builder.fileListConfig, builder.itemSelectListener)
            viewModel = model
            // Arguments are read into the model before the binder wraps it.
            model.initArguments(arguments)
            fileListFacade = FragmentBinder(this, model)
        }
    }

    /**
     * The order matters: focusKeeper must exist before the listeners set up in initUi use it, and
     * initUi must run before subscribeUi, which resets fileListPreloadListener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFileListBinding.inflate(inflater, container, false)
        val recyclerView : RecyclerView = binding.listRecyclerView
        @Suppress("UNCHECKED_CAST")
        focusKeeper = FocusKeeper(recyclerView, viewModel as CursorListViewModel<Any>)
        initUi()
        registerListeners()
        subscribeUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel?.apply {
            onViewCreated()
            // Opens the directory passed as the "EXTRA_DIRECTORY" parcelable argument, which may
            // be null, once the view hierarchy exists.
            onDirectoryClick(arguments?.getParcelable("EXTRA_DIRECTORY"), null)
        }
    }

    override fun onStart() {
        super.onStart()

        // Each lifecycle callback is forwarded to the view model after super.
        viewModel?.onViewStarted()
    }

    override fun onResume() {
        super.onResume()

        viewModel?.onViewResumed()
    }

    override fun onPause() {
        super.onPause()

        viewModel?.onViewPaused()
    }

    override fun onStop() {
        super.onStop()

        viewModel?.onViewStopped()
    }

    override fun onDestroyView() {
        // Drops the restore state, the navigation listener and the last focused view, so nothing
        // from the destroyed hierarchy is held.
        cancelRefreshFocus()
        binding.listRecyclerView.setNavigationKeyListener(null)
        lastFocusedView = null

        super.onDestroyView()

        // Runs after super.onDestroyView.
        unregisterListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.onViewDestroyed()

        // Clears the shared image loader's memory cache when the fragment is destroyed.
        ImageLoader.getInstance().clearMemoryCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // A hidden fragment must not pull focus back when its reload finishes.
            cancelRefreshFocus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the selection presenter and the view model receive every result.
        selectionFunctionPresenter.onActivityResult(requestCode, resultCode, data)

        viewModel?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackKeyPressed(): Boolean {
        // Back is consumed only when the view model handled it and the fragment is visible; a
        // handled back on a hidden fragment returns false.
        return if (viewModel?.back() ?: false) {
            isVisible
        } else {
           false
        }
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
    }

    /**
     * 初始化UI
     */
    private fun initUi() {
        // The empty card, list, fast scroll and selection bar are set up in this order.
        initEmptyView()

        initRecyclerView()

        initFastScroll()

        initSelectionBar()
    }

    /**
     * 初始化空布局
     */
    private fun initEmptyView() {
        val activity = activity ?: return
        // The card comes from the registered "ui_framework" service; if it is missing or of
        // another type, no empty card is added.
        val uiFramework = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
        val emptyView = uiFramework?.createCardView(
            activity,
            resources.getDrawable(R.drawable.filelist_video_empty_icon),
            getString(R.string.filelist_empty_title),
            getString(R.string.filelist_empty_subtitle),
            getString(R.string.filelist_empty_refresh_button),
            View.OnClickListener {
                // The card's refresh button reloads with the same refresh(true) call that
                // pull-to-refresh uses.
                viewModel?.refresh(true)
            },
            "",
            View.OnClickListener { },
            null,
            View.OnClickListener { },
            false
        )
        d("emptyfocus:${viewModel?.fileListAutoFocus}")
        // Without a service-built card the empty container stays without content.
        emptyView ?: return
        binding.emptyContainer.addView(emptyView)
    }

    private fun initSelectionBar() {
        val layoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Nothing is added when no selection view was supplied or it has no view.
        val view = bottomSelectionView?.getView() ?: return
        binding.bottomSelectionViewContainer.addView(view, layoutParam)
    }

    /**
     * 初始化列表，下拉刷新
     */
    private fun initRecyclerView() {
        val recyclerView: FileListRecyclerView = binding.listRecyclerView
        // Any navigation key handled by the list counts as the user moving, and it cancels a
        // pending restore.
        recyclerView.setNavigationKeyListener {
            cancelRefreshFocusForNavigation()
        }
        // With no item animator, notifyItemChanged and notifyDataSetChanged apply at once without
        // animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = listAdapter
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        // Pull-to-refresh records the event on the tracker before reloading.
        recyclerView.setOnRefreshListener {
            viewModel?.apply {
                tracker.onRefresh()
                refresh(true)
            }
        }

        recyclerView.setmNeedContainer(true)
        // The starting value comes from config; the selection observer turns it off while items
        // are selected.
        recyclerView.refreshEnabled = builder.fileListConfig.allowPullDown
        recyclerView.setRefreshHeaderView(R.layout.file_list_refresh_header)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val viewModel = viewModel ?: return

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is GridLayoutManager) {
                    // Position shifted by 2 as in the linear branch; the header counts as shown
                    // while the shifted position is in the first row, e.g. with 4 spans a first
                    // visible 5 gives 3 (shown) and 6 gives 4 (hidden).
                    val first = layoutManager.findFirstVisibleItemPosition() - 2
                    viewModel.headerLiveData.value = first < layoutManager.spanCount || first == RecyclerView.NO_POSITION
                } else if (layoutManager is LinearLayoutManager) {
                    // With a linear layout the list is at the top while the adjusted first
                    // position is at most 0: a row before the items or the first item.
                    val first = layoutManager.findFirstVisibleItemPosition() - 2
                    viewModel.headerLiveData.value = first <= 0 || first == RecyclerView.NO_POSITION
                } else {
                    // Any other layout manager always reports the header as shown.
                    viewModel.headerLiveData.value = true
                }
                calculateFloatingCategory(viewModel, binding)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Image loads are paused while the list moves and resumed when it settles, so rows
                // that only fly past start no requests.
                val glide = Glide.with(BaseApplication.mContext)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    glide.resumeRequests()
                } else {
                    glide.pauseRequests()
                }
            }
        })

        fileListPreloadListener = FileListPreloadListener(recyclerView)
        // The listener reports adapter positions; getRealItemPosition maps them to cursor
        // positions and drops negative results, and a null range passes through as null.
        fileListPreloadListener.setupPreload(preloadSize) { preloadRange, recyclableRange ->
            val realPreloadRange = preloadRange?.map {
                recyclerView.getRealItemPosition(it)
            }?.filter { it >= 0 }
            val realRecyclableRange = recyclableRange?.map {
                recyclerView.getRealItemPosition(it)
            }?.filter { it >= 0 }
            viewModel?.preloadItems(realPreloadRange, realRecyclableRange)
        }

        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                d("onChildViewAttachedToWindow")
                // Only a fragment visible to the user takes focus for an attached row.
                if (!userVisibleHint) return
                // A row's tag holds its position; views without an Int tag are skipped.
                val position = view.tag as? Int ?: return
                // focus() is the pending focus position from the state; -1 means there is none.
                val focusedPosition = viewModel?.stateLiveData?.value?.focus() ?: return

                if (focusedPosition >= 0 && position == focusedPosition) {
                    val focusedView = refreshFocusedView
                    // True when no in-list reload is pending, no view was recorded, or the
                    // recorded view still has focus; false means that view lost focus while the
                    // list rebound.
                    val shouldRestoreFocus = !refreshStartedWithFocusInside ||
                        focusedView == null || focusedView.hasFocus()

                    // The saved view and restore state are dropped first, so FocusKeeper does not
                    // restore focus to a second view as well.
                    focusKeeper?.clearSavedView()
                    cancelRefreshFocus()

                    // Focus is taken unless the user navigated away, and then only when the
                    // recorded view lost focus or auto focus applies, e.g. a pending reload whose
                    // old view lost focus moves focus to this row.
                    if (!refreshFocusCancelled &&
                        (!shouldRestoreFocus || (isFirstDirAutoFocus() && shouldAutoFocus()))
                    ) {
                        view.requestFocus()
                    }

                    // The pending position is consumed, so later attaches of the same row do not
                    // grab focus again.
                    viewModel?.stateLiveData?.value?.setFocus(-1)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })

        // 列表挂载到窗口期间监听全局焦点变化
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                recyclerView.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                recyclerView.viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusListener)
            }
        })

        // The cards report a click with the file and whether it is a directory (the renderers'
        // onItemSelected), which the view model enters or opens.
        listAdapter.onItemSelected = { viewId, position, model, isDirectory ->
            viewModel?.onItemClick(viewId, position, model, getScrollPosition(), isDirectory)
        }

        // Focus-mode clicks derive the directory flag from CloudFile; any other model is treated
        // as a file.
        listAdapter.onItemClick = { viewType, position, model ->
            viewModel?.apply {
                val directory = (model as? CloudFile)?.isDirectory() ?: false
                onItemClick(viewType, position, model, getScrollPosition(), directory)
            }
        }
    }


    private fun initFastScroll(){
        //初始化FastScroll
        FastScrollHelper(this, binding.listRecyclerView)
    }

    /*
     * 更新UI
     */

    private fun subscribeUi() {
        // Every observer is bound to viewLifecycleOwner, so all of them stop when the view is
        // destroyed.
        viewModel?.let { model ->
            selectionFunctionPresenter = SelectionFunctionPresenter<MODEL>(model, listOfNotNull(bottomSelectionView))

            // 目录变化
            model.stateLiveData.observe(viewLifecycleOwner){ cursorState ->
                cursorState ?: return@observe

                // Each state change recomputes the floating category and hands its change listener
                // to the adapter.
                calculateFloatingCategory(model, binding)
                @Suppress("UNCHECKED_CAST")
                listAdapter.setChangeListenerValue(cursorState.changeListener as CursorList.CursorChangeListener<MODEL, *>?)
            }

            // 列表数据
            model.currentCursorLiveData.observe(viewLifecycleOwner){ dataPair ->
                // 重置预加载监听
                fileListPreloadListener.reset()

                // 判断当前目录数据是否为空, 用于在加载数据后重新获取焦点。
                val size = listAdapter.cursor?.count ?: 0

                // A new cursor starts a fresh restore round: old state is cleared, the cancel flag
                // is reset and the generation advances.
                cancelRefreshFocus()
                refreshFocusCancelled = false
                focusRefreshGeneration += 1
                val generation = focusRefreshGeneration

                // Same path and a non-empty previous list means a reload, e.g. "/a" shown with 10
                // rows and "/a" arriving again; "/a" then "/b" is a directory change.
                if (dataPair.first != null && lastDataPath == dataPair.first && size != 0) {
                    // 刷新当前目录时，保存焦点以便数据回来后恢复
                    focusKeeper?.saveFocus()

                    val focusedView = model.activity.currentFocus
                    // The reload is marked as started with focus inside only when the activity's
                    // focused view lies in the list.
                    refreshStartedWithFocusInside = if (focusedView != null &&
                        FocusKeeper.isDescendant(focusedView, binding.listRecyclerView)) {
                        refreshFocusedView = focusedView
                        true
                    } else {
                        false
                    }
                }

                val recyclerView = binding.listRecyclerView
                /**
                 * 数据变化后的首次布局完成时结束本轮焦点恢复
                 */
                val layoutChangeListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // listener执行后把自身remove
                        v.removeOnLayoutChangeListener(this)
                        // A listener left from an older cursor only removes itself.
                        if (generation != focusRefreshGeneration) {
                            return
                        }
                        cancelRefreshFocus()
                    }
                }

                // The listener ends this round's restore on the first layout after the new data is
                // bound.
                recyclerView.addOnLayoutChangeListener(layoutChangeListener)

                // 数据改变后更新列表数据
                onListDataChanged(dataPair.second, model)

                // 同时通知viewModel当前数据已加载
                model.onLoadFinished()
                // An empty result leaves no row to restore focus to.
                val emptyAfterReload = listAdapter.cursor?.count == 0
                if (emptyAfterReload) {
                    cancelRefreshFocus()
                }

                // A null path leaves lastDataPath unchanged, so the next cursor is compared with
                // the older path.
                if (dataPair.first != null && lastDataPath != dataPair.first) {
                    // 目录变化时不恢复焦点
                    lastDataPath = dataPair.first
                    cancelRefreshFocus()
                } else if(dataPair.first != null && lastDataPath == dataPair.first && size != 0){
                    // With a pending focus position the child-attach listener places focus, so the
                    // saved view is dropped and restoreFocus has nothing to restore.
                    if(model.stateLiveData.value?.focus() != RecyclerView.NO_POSITION){
                        focusKeeper?.clearSavedView()
                    }
                    focusKeeper?.restoreFocus()
                }

                // The saved view is cleared after every cursor, whichever branch ran.
                focusKeeper?.clearSavedView()
            }

            // 焦点项变化 更新焦点项
            model.focusPositionLiveData.observe(viewLifecycleOwner){ position ->
                val pos= model.focusPositionLiveData.value
                if(pos==null || pos==RecyclerView.NO_POSITION)
                    listAdapter.notifyDataSetChanged()
                else if (pos<listAdapter.itemCount)
                    listAdapter.notifyItemChanged(pos)
            }

            // Each flag change recomputes the page state from the adapter's current item count.
            model.isCacheLoading.observe(viewLifecycleOwner){
                d("setEmptyViewState   isCacheLoading:$it   ${model.javaClass.name}")
                setEmptyViewState(listAdapter.itemCount, model)
            }

            model.refreshLiveData.observe(viewLifecycleOwner){
                d("setEmptyViewState   isRefreshingByUser:$it  ${model.javaClass.name}")
                setEmptyViewState(listAdapter.itemCount, model)
            }

            // Only logs; its value is read when another change calls setEmptyViewState.
            model.isDataLoading.observe(viewLifecycleOwner){
                d("isDataLoading   finish    $it  ${model.javaClass.name}")

            }

            model.loadingLiveData.observe(viewLifecycleOwner){
                d("isDataLoading   isSettingUpDirectory    $it  ${model.javaClass.name}")
                setEmptyViewState(listAdapter.itemCount, model)
            }

            // 滚动请求
            model.scrollLiveData.observe(viewLifecycleOwner){ position ->
                position ?: return@observe

                // Scroll requests carry a position and pixel offset as returned by
                // getScrollPosition.
                scrollToPosition(position)
            }

            // 布局变化
            model.activityLiveData.observe(viewLifecycleOwner){ layoutId ->
                layoutId ?: return@observe

                // A layout switch captures the scroll position, binds the new layout, rebinds all
                // rows and scrolls back to the same item.
                val position = getScrollPosition()
                getLayoutTypeById(layoutId)?.bind(binding.listRecyclerView, listAdapter)
                listAdapter.notifyDataSetChanged()
                scrollToPosition(position)
            }

            // 刷新状态变化
            model.refreshLiveData.observe(viewLifecycleOwner){
                // A second observer on the same LiveData drives the refresh spinner; a null value
                // stops it.
                binding.listRecyclerView.isRefreshing = it ?: false
            }

            // 标准Header变化
            model.sectionListLiveData.observe(viewLifecycleOwner){ headers ->
                binding.listRecyclerView.removeAllStandaloneHeader()
                binding.emptyHeaders.removeAllViews()
                @Suppress("UNCHECKED_CAST")
                (headers as List<CursorExtraView<Any>>?)?.forEach {
                    binding.listRecyclerView.addStandaloneHeader(headerManager.createHeaderView(it, this))
                    if(it.isLayoutAdaptive()){
                        headerManager.createEmptyView(it, this)?.let { view -> binding.emptyHeaders.addView(view) }
                    }
                }
            }

            // 顶部工具栏变化
            model.sectionContentDataMap.observe(viewLifecycleOwner){ items ->
                binding.topBarLayout.removeAllViews()
                // The top bar is made visible as soon as one item arrives; factory results of null
                // are skipped.
                items?.forEach {
                    binding.topBarLayout.visibility = View.VISIBLE
                    @Suppress("UNCHECKED_CAST")
                    topBarFactory.createView(it.value as CursorExtraItem<Any>, this)?.let { view -> binding.topBarLayout.addView(view) }
                }
            }

            // 底部工具栏变化
            model.bottomDataLiveData.observe(viewLifecycleOwner){ items ->
                binding.bottomBarLayout.removeAllViews()
                // The bottom bar is rebuilt from scratch on each emission, skipping items the
                // factory returns null for.
                items?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    bottomBarFactory.createView(it.value as BottomBar<Any>, this)?.let { view -> binding.bottomBarLayout.addView(view) }
                }
            }

            // 底部浮层
            val selection = model.selectionStore
            selection.selectedIndexes.observe(viewLifecycleOwner){ positions ->
                positions ?: return@observe
                val count = positions.size

                // The adapter gets the selected count and indexes, then every row is rebound to
                // show its selection state.
                listAdapter.pendingPosition = count
                listAdapter.selectedPositions = positions
                listAdapter.notifyDataSetChanged()

                // Pull-to-refresh is off while anything is selected and returns to the configured
                // value when the selection is empty.
                if (count == 0) {
                    binding.listRecyclerView.refreshEnabled = builder.fileListConfig.allowPullDown
                } else {
                    binding.listRecyclerView.refreshEnabled = false
                }
            }

            selection.selectionStateLiveData.observe(viewLifecycleOwner){ state ->
                if (state != null && state != 0) {
                    bottomSelectionView?.show()
                } else {
                    bottomSelectionView?.hide()
                }
            }
        }
    }

    private fun onListDataChanged(cursor: CloudFileCursor<MODEL>?, viewModel: CursorListViewModel<MODEL>) {
        listAdapter.swapCursor(cursor)
        val count = cursor?.count ?: 0
        d("setEmptyViewState  count:$count   ${this.javaClass.name}")
        // The page state uses the new cursor's count, where 0 also stands for a null cursor.
        setEmptyViewState(count, viewModel)
    }

    private fun setEmptyViewState(count: Int, viewModel: CursorListViewModel<MODEL>) {
        val isDataLoading = viewModel.isDataLoading.value ?: false
        val isCacheLoading = viewModel.isCacheLoading.value ?: false
        val isSettingUpDir = viewModel.loadingLiveData.value ?: false
        val isRefreshByUser = viewModel.refreshLiveData.value?:false

        d("pageState:: count${count},$isDataLoading,$isCacheLoading,$isSettingUpDir,$isRefreshByUser    ${this.javaClass.name}")
        // A directory setup or a user refresh shows the loading page whatever the count; otherwise
        // a non-empty list is shown, and an empty one shows loading while cache loading runs, or
        // data loading runs before DiffConfig succeeded, else the empty page.
        if(!isSettingUpDir && !isRefreshByUser) {
            if (count != 0) {
                // 列表不为空，显示列表
                showList()
                hideLoadingPage()
                d("showList    ${this.javaClass.name}")
            }else if(count == 0 && (isCacheLoading || (isDataLoading && !DiffConfig.isSuccessful()))) {
                // 列表为空但仍在加载时显示loadingPage
                showLoadingPage()
                d("loading  else    ${this.javaClass.name}")
            }
            else {
                // 列表为空，显示空提示view
                d("showEmpty     ${this.javaClass.name}")
                showEmpty(viewModel)
                hideLoadingPage()
            }
        }else{
            showLoadingPage()
            d("showLoadingPage   ${this.javaClass.name}")
        }
    }

    private fun showList() {
        binding.loadingContainer.visibility = View.GONE
        binding.emptyContainer.visibility = View.GONE
        binding.coverContainer.visibility = View.GONE
        binding.listRecyclerView.visibility = View.VISIBLE
        binding.emptyHeaders.visibility = View.GONE
        binding.emptyView.getmLottieAnimationView().cancelAnimation()
        // If the loading animation held focus, focus moves to the list so it is not lost when the
        // animation is hidden.
        if (binding.loadingLottie.hasFocus() && isFirstDirAutoFocus() && shouldAutoFocus()) {
            binding.listRecyclerView.requestFocusSelf()
        }

        // The optional state callbacks hear each switch to the normal list.
        builder.stateCallbacks?.showNormalList?.invoke()
    }

    fun getListView(): FileListRecyclerView {
        return binding.listRecyclerView
    }

    fun getEmptyBtn(): View? {
        // Returns null when the empty card has no left button.
        return binding.emptyContainer.findViewById(R.id.button_left)
    }

    private fun showEmpty(viewModel: CursorListViewModel<MODEL>) {
        val emptyView = binding.emptyView
        viewModel.onEmptyViewShown(emptyView)
        binding.emptyView.getmLottieAnimationView().cancelAnimation()
        // 有筛选条件时展示另一个空布局
        val cursorState = viewModel.stateLiveData.value
        // A non-zero filter type shows the cover container instead of the plain empty card.
        val filterIndex = cursorState?.filter()?.type ?: 0
        if(filterIndex!=0){
            binding.emptyContainer.visibility = View.GONE
            binding.coverContainer.visibility = View.VISIBLE
        }else{
            binding.emptyContainer.visibility = View.VISIBLE
            binding.coverContainer.visibility = View.GONE
        }
        binding.loadingContainer.visibility = View.GONE
        binding.listRecyclerView.visibility = View.GONE
        binding.emptyHeaders.visibility = View.VISIBLE
        d("emptyViewAutoFocus:${viewModel.fileListAutoFocus}, isVisible:$userVisibleHint, name:${this.javaClass.name}")
        if (viewModel.fileListAutoFocus && this.userVisibleHint &&
            isFirstDirAutoFocus() && shouldAutoFocus()) {
            // The left button takes focus, and its left and right targets point to itself so the
            // D-pad stays on it.
            val btn: View? = binding.emptyContainer.findViewById(R.id.button_left)
            btn?.requestFocus()
            binding.emptyContainer.findViewById<View>(R.id.button_left)?.nextFocusLeftId = R.id.button_left
            binding.emptyContainer.findViewById<View>(R.id.button_left)?.nextFocusRightId = R.id.button_left
        }
        builder.stateCallbacks?.showEmpty?.invoke()
    }

    private fun isFirstDirAutoFocus(): Boolean {
        // False when there is no view model.
        return viewModel?.fileListAutoFocus ?: false
    }

    private fun shouldAutoFocus(): Boolean {
        val currentFocus = activity?.currentFocus
        // True when focus is inside this fragment's root; when nothing has focus, the last known
        // focus decides, and with no record at all it is allowed.
        if (currentFocus != null) {
            return currentFocus == binding.root || FocusKeeper.isDescendant(currentFocus, binding.root)
        }

        val savedFocus = lastFocusedView ?: return true
        return savedFocus == binding.root || FocusKeeper.isDescendant(savedFocus, binding.root)
    }

    fun showLoading() {
        // A false or missing "key_cloud_file_database_upgraded" preference shows the database
        // upgrade hint instead of the plain loading text.
        val loadingShown = if (AppConfig.getPrefs().getBoolean("key_cloud_file_database_upgraded", false))
            R.string.filelist_loading
        else
            R.string.cloud_file_database_upgrade_hint
        binding.emptyView.setLoading(loadingShown)
        binding.loadingContainer.visibility = View.VISIBLE
        // Only this request depends on the condition; the visibility changes below always run.
        if (isFirstDirAutoFocus() && shouldAutoFocus())
        binding.loadingContainer.requestFocus()
        binding.emptyContainer.visibility = View.GONE
        binding.coverContainer.visibility = View.GONE
        binding.listRecyclerView.visibility = View.GONE
        binding.emptyHeaders.visibility = View.VISIBLE
    }

    protected open fun showLoadingPage() {
        val style = viewModel?.activityLiveData?.value
        // Style 2 selects the list animation and frame folder; any other or missing style uses the
        // grid ones.
        val folder = if (style == 2) "file_list_loading_images" else "file_grid_loading_images"

        val animUrl = if (style == 2) {
            "https://cdn.example/anim/file_list_loading_data.json"
        } else {
            "https://cdn.example/anim/file_grid_loading_data.json"
        }

        binding.loadingLottie.apply {
            setAnimationFromUrl(animUrl)
            // Frames of the animation are loaded from the selected asset folder.
            setImageAssetDelegate(LottieImageDelegate(requireContext(), folder))

            visibility = View.VISIBLE
            if (isFirstDirAutoFocus() && shouldAutoFocus()) {
                requestFocus()
            }

            // The animation plays only once the frame folder has been downloaded.
            FrameAssetCache.ensureDownloaded(requireContext(), folder) {
                binding.loadingLottie.playAnimation()
            }
        }

        binding.listRecyclerView.visibility = View.GONE
        binding.emptyContainer.visibility = View.GONE
        binding.coverContainer.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        // 仅在已有目录路径时上报loading事件
        viewModel?.currentCursorLiveData?.value?.first ?: return
        UBCStatistics.sendEvent("3777", "", "", "folder_page", "loading_disp", "")
    }

    protected open fun hideLoadingPage() {
        binding.loadingLottie.apply {
            visibility = View.GONE
            cancelAnimation()
        }
    }

    /*
     * 状态变化处理
     */

    private fun getLayoutTypeById(id: Int): ListSetup<MODEL>? {
        // Returns null for an id the factory does not know, and then no layout is bound.
        return  listLayoutFactory.getLayout(id)
    }

    private fun getScrollPosition() : Pair<Int, Int>{
        val layoutManager = binding.listRecyclerView.layoutManager
        // Non-linear managers report position 0; the offset is child 0's top in pixels, e.g. first
        // visible 12 with top -30 gives (12, -30).
        val position = if (layoutManager is LinearLayoutManager) {
            layoutManager.findFirstVisibleItemPosition()
        } else{
            0
        }

        val child = binding.listRecyclerView.getChildAt(0)
        val offset = if (child != null) {
            child.top
        } else {
            0
        }
        return position to offset
    }


    private fun scrollToPosition(position: Pair<Int, Int>) {
        if(position.first < 0 && position.first >= listAdapter.itemCount) return

        // Linear managers restore the pixel offset as well; other managers only the position.
        val layoutManager = binding.listRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position.first, position.second)
        }else{
            layoutManager?.scrollToPosition(position.first)
        }
        val triggerList = binding.listRecyclerView
        // Posted so that it runs after the scroll has been laid out, which makes the preload
        // listener handle the new visible range as if the list had stopped there.
        triggerList.post( java.lang.Runnable { fileListPreloadListener.onScrollStateChanged(triggerList,RecyclerView.SCROLL_STATE_IDLE) })
    }

    private fun calculateFloatingCategory(
        model: CursorListViewModel<MODEL>,
        binding: FragmentFileListBinding
    ) {
    }

    /*
     * Listener
     */
    private fun registerListeners() {
    }

    private fun unregisterListeners() {
    }

    override fun isObserveSkinChange(): Boolean {
        // Returning true makes this fragment receive skin change callbacks.
        return true
    }


    /**
     * Holds everything a list fragment needs and is handed to the subclass constructor.
     */
    class Builder<MODEL>(
        val fileListConfig: FragmentConfig,
        val useCaseRouter: UseCaseRouter,
        val listLayoutFactory: IListLayoutFactory<MODEL>,
        val bottomSelectionView: ISelectionFunctionView<MODEL>?,
        val headerManager: ListHeaderContainer,
        val topBarFactory: ListTopBarContainer,
        val stateCallbacks: EmptyStateSwitcher? = null,
        val itemSelectListener: ((MODEL, Boolean) -> Unit)? = null
    ){
        @Suppress("UNCHECKED_CAST")
        fun <F: FileListFragment<MODEL>> build(clazz: Class<F>): F{
            // Instantiates through the first public constructor of the class, which must take this
            // Builder as its only argument.
            return clazz.constructors[0].newInstance(this) as F
        }
    }
}
