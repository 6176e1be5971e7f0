/*
 * Handles the award form's submit button. It checks the new-contact inputs and, if they pass,
 * shows the confirm dialog whose accept button runs ConfirmClickListener.
 */
package app.campaign;

import android.text.TextUtils;
import android.view.View;

import app.util2.DialogUtils;

public class SubmitClickListener implements View.OnClickListener
{
    public final AwardFormFragment fragment;

    public SubmitClickListener(AwardFormFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // 入力チェック-----------------------------------------------------------------------------
        // 入力が空ならエラーダイアログを表示
        if(fragment.newMemberRadio.isChecked()
                && (TextUtils.isEmpty(fragment.newPhoneInput.getText().toString())
                || TextUtils.isEmpty(fragment.newAddressInput.getText().toString())
                || TextUtils.isEmpty(fragment.contactRecipientInput.getText().toString())))
        {
            fragment.showMessage(fragment.strings.getText("APP_POPUP_INPUT_EMPTY"));
            return;
        }

        // 送信確認ダイアログ
        DialogUtils.showConfirmDialog(fragment.getContext()
                , fragment.strings.getText("APP_POPUP_TITLE_OK")
                , fragment.strings.getText("APP_BTN_ACCEPT"), new ConfirmClickListener(fragment)
                , fragment.strings.getText("APP_BTN_CANCEL"), null, false);
    }
}
