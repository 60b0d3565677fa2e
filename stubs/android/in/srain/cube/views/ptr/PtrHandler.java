// Stand-in for the Ultra-Pull-To-Refresh library (load-more fork): what a pull down asks and starts.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
