/*
 * Handles a dialog button in four steps: it copies a fixed account string to the clipboard, shows
 * a toast, tries to open another app's launcher activity, and then dismisses the dialog.
 */
package app.ui.fragment.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public class CopyWechatClickListener implements DialogInterface.OnClickListener {

    public final FragmentCallback owner;

    public CopyWechatClickListener(FragmentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 将文本内容放到系统剪贴板里。
        ClipboardManager cm = (ClipboardManager) owner.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, "service_account_01");
        cm.setPrimaryClip(clip);
        if (cm.hasPrimaryClip()) {
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            item.getText();
        }
        Toast.makeText(owner.fragment.getActivity(), "已复制微信号，打开微信添加客服", Toast.LENGTH_SHORT).show();
        // The component in package com.tencent.mm is named explicitly; if it can't be started, the
        // exception is only logged and the method goes on.
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in a task of its own rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            owner.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed whether or not the launch succeeded.
        dialog.dismiss();
    }

}
