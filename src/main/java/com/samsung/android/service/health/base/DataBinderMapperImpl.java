/*
 * Data-binding mapper that knows one layout, `feature_enter_activity`. `getDataBinder` maps the
 * layout resource to an internal id and builds `FeatureEnterActivityBindingImpl` only when the
 * root view carries the expected tag. `getLayoutId` performs the reverse lookup from tag to
 * layout, and `collectDependencies` chains to the base-adapters mapper.
 */
package com.samsung.android.service.health.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.R;

import java.util.ArrayList;
import java.util.List;

import com.samsung.android.service.health.base.databinding.FeatureEnterActivityBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps the layout resource id to internal id 1. `SparseIntArray.get` returns 0 for an unknown
     * key, which `getDataBinder` treats as no binding.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.feature_enter_activity, 1);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        int layoutId = layoutIds.get(i);
        if (layoutId <= 0) {
            return null;
        }
        // An untagged view throws rather than returning null. A tag other than the expected one
        // for layout 1 throws `IllegalArgumentException`.
        Object tag = view.getTag();
        if (tag != null) {
            if (layoutId == 1) {
                if ("layout/feature_enter_activity_0".equals(tag)) {
                    return new FeatureEnterActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feature_enter_activity is invalid. Received: " + tag);
            }
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        // This array form never builds a binding. It returns null for an empty array, an unknown
        // layout or a tagged first view, and throws only when a known layout's first view has no
        // tag.
        if (viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/feature_enter_activity_0".equals(tag) ? R.layout.feature_enter_activity : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name; every other id gives null.
        return localId == 0 ? "_all" : null;
    }
}
