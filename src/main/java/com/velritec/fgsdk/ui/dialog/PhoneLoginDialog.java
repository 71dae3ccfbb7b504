/*
 * Phone-number login dialog. createDialog builds the view, wires each button to its own listener
 * class and raises the keyboard. A valid number from PhoneSubmitListener reaches sendVerifyCode,
 * which posts a signed request for a login code, and VerifyCodeCallback then handles the reply,
 * possibly switching to the code-entry dialog. The listeners reach back into this object through
 * its package-private fields, so those fields are the state the classes share.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginDialog extends BaseDialog {
    private static final int LAYOUT_ID = AppResources.LayoutRes.phoneLogin;
    /**
     * Refers to this object itself; it is set in createDialog so helper classes can close the
     * dialog through owner.dialog.
     */
    PhoneLoginDialog dialog;
    EditText phoneInput;
    ImageView closeButton;
    InputMethodManager inputMethodManager;

    public PhoneLoginDialog(Activity activity, UserListener listener) {
        super(activity, listener);
    }

    @Override
    public void onShow(Activity activity) {
        // The keyboard is requested again on every show.
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inputMethodManager.showSoftInput(this.phoneInput, InputMethodManager.SHOW_FORCED);
        this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void sendVerifyCode(Activity activity, String phone) {
        JSONObject params = new JSONObject();
        try {
            // The current time in milliseconds becomes one of the signed parameters.
            params.put("regtime", System.currentTimeMillis());
            params.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            params.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            params.put("phone", phone);
            params.put("username", LoginManager.getUsername());
            params.put("token", LoginManager.getApiToken());
            // The sign must be added last. It is the MD5 hex of all fields above, sorted and
            // joined as key=value, with &key= and the app key appended. For example, fields a=1
            // and b=2 with key K give the signed text a=1&b=2&key=K.
            params.put("sign", SignUtils.md5(SignUtils.buildSignString(params) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
        } catch (JSONException e) {
            // On a JSONException the params stay partly filled, and the request below is still
            // sent.
            e.printStackTrace();
        }
        // Posted to API_URL plus /api/appsdk/logincode; the callback gets this dialog, the
        // activity and the phone number.
        new HttpRequest().url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/logincode").params(params).post(new VerifyCodeCallback(this, activity, phone));
    }

    @Override
    protected Dialog createDialog(Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The dialog width is 80% of the default display width; for example, 1080 px gives 864.
        final int width = (int) (wm.getDefaultDisplay().getWidth() * 0.8d);
        View loginDialog = LayoutInflater.from(activity).inflate(LAYOUT_ID, null);
        this.dialog = this;
        this.phoneInput = loginDialog.findViewById(AppResources.IdRes.phoneInput);
        this.phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inputMethodManager.showSoftInput(this.phoneInput, InputMethodManager.SHOW_FORCED);
        this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        loginDialog.findViewById(AppResources.IdRes.submitButton).setOnClickListener(new PhoneSubmitListener(this, activity));
        loginDialog.findViewById(AppResources.IdRes.backButton).setOnClickListener(new BackListener(this, activity));
        loginDialog.findViewById(AppResources.IdRes.clearButton).setOnClickListener(new ClearInputListener(this));
        this.closeButton = loginDialog.findViewById(AppResources.IdRes.closeButton);
        this.closeButton.setOnClickListener(new CloseListener(this));
        // This local Dialog shadows the field. The field refers to this wrapper, while the local
        // is the platform window returned to the base class.
        Dialog dialog = new Dialog(activity, AppResources.StyleRes.dialogTheme);
        // Not cancelable, so back and outside taps do not close it; only explicit dismiss calls
        // do.
        dialog.setCancelable(false);
        dialog.setContentView(loginDialog, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
