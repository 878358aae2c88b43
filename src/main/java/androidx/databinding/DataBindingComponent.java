package androidx.databinding;

/** Generated into the app by the data-binding compiler; no library holds it. The app binds no adapters through it. */
public interface DataBindingComponent {
}
