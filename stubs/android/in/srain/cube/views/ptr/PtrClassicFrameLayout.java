// Stand-in for the Ultra-Pull-To-Refresh library (load-more fork): the frame whose header also shows the last update time.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private String lastUpdateKey;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The last update time is kept per screen, keyed by the class of the given object. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("ptr_last_update", Context.MODE_PRIVATE);
    }

    @Override
    protected String headerText(String status) {
        long time = lastUpdateKey == null ? 0 : prefs().getLong(lastUpdateKey, 0);
        if (time == 0) {
            return status;
        }
        return status + "\n上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    @Override
    public void refreshComplete() {
        if (isRefreshing() && lastUpdateKey != null) {
            prefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
        super.refreshComplete();
    }
}
