// Stand-in for the Ultra-Pull-To-Refresh library (load-more fork): what a pull down at the top of the content
// and a pull up at its end start.
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
