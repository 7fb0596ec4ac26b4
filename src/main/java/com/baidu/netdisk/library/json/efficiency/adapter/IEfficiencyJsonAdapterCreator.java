/*
 * Builds the type adapter for one class from a Gson instance.
 */
package com.baidu.netdisk.library.json.efficiency.adapter;

import com.google.gson.Gson;

public interface IEfficiencyJsonAdapterCreator<D, T extends EfficientTypeAdapter<D>> {
    T create(Gson gson);
}
