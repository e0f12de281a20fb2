/*
 * Runs the welcome screen. On start it checks the network and, when a username and password are
 * saved, goes straight to ThreePlusMainActivity; otherwise it offers login, sign-up and Facebook,
 * Google or Twitter sign-in. Each third-party path ends by passing the user id to
 * ThirdLoginManager together with mHanlder, whose messages (1 for success, -1 for failure) record
 * the outcome in the "setting" preferences and then open the main screen or show a failure notice.
 * The shared alertDialog is a non-cancelable wait dialog for third-party logins, and isFacebookEx
 * decides which SDK receives onActivityResult. A separate chain of checks asks for one permission
 * at a time, and each result moves on to the next.
 */
package cn.selnorex.pedometer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.utils.ActiivtyStack;
import apps.utils.ApptentiveManager;
import apps.utils.CommonUtil;
import apps.utils.ConfigHelper;
import apps.utils.PermissionsCheck;
import apps.utils.PublicData;
import apps.utils.ThirdLoginManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selnorex.common.ThreePlusMainActivity;
import cn.selnorex.pedometer.BaseActivity;
import cn.selnorex.pedometer.activityNew.RegActivity;
import cn.selnorex.pedometer.application.AppManager;
import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare;
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

public class WelComeNewActivity extends BaseActivity {

    /**
     * These five views are assigned by ButterKnife.bind in initParams and cleared by the binding's
     * unbind, so they cannot be private; clicks on all of them go to onViewClicked.
     */
    @BindView(R.id.wel_new_login)
    TextView welNewLogin;
    @BindView(R.id.wel_new_sign_up)
    TextView welNewSignUp;
    @BindView(R.id.third_login_facebook)
    ImageView thirdLoginFacebook;
    @BindView(R.id.third_login_twitter)
    ImageView thirdLoginTwitter;
    @BindView(R.id.third_login_google)
    ImageView thirdLoginGoogle;

    /**
     * Each permission request has its own code so that onPermissionsResult can tell which step of
     * the chain answered.
     */
    private static final int REQUEST_CODE_READ_PHONE_STATE = 1804;
    private static final int REQUEST_CODE_READ_SMS = 1803;
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 1805; //判断SD卡读写权限
    private static final int REQUEST_CODE_READ_CONTACTS = 1802;     //读取联系人
    private static final int REQUEST_CODE_READ_CALL_LOG = 1801;     //读取通话LOG
    private static final int REQUEST_KILL_BACKGROUND = 1806;
    /**
     * Read from the "noautologin" extra in initView; the value 1 keeps the user on this screen
     * even when credentials are saved.
     */
    private int noautoLogin = 0;

