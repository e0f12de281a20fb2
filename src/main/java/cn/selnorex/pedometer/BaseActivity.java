package cn.selnorex.pedometer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 旧版本界面的基类：设置 bindLayout() 的布局，绑定 ButterKnife 的视图与点击，再用启动参数调用 initParams
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        ButterKnife.bind(this);
        initParams(getIntent().getExtras());
    }

    public abstract int bindLayout();

    public abstract void initParams(Bundle parms);
}
