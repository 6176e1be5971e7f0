/*
 * Shows one campaign as a set of tabs whose pages depend on the campaign type. The tabs appear
 * only after the user has accepted the campaign's terms. onCreate reads the CampaignInfo from the
 * "ARG_CAMPAIGN" argument. onActivityCreated sets the title and the info button, then either shows
 * the terms web dialog (AgreeClickListener or DisagreeClickListener) or calls initTabs directly if
 * the campaign id is already in the "agreedCampaignSet" preference. initTabs builds matching title
 * and fragment lists once, adds a custom view for each tab, and links the TabLayout and the
 * ViewPager in both directions.
 */
package app.campaign;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.model.CampaignInfo;
import app.ui.adapter.TabPagerAdapter;
import app.ui.callback.BaseFragment;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.ProgressWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CampaignTabFragment extends BaseFragment
{
    public static final String TAG = CampaignTabFragment.class.getSimpleName();

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    /**
     * This field is read from the arguments in onCreate without a null check, so the fragment must
     * be created with arguments holding "ARG_CAMPAIGN", as CampaignListFragment does.
     */
    public CampaignInfo campaign;
    /**
     * Both lists stay null until the first initTabs call. After that, later calls reuse them
     * instead of rebuilding the titles and pages.
     */
    public List<Fragment> fragments = null;
    public ArrayList<String> tabTitles = null;

    public CampaignTabFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        campaign = args.getParcelable("ARG_CAMPAIGN");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_campaign_tab, container, false);
        bindToolbar(view);
        setBackNavigation();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        campaign.getCampName();
        String campName = campaign.getCampName();

        titleView.setText(campName);

        ImageButton btnCampInfo = getView().findViewById(R.id.btnCampInfo);
        // Each tap inflates a new dialog view, loads the campaign's description URL into its
        // ProgressWebView, and shows it with an accept button only.
        btnCampInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_camp_info, null);
                ProgressWebView webViewPage = view.findViewById(R.id.webViewPage);
                String webPage = campaign.getCampDescUrl();

                webViewPage.webView.loadUrl(webPage);

                DialogUtils.buildViewDialog(
                        getContext(), null, view, strings.getText("APP_BTN_ACCEPT"), null, null, null, false).show();
            }
        });

        // This reads the same "tscp" file and "agreedCampaignSet" key that AgreeClickListener
        // writes. A missing set counts as not agreed.
        SharedPreferences sp = getContext()
                .getSharedPreferences("tscp", Context.MODE_PRIVATE);

        Set<String> agreeSet = sp.getStringSet("agreedCampaignSet", null);

        // 利用規約を表示する
        if(agreeSet == null || !agreeSet.contains(campaign.getCampId()))
        {
            // 同意を求める
            DialogUtils.showWebDialog(
                    getContext()
                    , campaign.getCampTermsUrl()
                    , strings.getText("APP_BTN_AGREE"), new AgreeClickListener(this)
                    , strings.getText("APP_BTN_DISAGREE"), new DisagreeClickListener(this), false);
        }
        else
        {
            // すでに同意済みなのでタブを追加する
            initTabs(getView());
        }
    }

    /**
     * Called from onActivityCreated when the campaign was already agreed, and from
     * AgreeClickListener right after agreeing. Both callers pass the fragment's root view.
     */
    public final void initTabs(View view)
    {
        // View.
        tabLayout = view.findViewById(R.id.tabLayout);

        // Tab(キャンペーンの種別によってタブ構成を変える).
        // タイトルとFragmentが固定のため、タイトル/Fragmentの順番を整合性が取れるようにする。
        if(fragments == null || tabTitles == null)
        {
            // タイトル
            ArrayList<String> titles = new ArrayList<>();

            // The two switches must give each type the same number of entries in the same order,
            // because tab i shows tabTitles.get(i) while the pager shows fragments.get(i). Types
            // "2", "3" and "4" give two tabs, "1" gives three and "5" gives two. Any other type
            // leaves both lists empty, so the loop below adds no tabs.
            switch(campaign.getCampType())
            {
                case "2":
                case "3":
                case "4":
                    // 抽選.
                    titles.add(strings.getText("APP_LOTTERY"));
                    titles.add(strings.getText("APP_AWARD"));
                    break;
                case "1":
                    // ポイント交換.
                    titles.add(strings.getText("APP_GET_POINT"));
                    titles.add(strings.getText("APP_AWARD"));
                    titles.add(strings.getText("APP_RECORD"));
                    break;
                case "5":
                    titles.add(strings.getText("APP_ORGANIZATION"));
                    titles.add(strings.getText("APP_RECORD"));
                    break;
            }

            // The titles are stored before the pages are built, but both are set inside the same
            // null check, so neither is rebuilt on later calls.
            tabTitles = titles;

            // フラグメント
            ArrayList<Fragment> fragments = new ArrayList<>();

            switch(campaign.getCampType())
            {
                // 抽選.
                case "2":
                case "3":
                case "4":
                {
                    // ロッタリー
                    Fragment lottery = new LotteryFragment();
                    Bundle lotteryArgs = new Bundle();
                    lotteryArgs.putParcelable("ARG_CAMPAIGN", campaign);
                    lottery.setArguments(lotteryArgs);
                    fragments.add(lottery);
                    // アワードリスト
                    Fragment award = new CampaignAwardFragment();
                    Bundle awardArgs = new Bundle();
                    awardArgs.putParcelable("ARG_CAMPAIGN", campaign);
                    award.setArguments(awardArgs);
                    fragments.add(award);
                    break;
                }

                // ポイント交換.
                case "1":
                {
                    // ポイントリスト
                    Bundle pointArgs = new Bundle();
                    Fragment pointList = new PointListFragment();
                    // Unlike the lottery pages, the type "1" pages receive only the campaign id
                    // string. The first two pages use the key "ARG_CAMPAIGN" and the redeem page
                    // uses "ARG_CAMPAIGN_ID".
                    pointArgs.putString("ARG_CAMPAIGN", campaign.getCampId());
                    pointList.setArguments(pointArgs);
                    fragments.add(pointList);
                    // チャンネルリスト
                    Bundle channelArgs = new Bundle();
                    Fragment channelSelect = new PointAwardFragment();
                    channelArgs.putString("ARG_CAMPAIGN", campaign.getCampId());
                    channelSelect.setArguments(channelArgs);
                    fragments.add(channelSelect);
                    // アワードリスト
                    Bundle redeemArgs = new Bundle();
                    redeemArgs.putString("ARG_CAMPAIGN_ID", campaign.getCampId());
                    Fragment awardRedeem = new AwardRedeemFragment();
                    awardRedeem.setArguments(redeemArgs);
                    fragments.add(awardRedeem);
                    break;
                }

                case "5":
                {
                    Fragment donate = new DonateFragment();
                    Bundle donateArgs = new Bundle();
                    donateArgs.putParcelable("ARG_CAMPAIGN", campaign);
                    donate.setArguments(donateArgs);
                    fragments.add(donate);
                    Bundle recordArgs = new Bundle();
                    recordArgs.putString("ARG_CAMPAIGN_ID", campaign.getCampId());
                    Fragment record = new CampaignRecordFragment();
                    record.setArguments(recordArgs);
                    fragments.add(record);
                    break;
                }
            }

            // The local list shadows the field of the same name; the result becomes the cached
            // page list only at this point.
            this.fragments = fragments;
        }

        // タブを追加.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Tabs are added in list order, each with a tab_campaign view whose text is the matching
        // title.
        for(int i = 0; i < tabTitles.size(); ++i)
        {
            TabLayout.Tab tab = tabLayout.newTab();

            View customView = inflater.inflate(R.layout.tab_campaign, tabLayout, false);
            ((TextView)customView.findViewById(R.id.txtText)).setText(tabTitles.get(i));

            // カスタムビューを設定し、最初のタブなら選択状態で追加する.
            tab.setCustomView(customView);
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }

        /** Adapter. */
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);

        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Clearing the listeners first keeps a repeated initTabs call from leaving an older
        // TabLayoutOnPageChangeListener attached next to the new one.
        viewPager.clearOnPageChangeListeners();

        /** 連携. */
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // 既存の選択リスナーを外してから、ViewPager連携リスナーを重複なく登録する.
        tabLayout.clearOnTabSelectedListeners();
        TabLayout.ViewPagerOnTabSelectedListener tabListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }


}
