/*
 * Builds BaseFragment subclasses by reflection; each factory instance also starts with its own
 * empty class-to-fragment map.
 */
package com.alvonia.watch.timo.factroy;

import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class FunctionFragmentFactroy {

    Map<Class, BaseFragment> mFragments;

    public FunctionFragmentFactroy() {
        mFragments = new HashMap<Class, BaseFragment>();
    }

    /**
     * 被生产的产品要有无参构造函数
     *
     * @param c
     * @param <T>
     * @return
     */
    public static <T extends BaseFragment> T createFragment(Class<T> c) throws IllegalAccessException, InstantiationException {
        // Each call makes a new instance through the no-argument constructor, and reflection
        // failures propagate to the caller.
        T t = c.newInstance();
        return t;
    }
}
