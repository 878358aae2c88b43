/*
 * Abstract binding for a layout with a MaterialButton, a RecyclerView and a ConstraintLayout root.
 * It exposes these as final fields and inflates the layout through
 * ViewDataBinding.inflateInternal. The concrete subclass that inflate returns fills the fields by
 * calling this constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The int is the observed-field count passed to ViewDataBinding. The views are stored in
     * parameter order.
     */
    protected ButtonRecyclerBinding(Object obj, View view, int i, MaterialButton materialButton, ConstraintLayout constraintLayout, RecyclerView recyclerView2) {
        super(obj, view, i);
        this.button = materialButton;
        this.rootLayout = constraintLayout;
        this.recyclerView = recyclerView2;
    }

    @NonNull
    public static ButtonRecyclerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Uses the default DataBindingComponent, which may be null when none has been set.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ButtonRecyclerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // z asks the inflater to attach the new root to viewGroup. The cast relies on the layout
        // being bound to a subclass of this type.
        return (ButtonRecyclerBinding) ViewDataBinding.inflateInternal(layoutInflater, com.galvevo.food.R.layout.fragment_gift_select_type, viewGroup, z, obj);
    }
}
