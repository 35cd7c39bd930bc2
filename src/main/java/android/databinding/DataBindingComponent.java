package android.databinding;

/** The binding component the bindings are built with; this app's bindings need no members. */
public interface DataBindingComponent {
}
