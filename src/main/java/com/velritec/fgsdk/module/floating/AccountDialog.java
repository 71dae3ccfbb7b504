/*
 * Shows a centered account dialog built from the stored fg_user_info record. With no record it
 * shows placeholder values and a login action. With a record it shows the username as the ID and
 * turns the action into a logout. The close button and the action view get listeners that hold
 * this dialog.
 */
package com.velritec.fgsdk.module.floating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.utils.NativeInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDialog extends Dialog {

    public AccountDialog(@NonNull Context context) {
        super(context, AppResources.StyleRes.accountDialogStyle);
    }

    private TextView nameView;
    private TextView idView;
    private TextView balanceView;
    private TextView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(AppResources.LayoutRes.accountDialog);
        // All four views must be found before showLoggedOutState runs, since it writes to each of
        // them.
        nameView = findViewById(AppResources.IdRes.nameText);
        idView = findViewById(AppResources.IdRes.idText);
        balanceView = findViewById(AppResources.IdRes.balanceText);
        actionView = findViewById(AppResources.IdRes.actionText);
        ImageView closeButton = findViewById(AppResources.IdRes.closeButton);
        NativeInfoStore nativeInfoStore = new NativeInfoStore(getContext());
        String userInfo = nativeInfoStore.get("fg_user_info");
        if (userInfo == null || "".equals(userInfo)) {
            showLoggedOutState();
        } else {
            try {
                JSONObject userInfoJson = new JSONObject(userInfo);
                // optString yields an empty string when username is absent, so the ID then shows
                // only its prefix.
                idView.setText("ID：" + userInfoJson.optString("username"));
                actionView.setText("注销账号");
                actionView.setOnClickListener(new LogoutClickListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Resets all four views to placeholder text and makes the action a login button.
     */
    final void showLoggedOutState() {
        nameView.setText("--");
        idView.setText("ID：--");
        balanceView.setText("余额：0");
        actionView.setText("登陆");
        actionView.setOnClickListener(new LoginClickListener(this));
    }
}
