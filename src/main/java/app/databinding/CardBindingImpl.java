/*
 * Finds nine views of one layout and hands eight of them to CardBindingBase; the layout binds no
 * values. The constructor fills a nine-slot array through mapBindings, casts each slot to its view
 * type, then marks everything dirty so a rebind is requested. executeBindings only clears
 * mDirtyFlags, which is the only state hasPendingBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of view_gift_details.xml, the class DataBinderMapperImpl creates for that layout. The views of CardBindingBase
 * are found by their ids.
 */
public class CardBindingImpl extends CardBindingBase {

    /**
     * Maps each view id to its slot in the array mapBindings fills. Slot 0 is the root, so the ids
     * take slots 1 to 8; for example R.id.list lands in bindings[6] and becomes the sixth view
     * passed to the base constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galvevo.food.R.id.button, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.card, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.detail, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.divider, 4);
        sViewsWithIds.put(com.galvevo.food.R.id.footer, 5);
        sViewsWithIds.put(com.galvevo.food.R.id.list, 6);
        sViewsWithIds.put(com.galvevo.food.R.id.subtitle, 7);
        sViewsWithIds.put(com.galvevo.food.R.id.toolbar, 8);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Starts at -1 so every bit reads dirty until the constructor runs invalidateAll, which
     * narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public CardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the root plus the eight mapped ids, so it must grow if an id is added to
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private CardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
