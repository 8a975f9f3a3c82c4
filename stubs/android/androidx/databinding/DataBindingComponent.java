package androidx.databinding;

/**
 * Stand-in for the DataBindingComponent interface that Android's data-binding compiler generates into an app
 * (no registry serves it). This app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
