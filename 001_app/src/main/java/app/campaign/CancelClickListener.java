package app.campaign;

import android.content.DialogInterface;
import android.view.View;

import app.util2.DialogUtils;

public class CancelClickListener implements View.OnClickListener
{
    public final AwardFormFragment fragment;

    public CancelClickListener(AwardFormFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Asks before leaving the award form. Accepting pops the back stack, the same call made after
     * a successful send. Cancel only closes the dialog and keeps the entered input.
     */
    @Override
    public void onClick(View v)
    {
        // キャンセルダイアログを表示
        DialogUtils.showConfirmDialog(
                fragment.getContext()
                , fragment.strings.getText("APP_POPUP_CANCEL")
                , fragment.strings.getText("APP_BTN_ACCEPT")
                , new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        fragment.getFragmentManager().popBackStack();
                    }
                }
                , fragment.strings.getText("APP_BTN_CANCEL")
                , new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }
                , true);
    }
}
