/*
 * Shows the splash layout for about one second, then chooses the next screen from the stored login
 * name, password and logout key, and finishes itself. The animation keeps alpha fixed at 0.6, so
 * it acts as a timer whose end listener starts either the main activity or the welcome screen.
 * Back presses are held back while it waits. Each resume passes this activity and the main
 * activity class to the language helper.
 */
package cn.selnorex.pedometer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import apps.utils.AppConfig;
import apps.utils.LanguageUtil;

import butterknife.BindView;

import cn.selnorex.common.ThreePlusMainActivity;
import cn.selnorex.pedometer.BaseActivity;
import cn.selnorex.presenter.R;

public class SplashActivity extends BaseActivity {
    /**
     * Must already be bound when initParams runs, since the animation starts on it there.
     */
    @BindView(R.id.imageView)
    ImageView imageView;


    @Override
    public void initParams( Bundle bundle) {
        // Start and end alpha are both 0.6, so the image just stays dimmed for the one-second
        // duration.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
        imageView.startAnimation(alphaAnimation);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // Only an empty name together with an empty password leads to the welcome screen;
                // every other combination opens the main activity. For example, name "a", password
                // "" and key 0 fail the first test and the second, and still go to main, as does a
                // logged-out user with both values stored.
                Intent mIntent = new Intent();

                String username = AppConfig.getLoginUserName();
                String password = AppConfig.getLoginPass();
                int logout = AppConfig.getLogoutKey();

                // A logout key of 1 means the user logged out explicitly
                if (!("".equals(username)) && !"".equals(password) && logout != 1) {
                    mIntent.setClass(SplashActivity.this, ThreePlusMainActivity.class);
                } else {
                    if (username.equals("") && password.equals("")) {
                        mIntent.setClass(SplashActivity.this, WelComeNewActivity.class);

                    } else {
                        mIntent.setClass(SplashActivity.this, ThreePlusMainActivity.class);
                    }

                }
                startActivity(mIntent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the superclass keeps the default back handling from
        // running during the splash delay.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
            super.onResume();
           LanguageUtil.getInstance().isLanguageChanged(this,ThreePlusMainActivity.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only defers to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int bindLayout() {
        // The layout id comes from cn.threeplus...R, while R.id.imageView above comes from the
        // imported cn.selnorex.presenter.R.
        return cn.threeplus.selnorex.pedometer.R.layout.activity_splash;
    }
}
