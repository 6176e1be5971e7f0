/*
 * Handles the agree button of the campaign terms dialog. It adds the current campaign's id to the
 * string set stored under "agreedCampaignSet" in the private "tscp" preferences, then builds the
 * campaign tabs. CampaignTabFragment reads the same set so that it can skip the dialog for agreed
 * campaigns.
 */
package app.campaign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class AgreeClickListener implements DialogInterface.OnClickListener
{
    public final CampaignTabFragment fragment;

    public AgreeClickListener(CampaignTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // OK
        Set<String> agreeSet = fragment.getContext()
                .getSharedPreferences("tscp", Context.MODE_PRIVATE)
                .getStringSet("agreedCampaignSet", null);

        if(agreeSet == null)
        {
            agreeSet = new HashSet<>();
        }
        else
        {
            // 取得したSetは変更してはいけないのでコピーする
            agreeSet = new HashSet<>(agreeSet);
        }

        // A set ignores duplicates, so agreeing again to the same campaign leaves the stored set
        // unchanged.
        agreeSet.add(fragment.campaign.getCampId());

        SharedPreferences.Editor editor = fragment.getContext()
                .getSharedPreferences("tscp", Context.MODE_PRIVATE)
                .edit();

        editor.putStringSet("agreedCampaignSet", agreeSet);
        // commit writes synchronously, so the id is stored before initTabs runs on the next line.
        editor.commit();

        // 同意済み
        fragment.initTabs(fragment.getView());
    }
}
