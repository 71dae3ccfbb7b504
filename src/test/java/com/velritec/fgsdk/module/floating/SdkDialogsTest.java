/*
 * Drives the SDK's dialogs under Robolectric and checks what each one shows and what its buttons
 * do. Each test builds its own activity: the launcher through Robolectric, or an SDK activity
 * through sdkActivity, which starts the server and runs FGSDKApi.onCreate. Views are found through
 * AppResources ids, and results are read back from the top dialog's text or state. Work the SDK
 * posts to the main looper runs only when the looper is idled, so tests idle it after clicks.
 * Answers that arrive on other threads are waited for through the records queue, which the
 * listener fills, or through await.
 */
package com.velritec.fgsdk.module.floating;

import static com.raldania.sz.google.StartApp.await;
import static com.raldania.sz.google.StartApp.dialogText;
import static com.velritec.fgsdk.SdkTestSupport.click;
import static com.velritec.fgsdk.SdkTestSupport.sdkActivity;
import static com.velritec.fgsdk.SdkTestSupport.setConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.raldania.sz.google.ui.MainActivity;
import com.raldania.sz.google.ui.SplashActivity;
import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.dialog.ConfirmDialog;
import com.velritec.fgsdk.ui.dialog.PhoneLoginDialog;
import com.velritec.fgsdk.utils.LanguageManager;
import com.velritec.fgsdk.utils.NativeInfoStore;
import com.velritec.fgsdk.utils.ToastUtils;
import com.velritec.stub.SdkServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's own screens: the launcher's permission request, the message toast, guest and phone
 * login, the floating account button and the language.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    /**
     * Filled from whatever thread calls afterAuth, so a blocking queue lets the test thread wait
     * for a record without sharing any other state.
     */
    private final BlockingQueue<RetRecord> records = new LinkedBlockingQueue<>();

    /**
     * Passed to the login dialogs; only afterAuth is recorded, and the other two callbacks do
     * nothing.
     */
    private final UserListener listener = new UserListener() {
        @Override
        public void afterAuth(RetRecord retRecord) {
            records.add(retRecord);
        }

        @Override
        public void beforeAuth() {
        }

        @Override
        public void doAuth() {
        }
    };

    /**
     * Idles the main looper so queued dialog work runs, then waits up to 10 seconds for the next
     * record. It idles again so whatever the SDK posts after the callback, such as closing the
     * loading dialog, has run before the test asserts. A timeout returns null, so a missing record
     * shows up as a NullPointerException in the caller.
     */
    private RetRecord nextRecord() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        RetRecord record = records.poll(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return record;
    }

    @Test
    public void aDeniedPermissionShowsTheRationaleWhoseSettingsResultOpensTheGameAnyway() {
        // setup() takes the launcher through create, start and resume, which is where it asks for
        // the phone-state permission.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // The denial is fed back by hand, with the launcher's request code, because Robolectric
        // does not answer the permission request itself.
        splash.onRequestPermissionsResult(1099, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(AppResources.StringRes.permissionMessage), dialogText());
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A cancelled result from the settings screen still starts MainActivity and finishes the
        // launcher, so the game opens whatever the user did there.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheLauncherAsksBeforeExiting() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is sent straight to onKeyDown; the first press only opens the confirmation dialog.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(splash.getString(AppResources.StringRes.exitMessage), dialogText());
        // Negative dismisses the dialog and keeps the launcher. A second back press then checks
        // that positive finishes it.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(dialogText());
        assertFalse(splash.isFinishing());
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theToastShowsItsTextAndClosesItselfAfterItsDuration() {
        Activity activity = sdkActivity();
        ToastUtils.showToast(activity, "已复制");
        assertEquals("已复制", dialogText());
        // Moving the clock 2000 ms lets the toast's own delayed dismissal run, after which
        // dialogText finds no dialog and gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(dialogText());
    }

    @Test
    public void guestLoginAfterConfirmShowsTheLoadingMessageThenHandsOnTheRecord() throws Exception {
        Activity activity = sdkActivity();
        new ConfirmDialog(activity, listener).show();
        assertEquals(activity.getString(AppResources.StringRes.guestConfirm), dialogText());
        click(DialogInterface.BUTTON_POSITIVE);
        // Taken right after the confirm click and before the login answer is awaited, so the
        // latest alert dialog is the loading one.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(AppResources.StringRes.loadingMessage), shadowOf(loading).getMessage().toString());
        RetRecord record = nextRecord();
        assertEquals(1001, record.getErrno());
        // The username from the reply's data is the one LoginManager now holds.
        assertEquals(record.getData().optString("username"), LoginManager.getUsername());
        // nextRecord idled the looper after the record arrived, which is when the loading dialog
        // is expected to be gone.
        assertFalse(loading.isShowing());
    }

    @Test
    public void phoneLoginSendsACodeForAValidNumberAndLogsInWithIt() throws Exception {
        Activity activity = sdkActivity();
        new PhoneLoginDialog(activity, listener).show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog phoneDialog = ShadowDialog.getLatestDialog();
        EditText phone = phoneDialog.findViewById(AppResources.IdRes.phoneInput);
        // Four digits fail the format check, so no request is sent and a message dialog appears
        // instead.
        phone.setText("1234");
        phoneDialog.findViewById(AppResources.IdRes.submitButton).performClick();
        assertEquals("请输入正确格式的手机号", dialogText());

        // Fifteen digits are typed but the field keeps only the first eleven, so the length limit
        // is enforced on the input itself.
        phone.setText("139000000012345");
        assertEquals("13900000001", phone.getText().toString());
        phoneDialog.findViewById(AppResources.IdRes.submitButton).performClick();
        // The code dialog opens only after the server answers on another thread. await polls until
        // the latest dialog has a code input, then returns that dialog.
        Dialog codeDialog = await(() -> ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.codeInput) == null
                ? null : ShadowDialog.getLatestDialog());
        assertFalse(phoneDialog.isShowing());
        ((EditText) codeDialog.findViewById(AppResources.IdRes.codeInput)).setText("000000");
        // A wrong code gives errno 1002, and the code dialog stays open for another try.
        codeDialog.findViewById(AppResources.IdRes.submitButton).performClick();
        assertEquals(1002, nextRecord().getErrno());
        assertTrue(codeDialog.isShowing());
        ((EditText) codeDialog.findViewById(AppResources.IdRes.codeInput)).setText(SdkServer.lastCode("13900000001"));
        codeDialog.findViewById(AppResources.IdRes.submitButton).performClick();
        assertEquals(1001, nextRecord().getErrno());
        assertFalse(codeDialog.isShowing());
        // Confirms that the login request carried the eleven-digit number the field kept.
        assertEquals("13900000001", SdkServer.lastRequest("/api/appsdk/login").optString("phone"));
    }

    @Test
    public void aFailedCodeRequestShowsTheFailureAndTheButtonsClearAndClose() throws Exception {
        Activity activity = sdkActivity();
        new PhoneLoginDialog(activity, listener).show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(AppResources.IdRes.phoneInput);
        phone.setText("13900000002");
        // Set after the dialog is open, so only the code request goes to a local port where the
        // connection fails, which drives the failure message.
        setConfig("API_URL", "http://127.0.0.1:1");
        dialog.findViewById(AppResources.IdRes.submitButton).performClick();
        await(() -> "验证码发送失败，请稍后再试".equals(dialogText()));
        // Clear empties the phone field; close then dismisses the dialog once the looper runs.
        dialog.findViewById(AppResources.IdRes.clearButton).performClick();
        assertEquals("", phone.getText().toString());
        dialog.findViewById(AppResources.IdRes.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Shows the button and gives its touch listener.
     */
    private static FloatTouchListener touchOf(FloatingButton button) {
        // The button must be showing before the listener is built around it.
        button.show();
        return new FloatTouchListener(button);
    }

    /**
     * Builds a MotionEvent at the current uptime with the given action and point. The view
     * argument is null, so the listener has to work from the button alone.
     */
    private static void touch(FloatTouchListener touch, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch.onTouch(null, MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aClickOnTheFloatingButtonOpensTheAccountWhichLogsOutAndOffersPhoneLogin() {
        Activity activity = sdkActivity();
        // Stores a user before the button exists, so the account dialog opens with this user.
        new NativeInfoStore(activity).put("fg_user_info", "{\"username\":\"fg2\",\"nickname\":\"Tester\"}");
        FloatingButton button = new FloatingButton(activity);
        FloatTouchListener touch = touchOf(button);
        assertTrue(button.isShowing());
        // Down and up at the same point, with no time passing, count as a click, which opens the
        // account dialog.
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touch, MotionEvent.ACTION_UP, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog account = ShadowDialog.getLatestDialog();
        TextView action = account.findViewById(AppResources.IdRes.actionText);
        assertEquals("ID：fg2", ((TextView) account.findViewById(AppResources.IdRes.idText)).getText().toString());
        assertEquals("注销账号", action.getText().toString());
        // The first action click logs out: the stored user is removed, the id shows "--" and the
        // action text changes. The second click closes the account dialog and opens phone login.
        action.performClick();
        assertNull(new NativeInfoStore(activity).get("fg_user_info"));
        assertEquals("ID：--", ((TextView) account.findViewById(AppResources.IdRes.idText)).getText().toString());
        assertEquals("登陆", action.getText().toString());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(account.isShowing());
        Dialog phoneLogin = ShadowDialog.getLatestDialog();
        assertTrue(phoneLogin.isShowing() && phoneLogin.findViewById(AppResources.IdRes.phoneInput) != null);
    }

    @Test
    public void floatingTouchesTellClickFromLongClickAndDragsSnapToTheNearerEdgeThenShrink() {
        FloatingButton button = new FloatingButton(sdkActivity());
        FloatTouchListener touch = touchOf(button);
        // A one-element array, so the lambda can update the count.
        int[] longClicks = {0};
        button.longClickListener = v -> longClicks[0]++;
        button.clickListener = v -> fail();
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        // Moving downTime back 1500 ms makes the press look held for 1.5 s. The up point is one
        // pixel inside touchSlop, so it is not a drag, and the long-click listener fires instead
        // of the click one, which would throw.
        button.downTime -= 1500;
        touch(touch, MotionEvent.ACTION_UP, 100 + button.touchSlop - 1, 100);
        assertEquals(1, longClicks[0]);

        // Ten pixels past the middle of the screen, so the drop point is nearer the right edge.
        float right = button.screenWidth / 2f + 10;
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touch, MotionEvent.ACTION_MOVE, right, 300);
        touch(touch, MotionEvent.ACTION_UP, right, 300);
        // After the drop the button sits flush with the right edge: posX = screenWidth - size, and
        // posY = 300 - size. With a size of 100, posY would be 200.
        assertEquals(button.screenWidth - button.size, button.posX, 0f);
        assertEquals(300 - button.size, button.posY, 0f);
        // After 5 s idle the button shrinks half off screen, so posX becomes screenWidth - size /
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(button.screenWidth - button.size / 2, button.posX, 0f);

        // Dragging to x 10 ends nearer the left edge, so posX is 0 and snapLeft is set. The
        // long-click count stays at 1 because a drag is neither a click nor a long click.
        touch(touch, MotionEvent.ACTION_DOWN, right, 300);
        touch(touch, MotionEvent.ACTION_MOVE, 10, 100);
        touch(touch, MotionEvent.ACTION_UP, 10, 100);
        assertEquals(0, button.posX, 0f);
        assertTrue(button.snapLeft);
        assertEquals(1, longClicks[0]);
    }

    /**
     * Used as the click listener in the touch test, so any touch read as a click fails the test.
     */
    private static void fail() {
        throw new AssertionError("not a click");
    }

    @Test
    public void languageCodesResolveToTheirLocalesAndUnknownOnesToChinese() throws Exception {
        // LanguageManager keeps its singleton and its code in private fields, so reflection sets
        // the code for each case directly.
        Field instance = LanguageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field code = LanguageManager.class.getDeclaredField("languageCode");
        code.setAccessible(true);
        Object manager = instance.get(null);
        // Each pair is a code and the locale it must give. "jp" is not one of the handled codes
        // and falls back to Locale.CHINESE, while "auto" follows the default locale.
        Object[][] cases = {{"cn", Locale.SIMPLIFIED_CHINESE}, {"tw", Locale.TRADITIONAL_CHINESE},
                {"en", Locale.ENGLISH}, {"jp", Locale.CHINESE}, {"auto", Locale.getDefault()}};
        try {
            for (Object[] entry : cases) {
                code.set(manager, entry[0]);
                // Checks both the wrapped application context and a freshly built launcher
                // activity, which must apply the same locale through its base context.
                assertEquals((String) entry[0], entry[1], LanguageManager.wrapBaseContext(RuntimeEnvironment.getApplication())
                        .getResources().getConfiguration().getLocales().get(0));
                assertEquals(entry[1], Robolectric.buildActivity(SplashActivity.class).get()
                        .getResources().getConfiguration().getLocales().get(0));
            }
        } finally {
            // Restores "auto" even when an assertion fails, since the code lives in the
            // singleton's state, which persists after this test.
            code.set(manager, "auto");
        }
    }
}
