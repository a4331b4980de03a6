/*
 * Exercises sign-in from launch onward against the server that ServerTest starts. It covers the
 * loading screen's choice of walkthrough, sign-up, registration or main screen, the email login
 * and registration checks, password reset by mail, and Facebook and Kakao sign-in through device
 * accounts set on the SDK classes. launch() builds an activity through its whole lifecycle. The
 * activities a screen starts are picked up with awaitStarted and launched in turn by hand, so each
 * flow is a chain of screens. Preferences written by one step, such as splashIvOrder or the stored
 * login, steer the next launch.
 */
package com.lormenix.superfan;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.kakao.auth.Session;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;
import com.lormenix.superfan.common.NotificationHelper;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.view.activities.AgreeActivity_;
import com.lormenix.superfan.view.activities.EmailRegisterActivity_;
import com.lormenix.superfan.view.activities.LoadingActivity_;
import com.lormenix.superfan.view.activities.LoginActivity_;
import com.lormenix.superfan.view.activities.MainActivity_;
import com.lormenix.superfan.view.activities.RegisterActivity_;
import com.lormenix.superfan.view.activities.ResetPwdActivity_;
import com.lormenix.superfan.view.activities.SignUpActivity_;
import com.lormenix.superfan.view.activities.WalkThroughActivity_;
import com.lormenix.superfan.view.activities.kakao.LoginKakaoActivity;
import com.lormenix.superfan.view.customviews.dialog.ForceUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    /**
     * setup() runs create, start and resume, so the screen's views and start-up work are in place
     * when this returns.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static PreferenceUtil_ pref() {
        return new PreferenceUtil_(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newInstallWalksThroughThenSignsUpAndLaterSignsInByItself() {
        LoadingActivity_ loading = launch(LoadingActivity_.class);
        // A first launch shows the media count 1881 and leaves splashIvOrder at 1.
        assertEquals(View.VISIBLE, loading.findViewById(R.id.mediaCountFrame).getVisibility());
        assertEquals("1881", text(loading, R.id.mediaCountTv));
        assertEquals(1, pref().splashIvOrder().get().intValue());
        // Loading starts both the walkthrough and the agreement screen. awaitStarted buffers the
        // starts it sees, so the order in which they are awaited doesn't matter.
        Intent walkThrough = awaitStarted(loading, WalkThroughActivity_.class);
        awaitStarted(loading, AgreeActivity_.class);
        launch(WalkThroughActivity_.class, walkThrough);
        // Once the walkthrough has been launched, the loading screen is finishing.
        assertTrue(loading.isFinishing());

        LoadingActivity_ second = launch(LoadingActivity_.class);
        // On the second launch the count frame is hidden and loading goes to sign-up; launching
        // sign-up registers one install with the server.
        assertEquals(View.GONE, second.findViewById(R.id.mediaCountFrame).getVisibility());
        launch(SignUpActivity_.class, awaitStarted(second, SignUpActivity_.class));
        await(() -> server.installs().size() == 1);

        // The seeded account signs in, and its invitation code and nickname are saved to
        // preferences.
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login, R.id.email, "fan@app.example");
        type(login, R.id.password, "appfan1");
        login.findViewById(R.id.emailLoginBtn).performClick();
        awaitStarted(login, MainActivity_.class);
        assertEquals("IV0001", pref().invitationCode().get());
        assertEquals("영어팬", pref().nickname().get());

        // With splashIvOrder back at 0 and a mediaId extra, as a notification tap gives, the count
        // reads 5 and media 12 reaches the main screen as extraMediaId.
        pref().splashIvOrder().put(0);
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity_.class).putExtra("mediaId", 12);
        LoadingActivity_ again = launch(LoadingActivity_.class, notification);
        assertEquals("5", text(again, R.id.mediaCountTv));
        assertEquals(12, awaitStarted(again, MainActivity_.class).getIntExtra("extraMediaId", 0));
    }

    @Test
    public void emailLoginChecksAndServerAnswers() {
        LoginActivity_ login = launch(LoginActivity_.class);
        login.findViewById(R.id.emailLoginBtn).performClick();
        // The checks run in order: an empty email, then the malformed "fan@app", then a short
        // password.
        assertEquals(login.getString(R.string.email_empty), text(login, R.id.wrongPassword));
        type(login, R.id.email, "fan@app");
        login.findViewById(R.id.emailLoginBtn).performClick();
        assertEquals(login.getString(R.string.email_invalid), text(login, R.id.wrongPassword));
        type(login, R.id.email, "fan@app.example");
        type(login, R.id.password, "short");
        // A five-letter password disables the button, yet a click still shows the length message.
        assertFalse(login.findViewById(R.id.emailLoginBtn).isEnabled());
        login.findViewById(R.id.emailLoginBtn).performClick();
        assertEquals(login.getString(R.string.email_password_length), text(login, R.id.wrongPassword));

        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.emailLoginBtn).performClick();
        // The server answers a wrong password with a toast.
        await(() -> "비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // An unknown address gets a dialog saying it isn't registered, and its okay button opens
        // registration.
        type(login, R.id.email, "new@app.example");
        type(login, R.id.password, "newpass1");
        login.findViewById(R.id.emailLoginBtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_not_register_alert), ((TextView) popup.findViewById(R.id.dialogMessage)).getText().toString());
        popup.findViewById(R.id.dialogOkay).performClick();
        Intent register = awaitStarted(login, RegisterActivity_.class);

        RegisterActivity_ registerActivity = launch(RegisterActivity_.class, register);
        registerActivity.findViewById(R.id.register).performClick();
        awaitStarted(registerActivity, MainActivity_.class);
        // Registration finishes with result code 200. Handing that result back to the login screen
        // finishes it, and the new account then signs in from a fresh login screen.
        assertEquals(200, shadowOf(registerActivity).getResultCode());

        shadowOf(login).receiveResult(register, 200, null);
        assertTrue(login.isFinishing());
        LoginActivity_ next = launch(LoginActivity_.class);
        type(next, R.id.email, "new@app.example");
        type(next, R.id.password, "newpass1");
        next.findViewById(R.id.emailLoginBtn).performClick();
        awaitStarted(next, MainActivity_.class);
    }

    @Test
    public void accountForgottenByTheServerRegistersAgainAtLaunch() throws Exception {
        // After registration, a new server no longer knows the account, so the next launch sends
        // it to registration. Once it is registered again, a later launch goes straight to the
        // main screen.
        EmailRegisterActivity_ screen = launch(EmailRegisterActivity_.class);
        type(screen, R.id.email, "new@app.example");
        type(screen, R.id.email_password, "newpass1");
        type(screen, R.id.email_password_confirm, "newpass1");
        screen.findViewById(R.id.register).performClick();
        RegisterActivity_ first = launch(RegisterActivity_.class, awaitStarted(screen, RegisterActivity_.class));
        first.findViewById(R.id.register).performClick();
        awaitStarted(first, MainActivity_.class);

        // Replacing the server, as startServer does, also means pointing Constants at the new URL.
        server.stop();
        server = StandInServer.start();
        Constants.setServerUrl(server.url());
        LoadingActivity_ loading = launch(LoadingActivity_.class);
        RegisterActivity_ again = launch(RegisterActivity_.class, awaitStarted(loading, RegisterActivity_.class));
        again.findViewById(R.id.register).performClick();
        awaitStarted(again, MainActivity_.class);
        awaitStarted(launch(LoadingActivity_.class), MainActivity_.class);
    }

    @Test
    public void findPasswordMailsATemporaryPasswordThatSignsIn() {
        // Reset repeats the email checks of the login screen. For an unknown address it toasts and
        // stays open. For a known one it finishes after the server records a mail, and the
        // password in that mail signs in on the original login screen.
        LoginActivity_ login = launch(LoginActivity_.class);
        login.findViewById(R.id.findPasswordBtn).performClick();
        ResetPwdActivity_ reset = launch(ResetPwdActivity_.class, awaitStarted(login, ResetPwdActivity_.class));
        reset.findViewById(R.id.sendBtn).performClick();
        assertEquals(reset.getString(R.string.email_empty), text(reset, R.id.wrongPassword));
        type(reset, R.id.email, "fan@app");
        reset.findViewById(R.id.sendBtn).performClick();
        assertEquals(reset.getString(R.string.email_invalid), text(reset, R.id.wrongPassword));
        type(reset, R.id.email, "nobody@app.example");
        reset.findViewById(R.id.sendBtn).performClick();
        await(() -> "가입되지 않은 이메일입니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        type(reset, R.id.email, "fan@app.example");
        reset.findViewById(R.id.sendBtn).performClick();
        await(reset::isFinishing);
        assertEquals("fan@app.example으로 임시 비밀번호를 보냈습니다.", ShadowToast.getTextOfLatestToast());
        Map<String, String> mail = server.mails().get(0);
        assertEquals("fan@app.example", mail.get("to"));
        type(login, R.id.email, "fan@app.example");
        type(login, R.id.password, mail.get("password"));
        login.findViewById(R.id.emailLoginBtn).performClick();
        awaitStarted(login, MainActivity_.class);
    }

    @Test
    public void socialAccountsSignInThroughTheStandIns() {
        // Account fb-100 goes straight to the main screen, while fb-200 is sent to registration
        // carrying its Facebook name and picture.
        LoginManager.setDeviceAccount(new AccessToken("fb-100", "Kim", "kim@app.example", "http://pic/kim"));
        SignUpActivity_ signUp = launch(SignUpActivity_.class);
        signUp.findViewById(R.id.facebookRegister).performClick();
        awaitStarted(signUp, MainActivity_.class);

        LoginManager.setDeviceAccount(new AccessToken("fb-200", "Lee", "lee@app.example", "http://pic/lee"));
        SignUpActivity_ newUser = launch(SignUpActivity_.class);
        newUser.findViewById(R.id.facebookRegister).performClick();
        SocialRegister social = (SocialRegister) awaitStarted(newUser, RegisterActivity_.class).getSerializableExtra("socialRegister");
        assertEquals("http://pic/lee", social.getThumbnail());
        assertEquals("Lee", social.getNickname());

        // Kakao sign-in runs through LoginKakaoActivity, and its result is handed back to the
        // login screen by hand; the test then waits only for a dialog to show.
        Session.setDeviceAccount(new MeV2Response(300L, new UserAccount("park@app.example", new Profile("Park", "http://pic/park"))));
        LoginActivity_ login = launch(LoginActivity_.class);
        login.findViewById(R.id.kakaoLogin).performClick();
        Intent kakao = awaitStarted(login, LoginKakaoActivity.class);
        LoginKakaoActivity kakaoActivity = launch(LoginKakaoActivity.class, kakao);
        // LoginKakaoActivity finishes with RESULT_OK for the device account set on Session.
        assertEquals(Activity.RESULT_OK, shadowOf(kakaoActivity).getResultCode());
        shadowOf(login).receiveResult(kakao, Activity.RESULT_OK, shadowOf(kakaoActivity).getResultIntent());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emailRegisterChecksAndRegisters() {
        EmailRegisterActivity_ screen = launch(EmailRegisterActivity_.class);
        // Each row holds an email, a password, a confirmation and the name of the expected error
        // string, which getIdentifier resolves. All three fields are typed for every row, so no
        // row inherits values from the row before.
        String[][] cases = {
                {"", "password1", "password1", "email_empty"},
                {"new@app", "password1", "password1", "email_invalid"},
                {"new@app.example", "password1", "", "email_password_confirm_empty"},
                {"new@app.example", "pass", "pass", "email_password_length"},
                {"new@app.example", "password1", "password2", "email_password_wrong"}};
        for (String[] c : cases) {
            type(screen, R.id.email, c[0]);
            type(screen, R.id.email_password, c[1]);
            type(screen, R.id.email_password_confirm, c[2]);
            screen.findViewById(R.id.register).performClick();
            int id = screen.getResources().getIdentifier(c[3], "string", screen.getPackageName());
            assertEquals(screen.getString(id), text(screen, R.id.wrong_password));
        }
        // The last row left password1 in the password field, so a matching confirmation makes the
        // form valid.
        type(screen, R.id.email_password_confirm, "password1");
        assertTrue(screen.findViewById(R.id.register).isEnabled());
        screen.findViewById(R.id.register).performClick();
        SocialRegister social = (SocialRegister) awaitStarted(screen, RegisterActivity_.class).getSerializableExtra("socialRegister");
        // The registration carries the fixed 32-character value shown, not the typed password.
        assertEquals("7cf197cdbdcba2557ebe307b005fea20", social.getPassword());

        // Registering an address the server already has signs in instead, with result 200.
        EmailRegisterActivity_ known = launch(EmailRegisterActivity_.class);
        type(known, R.id.email, "fan@app.example");
        type(known, R.id.email_password, "appfan1");
        type(known, R.id.email_password_confirm, "appfan1");
        known.findViewById(R.id.register).performClick();
        awaitStarted(known, MainActivity_.class);
        assertEquals(200, shadowOf(known).getResultCode());
    }

    /** The state that a sign-in of the seeded email account leaves. */
    private static void signedIn() {
        pref().login().put(true);
        pref().socialData().put("{\"clientId\":\"d\",\"loginType\":\"LORMENIX\",\"email\":\"fan@app.example\"}");
        pref().password().put("65f7a325ffc503a91db21b7192724fa7");
    }

    @Test
    public void launchWithoutServerOffersRetry() {
        signedIn();
        // The preferences say the user is signed in, but with the server stopped, launch ends in
        // the connection-lost dialog.
        server.stop();
        launch(LoadingActivity_.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("인터넷 연결이 끊겼어요\n연결 상태를 확인해 주세요",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).getText().toString());
    }

    @Test
    public void raisedMinimumVersionForcesAnUpdate() {
        signedIn();
        // A minimum version of 1.0.1 from the server makes launch show ForceUpdateDialog.
        server.setMinVersion("1.0.1");
        launch(LoadingActivity_.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);
    }

    @Test
    public void notificationOpensLaunchScreenWithMediaId() {
        // The tap intent is read from the shadow of the notification's content PendingIntent; it
        // targets the loading screen with mediaId 42.
        new NotificationHelper().createNotification(RuntimeEnvironment.getApplication(), "새 영상", "보러 가기", 42);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Intent tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(LoadingActivity_.class.getName(), tap.getComponent().getClassName());
        assertEquals(42, tap.getIntExtra("mediaId", 0));
    }
}
