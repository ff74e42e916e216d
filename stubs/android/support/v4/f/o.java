// Stand-in for a support-library interface: a view that can stop its nested scroll.
package android.support.v4.f;

public interface o {
    void stopNestedScroll();
}
