package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventUploader;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AuthToken;
import com.torbedor.iReader.account.AccountService;
import com.torbedor.iReader.account.IAuthService;
import com.torbedor.iReader.account.LoginLauncher;
import com.torbedor.iReader.account.Login.ui.AuthorActivity;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.thirdAuthor.ZYAuthorActivity;
import com.torbedor.iReader.ui.view.DeleteEditText;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.sign.AutoSignManager;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.MineFragment;
import com.torbedor.security.JNISecurity;
import com.vellelor.backend.BackendServer;

import cm.pass.sdk.activity.AuthActivity;
import cm.pass.sdk.auth.AuthManager;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.util.Base64;

import org.robolectric.shadows.ShadowBinder;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shelf sign jobs and the behaviour-analytics upload. */
// own sandbox (as AppStart's): the app's statics outlive a test, keep them away from StartTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppStartReset.newInstall();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        URL.setHost("");
        AppStartReset.newInstall();
    }

    private static boolean anyDataContains(String text) {
        for (BackendServer.Request request : BackendServer.requests(BackendServer.BEHAVIOR_REALTIME)) {
            String data = request.params.get("data");
            if (data != null && data.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void autoSignPromptShowsTheServersResultForFiveSeconds() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        BackendServer.put(BackendServer.AUTO_SIGN_DATA, "{\"isAuto\":1,\"isShowVideo\":1,\"videoDesc\":\"看视频翻倍\","
                + "\"msg\":\"已自动签到，获得10金币\",\"nowTime\":" + (System.currentTimeMillis() / 1000) + "}");
        // the free-mode reply grants the auto-sign right (autoSign == 1)
        AutoSignManager.getInstance().onPermissionResult(true);
        MenusTest.waitFor("the auto-sign report", () -> !BackendServer.requests(BackendServer.AUTO_SIGN_REPORT).isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout shelfLayout = new FrameLayout(shelf);
        ((FrameLayout) shelf.findViewById(android.R.id.content)).addView(shelfLayout);
        AutoSignManager.getInstance().showOnShelf(shelfLayout);
        MenusTest.waitFor("the auto-sign prompt", () -> shelfLayout.findViewById(R.id.id_auto_sign_layout) != null);
        View prompt = shelfLayout.findViewById(R.id.id_auto_sign_layout);
        List<String> texts = AppStart.visibleTexts(prompt);
        assertTrue(texts.toString(), texts.contains("已自动签到，获得10金币"));
        assertTrue(texts.contains("看视频翻倍"));

        // it stays 5 s, then fades out and is removed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(shelfLayout.findViewById(R.id.id_auto_sign_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shelfLayout.findViewById(R.id.id_auto_sign_layout));
    }

    @Test
    public void realTimeEventsGoOutAtOnceAndCachedOnesAsOneGzipBatch() throws Exception {
        AppStart.startAndAgree();
        Map<String, String> now = new HashMap<>();
        now.put("cli_res_type", "realtime_tap");
        BEvent.clickEvent(now, true, null);
        MenusTest.waitFor("the real-time upload", () -> anyDataContains("realtime_tap"));
        for (int i = 0; i < EventUploader.DEFAULT_BATCH; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("cli_res_type", "batch_" + i);
            BEvent.clickEvent(params, false, null);
        }
        MenusTest.waitFor("the batch upload", () -> anyDataContains("batch_"));
        BackendServer.Request batch = null;
        for (BackendServer.Request request : BackendServer.requests(BackendServer.BEHAVIOR_REALTIME)) {
            if (request.params.get("data") != null && request.params.get("data").contains("batch_")) {
                batch = request;
            }
        }
        assertNotNull(batch);
        assertEquals("gzip", batch.params.get("compress_type"));
        // one upload carries the whole cache: every cached line, each a user-centre event
        JSONArray lines = new JSONArray(batch.params.get("data"));
        assertTrue(lines.length() >= EventUploader.DEFAULT_BATCH);
        for (int i = 0; i < lines.length(); i++) {
            assertEquals("uc_event", lines.getJSONObject(i).getString("type"));
        }
    }

    /** The login screen as the shelf's login entry opens it. */
    private static LoginActivity openLogin() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        Intent intent = new Intent(shelf, LoginActivity.class);
        intent.putExtra("LauncherBy", LoginLauncher.Person);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(View form, int id, String text) {
        ((DeleteEditText) form.findViewById(id)).setText(text);
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void phoneCodeLoginAcceptsOnlyTheCodeTheServerSentAndStoresTheAccount() throws Exception {
        LoginActivity login = openLogin();
        assertFalse(Account.getInstance().isLoggedIn());
        // the code form shows its labels: the phone field's, the get-code button's, the privacy tick's
        List<String> texts = AppStart.visibleTexts(login.findViewById(R.id.ll_get_code).getRootView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("手机号", "获取验证码", "我已阅读并同意")));
        assertTrue(login.findViewById(R.id.ll_get_code).getHeight() > 0);
        type(login, R.id.account_block_phonenum_login_name, "13800138000");
        ((CheckBox) login.findViewById(R.id.agreeToPrivacyAgreement)).setChecked(true);
        assertTrue(login.findViewById(R.id.ll_get_code).isEnabled());
        login.findViewById(R.id.ll_get_code).performClick();
        MenusTest.waitFor("the code", () -> BackendServer.codeSentTo("13800138000") != null);
        String code = BackendServer.codeSentTo("13800138000");

        // a wrong code is refused: the server's message shows, nobody is logged in
        EditText codeInput = login.findViewById(R.id.login_code_input);
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_code_submit).performClick();
        TextView error = login.findViewById(R.id.login_error);
        MenusTest.waitFor("the refusal", () -> error.getText().length() > 0);
        assertEquals("验证码错误", error.getText().toString());
        assertFalse(Account.getInstance().isLoggedIn());

        codeInput.setText(code);
        login.findViewById(R.id.login_code_submit).performClick();
        MenusTest.waitFor("the login", () -> login.isFinishing());
        assertTrue(Account.getInstance().isLoggedIn());
        assertEquals("zy10001", Account.getInstance().getUserName());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13800138000", BackendServer.requests(BackendServer.LOGIN_PHONE).get(1).params.get("phone"));
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void passwordLoginChecksTheAccountOnTheServer() throws Exception {
        BackendServer.put(BackendServer.LOGIN_PASSWORD, "{\"reader01\":\"secret9\"}");
        LoginActivity login = openLogin();
        View form = login.findViewById(R.id.lv);
        type(form, R.id.account_block_phonenum_login_name_pwd, "reader01");
        type(form, R.id.account_block_phonenum_login_password, "wrong99");
        Button submit = form.findViewById(R.id.account_block_phonenum_login_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        TextView error = login.findViewById(R.id.login_error);
        MenusTest.waitFor("the refusal", () -> error.getText().length() > 0);
        assertEquals("账号或密码错误", error.getText().toString());
        assertFalse(Account.getInstance().isLoggedIn());

        type(form, R.id.account_block_phonenum_login_password, "secret9");
        submit.performClick();
        MenusTest.waitFor("the login", () -> login.isFinishing());
        assertTrue(Account.getInstance().isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void weChatLoginThatWeChatRefusesLeavesTheUserSignedOut() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_platform_weixin).performClick();
        Intent auth = shadowOf(login).getNextStartedActivity();
        assertEquals(ZYAuthorActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("weixin", auth.getStringExtra("AuthorType"));
        ZYAuthorActivity author = Robolectric.buildActivity(ZYAuthorActivity.class, auth).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(author.isFinishing());
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(Account.getInstance().isLoggedIn());
        assertTrue(BackendServer.requests("/zyuc/api/login/platform").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void accountServiceGivesTheUserOnlyToWhitelistedPartnerApps() throws Exception {
        AppStart.startAndAgree();
        SPHelper.getInstance().setString(Account.KEY_USER_NAME, "zy20001");
        SPHelper.getInstance().setString(Account.KEY_SESSION_ID, "s20001");
        SPHelper.getInstance().setInt(Account.KEY_LOGIN_TYPE, 2);
        assertTrue(Account.getInstance().isLoggedIn());
        AccountService service = Robolectric.setupService(AccountService.class);
        IAuthService auth = IAuthService.Stub.asInterface(service.onBind(new Intent()));
        // the caller (this app's own package) is not signed with a whitelisted signature
        assertNull(auth.getUserName2("partner"));
        assertNull(auth.getSignedToken("partner"));
        // a caller that is not installed is refused at once: no sign-in page opens for it
        ShadowBinder.setCallingPid(Integer.MAX_VALUE);
        ShadowBinder.setCallingUid(20099);
        shadowOf(service.getPackageManager()).setPackagesForUid(20099, "com.unknown.caller");
        assertFalse(call(() -> auth.authorize("partner", new AuthToken())));
        assertNull(shadowOf(service.getApplication()).getNextStartedActivity());
    }

    /** A binder call made from another thread (as a partner's is), its answer within 10 s. */
    private static <T> T call(java.util.concurrent.Callable<T> binderCall) throws Exception {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(binderCall);
        new Thread(task, "partner").start();
        return task.get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox2")
    public void onceSignedInTheMainScreenFetchesTheDevicesZyeid() throws Exception {
        BackendServer.put(BackendServer.LOGIN_PASSWORD, "{\"reader01\":\"secret9\"}");
        ActivityBookShelf shelf = AppStart.startAndAgree();
        Intent intent = new Intent(shelf, LoginActivity.class);
        intent.putExtra("LauncherBy", LoginLauncher.Person);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View form = login.findViewById(R.id.lv);
        type(form, R.id.account_block_phonenum_login_name_pwd, "reader01");
        type(form, R.id.account_block_phonenum_login_password, "secret9");
        form.findViewById(R.id.account_block_phonenum_login_submit).performClick();
        MenusTest.waitFor("the login", () -> login.isFinishing());
        assertTrue(BackendServer.requests(BackendServer.ZYEID).isEmpty());
        // back on the main screen, the signed-in user's device id is asked for and kept
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(shelf);
        MenusTest.waitFor("the zyeid", () -> !Account.getInstance().getZyeid().isEmpty());
        assertEquals(1, BackendServer.requests(BackendServer.ZYEID).size());
        assertEquals(Account.getInstance().getUserName(), BackendServer.requests(BackendServer.ZYEID).get(0).params.get("user_name"));
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void theMineTabsLoginOpensTheLoginScreenAndShowsTheUserOnceSignedIn() throws Exception {
        BackendServer.put(BackendServer.LOGIN_PASSWORD, "{\"reader01\":\"secret9\"}");
        ActivityBookShelf shelf = AppStart.startAndAgree();
        MainTabFragment tabs = MenusTest.mainTab(shelf);
        for (int i = 0; !(tabs.getCurrentFragment() instanceof MineFragment); i++) {
            tabs.getTabRootLayout().getTabAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View mine = tabs.getCurrentFragment().getView();
        assertTrue(AppStart.visibleTexts(mine).contains("未登录"));
        Button loginButton = null;
        for (View view : mine.getTouchables()) {
            if (view instanceof Button && "登录".contentEquals(((Button) view).getText())) {
                loginButton = (Button) view;
            }
        }
        loginButton.performClick();
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LoginLauncher.Unknow, intent.getSerializableExtra("LauncherBy"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View form = login.findViewById(R.id.lv);
        type(form, R.id.account_block_phonenum_login_name_pwd, "reader01");
        type(form, R.id.account_block_phonenum_login_password, "secret9");
        form.findViewById(R.id.account_block_phonenum_login_submit).performClick();
        // the tab's follow-up (onLogin) shows the signed-in user
        MenusTest.waitFor("the user on the tab", () -> AppStart.visibleTexts(mine).contains("zy10001"));
        assertTrue(login.isFinishing());
        assertEquals(View.GONE, loginButton.getVisibility());
    }

    /** Get-code with the privacy tick unset only shakes the tick: no code goes to that number. */
    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void noLoginCodeIsAskedBeforeThePrivacyTickIsSet() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.account_block_phonenum_login_name, "13800138002");
        login.findViewById(R.id.ll_get_code).performClick();
        type(login, R.id.account_block_phonenum_login_name, "13800138003");
        ((CheckBox) login.findViewById(R.id.agreeToPrivacyAgreement)).setChecked(true);
        login.findViewById(R.id.ll_get_code).performClick();
        MenusTest.waitFor("the code", () -> BackendServer.codeSentTo("13800138003") != null);
        assertNull(BackendServer.codeSentTo("13800138002"));
        assertEquals(1, BackendServer.requests(BackendServer.LOGIN_CODE).size());
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void theLoginCodeRequestIsSignedWithTheDevicesKey() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.account_block_phonenum_login_name, "13800138001");
        ((CheckBox) login.findViewById(R.id.agreeToPrivacyAgreement)).setChecked(true);
        login.findViewById(R.id.ll_get_code).performClick();
        MenusTest.waitFor("the code request", () -> !BackendServer.requests(BackendServer.LOGIN_CODE).isEmpty());
        TreeMap<String, String> params = new TreeMap<>(BackendServer.requests(BackendServer.LOGIN_CODE).get(0).params);
        byte[] sign = Base64.decode(params.remove("sign"), Base64.NO_WRAP);
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            plain.append(plain.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        String publicKey = login.getSharedPreferences(JNISecurity.PREFS_NAME, 0).getString("SHICHANG.public", null);
        java.security.Signature verifier = java.security.Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
        verifier.update(plain.toString().getBytes());
        assertTrue(verifier.verify(sign));
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void anInstalledPartnerAppGetsAnAuthCodeForTheSignedInUser() throws Exception {
        BackendServer.put(BackendServer.LOGIN_PASSWORD, "{\"reader01\":\"secret9\"}");
        LoginActivity login = openLogin();
        View form = login.findViewById(R.id.lv);
        type(form, R.id.account_block_phonenum_login_name_pwd, "reader01");
        type(form, R.id.account_block_phonenum_login_password, "secret9");
        form.findViewById(R.id.account_block_phonenum_login_submit).performClick();
        MenusTest.waitFor("the login", () -> login.isFinishing());

        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.partner.reader";
        partner.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(login.getPackageManager()).installPackage(partner);
        ShadowBinder.setCallingPid(Integer.MAX_VALUE);
        ShadowBinder.setCallingUid(20098);
        shadowOf(login.getPackageManager()).setPackagesForUid(20098, "com.partner.reader");
        AccountService service = Robolectric.setupService(AccountService.class);
        IAuthService auth = IAuthService.Stub.asInterface(service.onBind(new Intent()));
        AuthToken token = new AuthToken();
        java.util.concurrent.FutureTask<Boolean> authorize = new java.util.concurrent.FutureTask<>(() -> auth.authorize("p7", token));
        new Thread(authorize, "partner").start();
        MenusTest.waitFor("the auth page", () -> shadowOf(service.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(AuthorActivity.class, page).setup();
        MenusTest.waitFor("the partner's answer", authorize::isDone);
        assertTrue(authorize.get());
        assertEquals(BackendServer.authCodeOf("zy10001", "p7"), token.getToken());
        // the request names the partner's package and its hash
        List<BackendServer.Request> asked = BackendServer.requests(BackendServer.AUTH_CODE);
        assertEquals("com.partner.reader", asked.get(asked.size() - 1).params.get("package_name"));
        assertNotNull(asked.get(asked.size() - 1).params.get("package_hash"));
    }

    @Test
    @Config(instrumentedPackages = "account.sandbox1")
    public void chinaMobileOneClickAuthWithoutACarrierNetworkReportsTheFailureAndCloses() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        List<JSONObject> results = new ArrayList<>();
        AuthManager.getInstance(shelf).getAccessToken("300011", "appkey", results::add);
        Intent page = shadowOf(shelf.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), page.getComponent().getClassName());
        assertNull(page.getStringExtra("accessToken"));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, page).setup().get();
        // the page starts the one-click login by itself after 100 ms, then retries by account
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, results.size());
        assertEquals("102203", results.get(0).getString("resultcode"));
        assertEquals("", results.get(0).getString("accessToken"));
        assertTrue(auth.isFinishing());
    }
}
