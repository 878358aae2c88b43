package androidx.databinding;

/** Generated into the app by the data-binding compiler; DataBindingUtil creates it by this exact name. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galvevo.food.DataBinderMapperImpl());
        addMapper(new com.galvevo.food.databinding.LegacyLayoutsBinderMapper());
    }
}
