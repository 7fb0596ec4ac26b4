package com.baidu.netdisk.tv.subtitle

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 字幕列表的布局：线性排列，方向由字幕面板设置（横向）。
 */
class SubTitleLayoutManager(context: Context) : LinearLayoutManager(context)
