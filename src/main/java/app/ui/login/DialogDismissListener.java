package app.ui.login;

import android.content.DialogInterface;

import org.fenvobex.selmevex.ui.other.LoginActivity;
import org.fenvobex.selmevex.ui.setting.SettingActivity;

/**
 * 对话框按钮的空操作点击处理.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int kind;
    public DialogDismissListener(int typeId) {
         this.kind=typeId;
    }
    private void action(DialogInterface dialog, int which){

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind){
            case 0:{
                int marker = LoginActivity.DEFAULT_FLAGS;
                break;
            }
            case 1:{
                break;
            }
            case 2:{
                int marker = SettingActivity.NO_RESULT_CODE;
                break;
            }
            default:{
                int marker = SettingActivity.SettingFragment.INIT_MARKER;
                break;
            }
        }
    }
}
