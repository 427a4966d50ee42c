/*
 * Applies results posted for AccountManageUI to that screen on the handler's looper: it shows or
 * dismisses the screen's loading dialog, shows toasts, and switches the per-platform bind labels
 * between bound and unbound styles. It reads and writes owner fields directly, so the owner's
 * loadingDialog field is state shared between the two message types that create and clear it.
 * Other message types hand off to owner methods that refresh third-party bind state or mobile
 * state. Every message, matched or not, then goes to Handler's default handling.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.widget.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

class AccountManageHandler extends Handler {

    /**
     * The screen whose views, dialog field and helper methods this handler uses; it is held
     * strongly for the handler's lifetime.
     */
    final AccountManageUI owner;

    AccountManageHandler(AccountManageUI owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what picks the action; codes not listed do nothing before the super call.
        switch (msg.what) {
            case 2004:
                // msg.obj must be a String here or the cast throws ClassCastException.
                String msg2 = (String) msg.obj;
                // A dialog is only created when none is tracked, so a second request while one is
                // tracked is ignored, including its new message text.
                if (owner.loadingDialog == null) {
                    // activityContext is cast to Activity, so it must be an Activity instance and
                    // not an application context.
                    owner.loadingDialog = new LoadingDialog((Activity) owner.activityContext);
                    owner.loadingDialog.setMessage(msg2);
                    owner.loadingDialog.show();
                }
                break;
            case 2007: {
                // Because of the isShowing check, a tracked dialog that is already hidden stays in
                // the field and is not cleared.
                if (null != owner.loadingDialog && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismissSafely();
                    // Nulling the field lets the next loading request create a fresh dialog.
                    owner.loadingDialog = null;
                }
                break;
            }
            case 2011: {
                String msg1 = (String) msg.obj;
                // A blank message falls back to the generic update-error string, so a toast is
                // shown either way.
                if (AppUtils.isBlank(msg1)) {
                    ToastUtil.makeToast(
                            owner.activityContext,
                            owner.getString(R.string.user_info_update_info_error_toast)).show();
                }
                else {
                    ToastUtil.makeToast(owner.activityContext, msg1).show();
                }
                break;
            }
            case 2312:
                // The message is shown as given, without the blank fallback used above.
                ToastUtil.makeToast(owner.activityContext, (String) msg.obj).show();
                break;
            case 3845:
                // Platform 1 is CYTAVO, 2 sina, 3 tencent and 4 renren; each label switches to the
                // bound style. Any other value changes nothing.
                switch (owner.currentPlatform) {
                    case 1:
                        owner.cytavoBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_bind));
                        owner.cytavoBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.text_bind_color));
                        break;

                    case 2:
                        owner.sinaBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_bind));
                        owner.sinaBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.text_bind_color));
                        break;
                    case 3:
                        owner.tencentBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_bind));
                        owner.tencentBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.text_bind_color));
                        break;
                    case 4:
                        owner.renrenBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_bind));
                        owner.renrenBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.text_bind_color));
                        break;
                }
                break;
            case 3312:
                ToastUtil.makeToast(owner.activityContext, (String) msg.obj).show();
                // After the toast, the owner is asked to refresh its third-party bind state.
                owner.refreshThirdBindState();
                break;
            case 3846:
                owner.refreshMobileState();
                break;
            case 3245:
                // msg.obj must be an Integer; a null obj throws NullPointerException on unboxing.
                // Values 1 to 4 use the same platform numbering as currentPlatform above, and
                // other values change nothing.
                int type = (Integer) msg.obj;
                switch (type) {
                    // Platform 1 only restyles its label; unlike 2 to 4 it makes no removeOauth
                    // call.
                    case 1:
                        owner.cytavoBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_unbind));
                        owner.cytavoBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.hint_text));
                        break;
                    case 2:
                        // Clears the SINA authorisation through the owner before restyling the
                        // label; the second argument is 1 for the SINA, TENCENT and RENREN cases
                        // alike.
                        owner.removeOauth(SHARE_MEDIA.SINA, 1);
                        owner.sinaBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_unbind));
                        owner.sinaBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.hint_text));
                        break;
                    case 3:
                        owner.removeOauth(SHARE_MEDIA.TENCENT,
                                1);
                        owner.tencentBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_unbind));
                        owner.tencentBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.hint_text));
                        break;
                    case 4:
                        owner.removeOauth(SHARE_MEDIA.RENREN, 1);
                        owner.renrenBindText.setText(owner.activityContext.getResources().getString(
                                R.string.share_unbind));
                        owner.renrenBindText.setTextColor(owner.activityContext.getResources().getColor(
                                R.color.hint_text));
                        break;
                }
                break;
        }
        // Runs for every code; Handler's default handleMessage does nothing.
        super.handleMessage(msg);
    }
}
