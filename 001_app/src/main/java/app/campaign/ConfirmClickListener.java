/*
 * Builds and sends the award recipient data once the user confirms the submit dialog. It fills a
 * RecipientInfo from one of two sources, depending on which radio button is checked on the
 * AwardFormFragment: the member's stored profile, or the new-contact inputs and address picker. It
 * collects one ColumnAnswer per extra input view. It then copies every field into the baseParams
 * map and posts it as "doSendInfo" with a SendInfoCallback. SubmitClickListener has already
 * rejected empty new-contact fields before this dialog appears.
 */
package app.campaign;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.model.ColumnAnswer;
import app.model.RecipientInfo;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmClickListener implements DialogInterface.OnClickListener
{
    public final AwardFormFragment fragment;

    public ConfirmClickListener(AwardFormFragment fragment)
    {
        this.fragment = fragment;
    }

    // 送信処理
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // If neither radio button is checked, neither branch runs, so the recipient fields keep
        // whatever a new RecipientInfo holds. The additional answers are still collected and the
        // post still happens.
        RecipientInfo recipient = new RecipientInfo();

        // 送信APIのパラメータを選択されているラジオボタンに応じて切り替え
        if(fragment.sameMemberRadio.isChecked())
        {
            // 同じ項目
            recipient.setNewContact(false);
            recipient.setRecipientName(fragment.member.getNickname());
            recipient.setCountry(fragment.member.getCountry());
            recipient.setArea01(fragment.member.getArea1());
            recipient.setArea02(fragment.member.getArea2());
            recipient.setArea03(fragment.member.getArea3());
            recipient.setPhoneCode(fragment.member.getCountryCode());
            recipient.setPhoneNbr(fragment.member.getTelephone());
            recipient.setAddress(fragment.member.getAddress());

            recipient.setCampId(fragment.campId);
            recipient.setCampAwardId(fragment.campAwardId);
        }
        else if(fragment.newMemberRadio.isChecked())
        {
            // 別の項目
            recipient.setRecipientName(fragment.contactRecipientInput.getText().toString());
            recipient.setNewContact(true);
            recipient.setCountry(fragment.addressPicker.getSelectedCountry().getCode());
            // Entries 0 to 2 of the picker's current path feed area 01 to 03 in that order. A null
            // entry skips its setter, so with a path filled only at index 0, area 02 and area 03
            // are left unset.
            if(fragment.addressPicker.getCurrentPath()[0] != null)
            {
                recipient.setArea01(fragment.addressPicker.getCurrentPath()[0].getCode());
            }
            if(fragment.addressPicker.getCurrentPath()[1] != null)
            {
                recipient.setArea02(fragment.addressPicker.getCurrentPath()[1].getCode());
            }
            if(fragment.addressPicker.getCurrentPath()[2] != null)
            {
                recipient.setArea03(fragment.addressPicker.getCurrentPath()[2].getCode());
            }
            // The phone code comes from fragment.countries at countryIndex, not from the address
            // picker's country, so the phone code and the address country are chosen separately.
            recipient.setPhoneCode(fragment.countries.get(fragment.countryIndex).getCode());
            recipient.setPhoneNbr(fragment.newPhoneInput.getText().toString());
            recipient.setAddress(fragment.newAddressInput.getText().toString());

            recipient.setCampId(fragment.campId);
            recipient.setCampAwardId(fragment.campAwardId);
        }

        // 追加項目
        ArrayList<ColumnAnswer> columnAnswers = new ArrayList<>();
        // Each view in inputViews carries its column code as a String tag and its answer in the
        // child edtValue. The answers keep the order of inputViews.
        for(View view : fragment.inputViews)
        {
            ColumnAnswer columnAnswer = new ColumnAnswer();
            EditText edtValue = view.findViewById(R.id.edtValue);

            columnAnswer.setColumnCode((String)view.getTag());
            columnAnswer.setColumnAnswer(edtValue.getText().toString());

            columnAnswers.add(columnAnswer);
        }

        recipient.setAdditionalInfo(columnAnswers);

        // Progress is shown before the post; SendInfoCallback dismisses it first on every reply.
        fragment.showProgress();
        SendInfoCallback callback =
                new SendInfoCallback(fragment, fragment.getContext());

        // The parameter keys are the names the request sends and differ from the getters. For
        // example, area01 goes out as "area_01" and newContact as "isNewCont". additionalInfo is
        // put as the whole List under one key.
        Map<String,Object> param = fragment.presenter.baseParams();
        //get params
        String paramcampId = recipient.getCampId();
        param.put("campId",paramcampId);
        String paramcampAwardId = recipient.getCampAwardId();
        param.put("campAwardId",paramcampAwardId);
        String paramName = recipient.getRecipientName();
        param.put("name",paramName);
        String paramCountry = recipient.getCountry();
        param.put("country",paramCountry);
        String paramArea01 = recipient.getArea01();
        param.put("area_01",paramArea01);
        String paramArea02 = recipient.getArea02();
        param.put("area_02",paramArea02);
        String paramArea03 = recipient.getArea03();
        param.put("area_03",paramArea03);
        String paramaddress = recipient.getAddress();
        param.put("address",paramaddress);
        String paramPhoneCode = recipient.getPhoneCode();
        param.put("phoneCode",paramPhoneCode);
        String paramPhoneNum = recipient.getPhoneNbr();
        param.put("phoneNbr",paramPhoneNum);
        Boolean paramIsNewCont = recipient.getNewContact();
        param.put("isNewCont",paramIsNewCont);
        List<ColumnAnswer> additionalInfo = recipient.getAdditionalInfo();
        param.put("additionalInfo",additionalInfo);
        fragment.presenter.post("doSendInfo", param, callback);
    }
}
