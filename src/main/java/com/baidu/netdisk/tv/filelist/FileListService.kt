/*
 * Supplies file-list fragments under the service name file_list. Two factory lambdas turn a
 * fragment class name into a fragment built by the matching starter. Two direct methods build a
 * fragment without any name check.
 */
package com.baidu.netdisk.tv.filelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.bizinterface.IFileListService

/**
 * 文件列表相关app api
 */
class FileListService : IFileListService {
    /**
     * The lambda compares className with the fully qualified name of
     * OpenFileListFragmentWithoutBar. On a match it builds a new OpenFileListFragmentStarter for
     * that activity; any other name gives null.
     */
    override fun getListFragmentFactory(): (className: String, FragmentActivity) -> Fragment? {
        return { className, activity ->
            when (className) {
                OpenFileListFragmentStarter.OpenFileListFragmentWithoutBar::class.java.name -> OpenFileListFragmentStarter(
                    activity
                ).createFragment()

                else -> null
            }
        }
    }

    /**
     * Same pattern, keyed on the name of FileTabListFragmentStarter.FileTabListFragment.
     */
    override fun getGridFragmentFactory(): (className: String, FragmentActivity) -> Fragment? {
        return { className, activity ->
            when (className) {
                FileTabListFragmentStarter.FileTabListFragment::class.java.name -> FileTabListFragmentStarter(activity).createFragment()
                else -> null
            }
        }
    }

    /**
     * newFileListFragment uses FileTabListFragmentStarter and newFileGridFragment uses
     * OpenFileListFragmentStarter.
     */
    override fun newFileListFragment(activity: FragmentActivity): Fragment {
        return FileTabListFragmentStarter(activity).createFragment()
    }

    override fun newFileGridFragment(activity: FragmentActivity): Fragment {
        return OpenFileListFragmentStarter(activity).createFragment()
    }

    override fun serviceName(): String {
        return "file_list"
    }

}
