/*
 * Shows a horizontal strip of images read from a cloud-file cursor, using an ImageBrowserViewModel
 * scoped to the host activity. Item clicks go to the view model's selectImage. The observed
 * currentIndex centers that item and marks it selected in the adapter. An empty cursor shows a
 * toast, then finishes the activity after five seconds. Each time currentSelectedView is assigned,
 * and on every global layout, its window position and size are published as selectedItemInfo.
 */
package com.baidu.netdisk.tv.image.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.image.R
import com.baidu.netdisk.tv.image.viewmodel.ImageBrowserViewModel
import com.baidu.netdisk.tv.image.databinding.ImageCollectionBinding
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.UiScale
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ImageCollectionFragment")
class ImageCollectionFragment : Fragment() {

    /**
     * Stays null if onCreateView runs without an activity, so every use below first checks for
     * null.
     */
    private var viewModel: ImageBrowserViewModel? = null

    private val listAdapter = ImageCollectionAdapter(this)

    /**
     * Assigning null clears selectedItemInfo. Assigning a view republishes its geometry at once.
     */
    var currentSelectedView: View? = null
        set(value) {
            field = value
            updateSelectedItemInfo()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ImageCollectionBinding.inflate(inflater, container, false)

        // Without an attached activity, the list is neither configured nor observed, but the
        // inflated root is still returned.
        activity?.let {
            viewModel = ViewModelProvider(it)[ImageBrowserViewModel::class.java]

            binding.recyclerView.apply {
                initList(this)
            }
            subscribeUi(binding)
        }
        return binding.root
    }

    private fun initList(recyclerView: RecyclerView) {
        recyclerView.apply {
            setPadding(0, UiScale.scaleDesignWidth(17), 0, UiScale.scaleDesignWidth(32))
            itemAnimator = null
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            layoutParams.height = UiScale.scaleDesignWidth(229)
        }

        listAdapter.setOnItemClickListener { _, position, _ ->
            viewModel?.apply {
                selectImage(position)
            }
        }
    }

    private fun subscribeUi(binding: ImageCollectionBinding) {
        viewModel?.apply {
            currentIndex.observe(viewLifecycleOwner) { positionValue ->
                if (positionValue < 0 || positionValue >= binding.recyclerView.adapter?.itemCount ?: 0) {
                    listAdapter.selectedPosition.value = -1
                    return@observe
                }
                moveItemToMiddle(binding.recyclerView, cursorLiveData.value, positionValue)
                listAdapter.selectedPosition.value = positionValue
            }

            cursorLiveData.observe(viewLifecycleOwner) {
                // Only an empty cursor triggers the toast and exit. A null cursor is still handed
                // to the adapter below.
                if (it != null && it.count == 0) {
                    activity?.let { fragmentActivity ->
                        (ServiceRegistry.services.get("ui_framework") as? IUiFrameworkService)?.showToast(
                            fragmentActivity,
                            resources.getString(R.string.image_not_ready)
                        )
                    }
                    // Nothing to show: leave the screen once the toast has been seen
                    view?.postDelayed({
                        activity?.finish()
                    }, 5000L)
                }
                listAdapter.swapCursor(it)
            }
        }

        // A layout pass can move the selected view without it being reassigned, so its geometry is
        // recomputed after every layout.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            updateSelectedItemInfo()
        }
    }

    private fun moveItemToMiddle(
        view: RecyclerView,
        cursor: CloudFileCursor<CloudFile>?,
        position: Int
    ) {
        // With no cursor, or a closed one, the item width can't be measured, so the list is left
        // where it is.
        if (cursor == null || cursor.isClosed) {
            return
        }

        if (cursor.moveToPosition(position)) {
            val file = cursor.currentItem()
            // Offsetting by half the screen minus half the item puts the item's center at the
            // screen's center. For example, screen 1920 and item 300 give 960 − 150 = 810.
            val itemWidth = listAdapter.calculateItemWidth(file)

            (view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                position,
                ScreenUtils.getScreenWidth() / 2 - itemWidth / 2
            )
        }
    }

    private fun updateSelectedItemInfo() {
        if (viewModel == null) {
            return
        }

        if (currentSelectedView == null) {
            viewModel!!.selectedItemInfo.value = null
        } else {
            // getLocationInWindow writes x into index 0 and y into index 1, which is why the list
            // reads index 1 first.
            val positions = IntArray(2)
            currentSelectedView!!.getLocationInWindow(positions)

            viewModel!!.selectedItemInfo.value =
                listOf(
                    positions[1], // top
                    positions[0], // left
                    currentSelectedView!!.width, // width
                    currentSelectedView!!.height // height
                )

            ("position: " + viewModel!!.selectedItemInfo.value).d()
        }
    }
}
