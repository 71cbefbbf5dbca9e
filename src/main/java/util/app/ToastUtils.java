/*
 * Singleton that shows short toasts with the application context from App.getInstance, so it needs
 * no activity but does need App.onCreate to have run.
 */
package util.app;

import android.widget.Toast;

import com.ralrivia.cctool.app.App;

public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public void showToast(CharSequence text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
