/*
 * Builds views by reflection for the inflater and passes each view it built to every intercept, in
 * the order the intercepts were added. Tags it returns null for are left to the inflater and never
 * reach the intercepts. Constructors are cached by class name in a static map shared by all
 * instances.
 */
package com.bralatec.themeskin.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布局解析工厂：自己创建View，再交给各拦截器（如换肤）处理
 */
public class LayoutInflaterFactory implements LayoutInflater.Factory2 {

    private static final String FRAGMENT_CONTAINER = "androidx.fragment.app.FragmentContainerView";

    /**
     * Bare names try these prefixes in order, and the first class found wins: "View" misses
     * android.widget and is found in android.view.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private static final Map<String, Constructor<? extends View>> sConstructors = new HashMap<>();

    private final List<LayoutInflaterIntercept> mIntercepts = new ArrayList<>();

    public void addIntercept(LayoutInflaterIntercept intercept) {
        // An intercept added twice still runs only once per view.
        if (!mIntercepts.contains(intercept)) {
            mIntercepts.add(intercept);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(name, context, attrs);
        if (view != null) {
            for (LayoutInflaterIntercept intercept : mIntercepts) {
                intercept.intercept(view, context, attrs);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Returns null for tags it cannot build (fragment, view, a fragment container), leaving them to
     * the inflater.
     */
    private View createView(String name, Context context, AttributeSet attrs) {
        // A fragment container needs the activity's fragment manager: the activity's own factory
        // builds it.
        if (FRAGMENT_CONTAINER.equals(name)) {
            return null;
        }
        // A dotted name is a full class name and is tried once, with no prefix.
        if (name.indexOf('.') >= 0) {
            return newInstance(name, context, attrs);
        }
        // Lower-case bare tags such as fragment return null and are left to the inflater's own
        // handling.
        if (!Character.isUpperCase(name.charAt(0))) {
            return null;
        }
        for (String prefix : PREFIXES) {
            View view = newInstance(prefix + name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private View newInstance(String className, Context context, AttributeSet attrs) {
        try {
            Constructor<? extends View> constructor = sConstructors.get(className);
            if (constructor == null) {
                // The class is loaded without running its static initialisers. It must be a View
                // with a public (Context, AttributeSet) constructor; otherwise the failure is
                // thrown as a RuntimeException.
                constructor = Class.forName(className, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(Context.class, AttributeSet.class);
                constructor.setAccessible(true);
                sConstructors.put(className, constructor);
            }
            return constructor.newInstance(context, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new RuntimeException("can not create view " + className, e.getCause() != null ? e.getCause() : e);
        }
    }
}