    /**
     * Created in initParams and given Facebook's activity results in onActivityResult when
     * isFacebookEx is true, which in turn fires the callback registered with LoginManager.
     */
    private CallbackManager callBack;
    private LoginButton login_button;
    /**
     * Wait dialog shown during third-party login; it is built only above KitKat and only when
     * initView gets past the network check, so every use tests it for null first.
     */
    private android.app.AlertDialog alertDialog;
    /**
     * Set to true by the Facebook click and to false by the Google and Twitter clicks; it stays
     * false until the first click.
     */
    private boolean isFacebookEx = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_wel_come_new;
    }

    @Override
    public void initParams(Bundle parms) {
        // Global context and language are set up before the views are bound; the Facebook callback
        // is registered before initView, because initView may start another screen and finish.
        CommonUtil.updateGobalcontext(this);
        PublicData.setCurrentLang(this);
        PublicData.getCurSystemLang(this);
        PublicData.InitDragListData(getApplicationContext());
        AppManager.activityStack.add(this);
        login_button = (LoginButton) findViewById(R.id.login_button);

        ButterKnife.bind(this);
        callBack = CallbackManager.Factory.create();
        // When a token is present, shows the wait dialog and hands the Facebook user id to
        // ThirdLoginManager, which answers through mHanlder; the Facebook session is then logged
        // out, since the app's own login continues from the id alone.
        LoginManager.getInstance().registerCallback(callBack, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Logger.d("第三方登录", "第三方登录回调成功");
                AccessToken mAccessToken = result.getAccessToken();
                // With a null token nothing happens: no dialog, no registration and no message.
                if (mAccessToken != null) {
                    if (null != alertDialog) {
                        alertDialog.show();
                    }
                    String userId = mAccessToken.getUserId();
                    ThirdLoginManager.getInstance(WelComeNewActivity.this, mHanlder).regist(userId);
                    Logger.d("第三方登录", "id = " + userId);
                    LoginManager.getInstance().logOut();
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error both show the same setting_failed toast and close any wait
                // dialog.
                Toast.makeText(WelComeNewActivity.this, getResources().getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                Logger.d("第三方登录", "用户取消第三方登录");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(WelComeNewActivity.this, getResources().getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Logger.d("第三方登录", "出现异常");
            }
        });
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        try {
            // getIntExtra returns 0 when the extra is missing, and any exception also leaves
            // noautoLogin at 0, so auto-login stays allowed.
            noautoLogin = getIntent().getIntExtra("noautologin", 0);
        } catch (Exception e) {

        }

        // Without a network the method returns before auto-login and before alertDialog is built,
        // so later third-party logins run with no wait dialog; KitKat and older get a toast, newer
        // systems a dialog.
        if (!PublicData.isNetWorkAvailable(WelComeNewActivity.this)) { // 没网
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Toast.makeText(this, getResources().getString(R.string.NetWorkError), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder alertDr_NetWork = new AlertDialog.Builder(this);
                alertDr_NetWork.setIcon(R.drawable.ic_launcher);
                alertDr_NetWork.setTitle(R.string.os_hint_title);
                alertDr_NetWork.setMessage(R.string.NetWorkError);
                alertDr_NetWork.setPositiveButton(getString(android.R.string.ok), null);
                alertDr_NetWork.show();
            }
            return;
        }

        // Auto-login needs a non-empty username and password and noautoLogin other than 1; for
        // example, saved "a"/"b" with no extra opens ThreePlusMainActivity and finishes this
        // screen.
        String nicknamestr = (String) ConfigHelper.getSharePref(this, "setting", "login_username_key", ConfigHelper.DATA_STRING);
        String passwordstr = (String) ConfigHelper.getSharePref(this, "setting", "login_password_key", ConfigHelper.DATA_STRING);
        int logoutflag = (Integer) ConfigHelper.getSharePref(this, "setting", "logout_key", ConfigHelper.DATA_INT);
        // The empty branch just leaves the user on the welcome screen.
        if ("".equals(nicknamestr) || "".equals(passwordstr)
                || noautoLogin == 1) {
        } else {
            Intent intent = new Intent();
            // Both branches open the same screen; only a logout flag other than 1 also triggers
            // the ApptentiveManager call.
            if (logoutflag == 1) {
                intent.setClass(WelComeNewActivity.this, ThreePlusMainActivity.class);
            } else {
                try {
                    Log.e("TAG", "Android startService");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ApptentiveManager.getInstance().login_5_times_show_Apptentice(this);
                intent.setClass(WelComeNewActivity.this, ThreePlusMainActivity.class);
            }
            startActivity(intent);
            // finish() does not stop this method, so the dialog below is still built after
            // auto-login.
            finish();
        }

        // Builder.setView with a layout id needs API 21, hence the SDK check and the NewApi
        // suppression; non-cancelable so that the user cannot close it while a login is pending.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            alertDialog = new android.app.AlertDialog.Builder(this)
                    .setView(R.layout.third_login_dialog)
                    .create();
            alertDialog.setCancelable(false);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {//登录成功
                    Logger.d("第三方登录", "回调成功！");
                    Toast.makeText(WelComeNewActivity.this, getResources().getString(R.string.btg_login_succeed), Toast.LENGTH_SHORT).show();
                    // Success stores "200" under THIRD_LOGIN_MODE; the failure branch stores
                    // "404".
                    ConfigHelper.setSharePref(getApplicationContext(), "setting", PublicData.THIRD_LOGIN_MODE, "200");
                    Intent intent = new Intent(WelComeNewActivity.this, ThreePlusMainActivity.class);
                    startActivity(intent);
                    try {
                        // After starting the main screen, this thread pauses for one second before
                        // the wait dialog is closed and the activity finishes.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (null != alertDialog) {
                        alertDialog.dismiss();
                    }
                    finish();
                }
                break;
                case -1: {//回调失败
                    if (null != alertDialog) {
                        alertDialog.dismiss();
                    }
                    // Same version split as the network notice: a toast on KitKat and older,
                    // otherwise a dialog whose OK button just closes it.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Toast.makeText(WelComeNewActivity.this, getResources().getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                    } else {
                        android.app.AlertDialog failDialog = new android.app.AlertDialog.Builder(WelComeNewActivity.this)
                                .setTitle(getResources().getString(R.string.tips))
                                .setMessage(getResources().getString(R.string.setting_failed))
                                .setPositiveButton(getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                        failDialog.show();
                    }
                    ConfigHelper.setSharePref(getApplicationContext(), "setting", PublicData.THIRD_LOGIN_MODE, "404");
                    Logger.d("第三方登录", "登录失败！");
                }
                break;
            }
        }
    };

    //   判断SD卡读写权限
    private void check_SDCrad_Permissions() {
        // First step of the permission chain, which runs storage, contacts, call log, SMS, then
        // kill-background. A missing permission is requested and the chain pauses until its
        // result; a permission already granted leads straight to the next check.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Logger.d("权限检查", "权限：读写SD卡");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE);
        } else {
            Logger.d("权限检查", "权限：读取通话LOG,已经授权");
            check_READ_CONTACT_Permissions();
        }
    }

    //判断读取联系人权限
    private void check_READ_CONTACT_Permissions() {
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
            Logger.d("权限检查", "权限：读取联系人");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS);
        } else {
            Logger.d("权限检查", "权限：读取联系人,已经授权");
            check_READ_CALL_LOG_Permissions();
        }
    }

    //判断读取通话LOG权限
    private void check_READ_CALL_LOG_Permissions() {
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)) {
            Logger.d("权限检查", "权限：读取通话LOG");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CODE_READ_CALL_LOG);
        } else {
            Logger.d("权限检查", "权限：读取通话LOG,已经授权");
            check_SMS_Permissions();
        }
    }

    // 判断读短信权限
    private void check_SMS_Permissions() {
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)) {
            Logger.d("权限检查", "权限：读取短信");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, REQUEST_CODE_READ_SMS);
        } else {
            Logger.d("权限检查", "权限：读取短信,已经授权");
            check_KILL_BACKGROUND_Permissions();
        }
    }

    /**
     * Last step of the chain; once granted there is nothing further to call.
     */
    private void check_KILL_BACKGROUND_Permissions() {
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.KILL_BACKGROUND_PROCESSES) == PackageManager.PERMISSION_GRANTED)) {
            Logger.d("权限检查", "权限：杀掉后台进程");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.KILL_BACKGROUND_PROCESSES}, REQUEST_KILL_BACKGROUND);
        } else {
            Logger.d("权限检查", "权限：杀掉后台进程,已经授权！");
        }
    }

    /**
     * Maps each request code to the next check whether the permission was granted or denied, so a
     * denial never stops the chain; for example, 1802 (contacts) leads to the call-log check. It
     * reads grantResults[0], so it expects at least one entry, and a phone-state result enters the
     * chain at storage.
     */
    private void onPermissionsResult(int requestCode, int[] grantResults) {

        if (requestCode == REQUEST_CODE_READ_PHONE_STATE && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            check_SDCrad_Permissions(); //直接进入判断读写SD卡
        } else if (requestCode == REQUEST_CODE_READ_PHONE_STATE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            check_SDCrad_Permissions();//直接进入判断读写SD卡
        }

        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            check_READ_CONTACT_Permissions();   //判断读取联系人
        } else if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            check_READ_CONTACT_Permissions(); //判断读取联系人
        }

        if (requestCode == REQUEST_CODE_READ_CONTACTS && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            check_READ_CALL_LOG_Permissions(); //判断读取通话LOG
        } else if (requestCode == REQUEST_CODE_READ_CONTACTS && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            check_READ_CALL_LOG_Permissions();//判断读取通话LOG
        }

        if (requestCode == REQUEST_CODE_READ_CALL_LOG && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            check_SMS_Permissions();//判断读取短信
        } else if (requestCode == REQUEST_CODE_READ_CALL_LOG && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            check_SMS_Permissions();//判断读取短信
        }

        if (requestCode == REQUEST_CODE_READ_SMS && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            check_KILL_BACKGROUND_Permissions();//判断杀掉后台进程
        } else if (requestCode == REQUEST_CODE_READ_SMS && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            check_KILL_BACKGROUND_Permissions();//判断杀掉后台进程
        }

        // Final result: both outcomes only log that permission handling is complete.
        if (requestCode == REQUEST_KILL_BACKGROUND && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Logger.d("权限检查", "授权完毕！！");
        } else if (requestCode == REQUEST_KILL_BACKGROUND && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.d("权限检查", "授权完毕！！");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are checked again by PermissionsCheck every time the activity returns to the
        // foreground.
        PermissionsCheck.INSTANCE.checkPermissionsOnActivity_onResume(WelComeNewActivity.this);
    }

    @OnClick({R.id.wel_new_login, R.id.wel_new_sign_up, R.id.third_login_facebook, R.id.third_login_twitter, R.id.third_login_google})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wel_new_login:
                // Login and sign-up only open their screens and close this one; no saved
                // credentials are checked here.
                startActivity(new Intent(this, ThreePlusMainActivity.class));
                finish();
                break;
            case R.id.wel_new_sign_up:
                startActivity(new Intent(this, RegActivity.class));
                finish();
                break;
            case R.id.third_login_facebook:
                // Facebook does not show the wait dialog on click; onSuccess shows it once a token
                // arrives. Only public_profile is requested.
                isFacebookEx = true;
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;
            case R.id.third_login_google:
                // Google and Twitter show the wait dialog before the SDK call; onActivityResult
                // closes it when the SDK returns, not when ThirdLoginManager answers.
                if (null != alertDialog) {
                    alertDialog.show();
                }
                isFacebookEx = false;
                // Success passes the user id to ThirdLoginManager, which reports back through
                // mHanlder; cancel and the other failure cases all lead to onLoginFail and the
                // same setting_failed toast.
                MThirdPartyLoginShare.INSTANCE.googleLogin(this, "YOUR_GOOGLE_CLIENT_ID", new IThirdPartyLoginSuccess() {
                    @Override
                    public void onLoginSuccess(int loginType, String token, String userId, String extra) {
                        Logger.d("第三方登录", "id = " + userId);
                        ThirdLoginManager.getInstance(WelComeNewActivity.this, mHanlder).regist(userId);
                    }

                    @Override
                    public void onLoginFail(int loginType, int errorCode) {
                        Logger.d("第三方登录", "onLoginFail");
                        Toast.makeText(WelComeNewActivity.this, getResources().getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoginCancel(int loginType) {
                        onLoginFail(loginType, 0);
                    }

                    @Override
                    public void onWXAppunInstalled() {
                        onLoginFail(3, 0);
                    }
                });
                break;
            case R.id.third_login_twitter:
                if (null != alertDialog) {
                    alertDialog.show();
                }
                isFacebookEx = false;
                // Same flow as Google, except that Twitter login also takes a consumer key and
                // secret.
                MThirdPartyLoginShare.INSTANCE.twitterLogin(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", new IThirdPartyLoginSuccess() {
                    @Override
                    public void onLoginSuccess(int loginType, String token, String userId, String extra) {
                        Logger.d("第三方登录", "id = " + userId);
                        ThirdLoginManager.getInstance(WelComeNewActivity.this, mHanlder).regist(userId);
                    }

                    @Override
                    public void onLoginFail(int loginType, int errorCode) {
                        Logger.d("第三方登录", "onLoginFail");
                        Toast.makeText(WelComeNewActivity.this, getResources().getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoginCancel(int loginType) {
                        onLoginFail(loginType, 0);
                    }

                    @Override
                    public void onWXAppunInstalled() {
                        onLoginFail(3, 0);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by the last login button pressed: Google and Twitter results go to
        // MThirdPartyLoginShare and close the wait dialog at once, while Facebook results go to
        // callBack, which fires the registered FacebookCallback.
        if (!isFacebookEx) {
            Logger.d("第三方登录", "google、twitter");
            MThirdPartyLoginShare.INSTANCE.onActivityResult(requestCode, resultCode, data);
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        } else {
            Logger.d("第三方登录", "facebook");
            callBack.onActivityResult(requestCode, resultCode, data);
        }
        // Called after routing so that the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 退出应用程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows an exit confirmation instead of leaving, and returning true consumes the key;
        // cancel only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder exit_builder = new AlertDialog.Builder(this);
            exit_builder.setTitle(R.string.app_name);
            exit_builder.setIcon(R.drawable.ic_launcher);
            exit_builder.setMessage(R.string.ExitApp);
            exit_builder.setNegativeButton(getString(R.string.s_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            exit_builder.setPositiveButton(getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The click listener already runs on the UI thread, so runOnUiThread
                            // runs this at once; clearAllActivity then closes every activity in
                            // ActiivtyStack.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ActiivtyStack.getScreenManager()
                                            .clearAllActivity();
                                }
                            });
                        }
                    });
            exit_builder.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
