// Stand-in for the AndroidX data-binding runtime, written for this project. It holds only the
// members the project's code calls.
package androidx.databinding;

/**
 * Marker for the component passed through inflate and bind. This project declares no component
 * methods, so the interface is empty.
 */
public interface DataBindingComponent {
}
