package org.fenvobex.selmevex;

import android.app.Activity;
import android.os.Bundle;

// 静默启动 Activity（立即 finish，不显示任何界面）
public class SilentStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不执行 setContentView，直接结束
        finish();
    }
}
