// Stands in for androidx.databinding.DataBindingUtil of the data binding runtime (not served):
// inflates a layout and binds it through the app's generated mappers (the app's root mapper and,
// recursively, the mappers each one depends on).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBindingUtil {

    /**
     * The app's root mapper first; the module mappers after it serve when the root is not built.
     */
    private static final String[] ROOT_MAPPERS = {
            "com.baidu.netdisk.tv.DataBinderMapperImpl",
            "com.baidu.netdisk.tv.uiframework.DataBinderMapperImpl",
            "com.baidu.netdisk.tv.video.DataBinderMapperImpl",
            "com.baidu.netdisk.tv.audio.DataBinderMapperImpl",
            "com.baidu.netdisk.tv.image.DataBinderMapperImpl",
            "com.baidu.netdisk.tv.media.DataBinderMapperImpl",
            "com.baidu.netdisk.tv.filelist.DataBinderMapperImpl",
            "com.baidu.netdisk.tv.personalcenter.DataBinderMapperImpl",
            "com.baidu.netdisk.home.DataBinderMapperImpl",
            "com.baidu.netdisk.welcome.DataBinderMapperImpl",
    };

    private static List<DataBinderMapper> sMappers;

    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            Set<Class<?>> seen = new HashSet<>();
            for (String name : ROOT_MAPPERS) {
                try {
                    add((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance(), mappers, seen);
                } catch (ReflectiveOperationException | LinkageError e) {
                    // this module is not in the build
                }
            }
            sMappers = mappers;
        }
        return sMappers;
    }

    private static void add(DataBinderMapper mapper, List<DataBinderMapper> mappers, Set<Class<?>> seen) {
        if (!seen.add(mapper.getClass())) {
            return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency, mappers, seen);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        // A layout that no mapper binds throws here, while the library's mapper gives null
        // instead.
        throw new IllegalArgumentException("no binding class for layout " + root.getResources().getResourceName(layoutId));
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToRoot;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToRoot);
        // Only the first view added to parent is bound, even when the layout adds several; the
        // library binds all the added views together through the View[] form.
        if (useChildren) {
            return bind(bindingComponent, parent.getChildAt(startChildren), layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(sDefaultComponent, content.getChildAt(content.getChildCount() - 1), layoutId);
    }
}
