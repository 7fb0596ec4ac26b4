// Stands in for androidx.databinding.DataBindingComponent of the data binding runtime (not served):
// the per-binding component of binding adapters; this app's bindings declare none.
package androidx.databinding;

public interface DataBindingComponent {
}
