/*
 * Launcher screen that asks the update server for the latest release as soon as it is created.
 * When that release's version code is higher than the installed one, it offers the release in a
 * dialog whose confirm button starts the download. The request carries mHashCode, so the reply is
 * routed back to this instance's onSuccess.
 */
package com.android.tea;

import android.os.Bundle;

import com.android.tea.base.BaseActivity;
import com.android.tea.entity.UpdateAppVO;
import com.android.tea.http.HttpStore;
import com.android.tea.http.KumaHttp;
import com.android.tea.http.KumaParams;
import com.android.tea.utils.DownLoadUtils;
import com.android.tea.utils.GsonParserTools;
import com.android.tea.utils.Tools;
import com.android.tea.utils.UrlUtils;
import com.android.tea.wedget.AlertDialog;

/**
 * 启动界面：检查更新，有新版本时提示下载
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KumaHttp.get(HttpStore.CheckUpdate(mHashCode));
    }

    @Override
    public void onSuccess(KumaParams params) {
        final UpdateAppVO vo = GsonParserTools.parserUpdate(params.getResult());
        // versionCode arrives as text, so it must hold a decimal integer. For example, a server
        // code "2" against installed code 1 goes on to build the dialog, while "1" against 1
        // returns with nothing shown.
        if (Integer.parseInt(vo.getVersionCode()) <= Tools.getVersionCode(context)) {
            return;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setInfo(UrlUtils.UpdateApp.updateMsg + vo.getVersionName(),
                Tools.getString(context, R.string.update_now));
        dialog.setAlertContent(vo.getDescription());
        // Only isForceUpdate 1 hides the cancel button and its divider. A value of 0, or any other
        // value, keeps them visible.
        dialog.setCancelShow(vo.getIsForceUpdate() != 1);
        // vo is final because this listener reads it later, when the user presses confirm.
        dialog.setonConfirmClickListener(new AlertDialog.onConfirmClickListener() {
            @Override
            public void onOkClick() {
                DownLoadUtils.DownLoad(vo.getUrl(), UrlUtils.UpdateApp.saveFileName, context);
            }
        });
        dialog.show();
    }
}
