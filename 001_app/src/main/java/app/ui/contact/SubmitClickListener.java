/*
 * Checks the contact form, packs it into a WarrantyRegistration and posts it as "memCont" to
 * "doAddContact", with ContactSaveCallback handling the reply. Attached images are read from their
 * Uris and encoded to Base64 before the post, on the thread that delivers the click.
 */
package app.ui.contact;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.api.request.ApiClient;
import app.model.WarrantyRegistration;
import app.util2.BitmapUtils;
import app.util2.TextFormats;

import java.util.ArrayList;
import java.util.Map;

/**
 * 送出監聽器<br>
 */
public class SubmitClickListener implements View.OnClickListener {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public SubmitClickListener(final ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        String text = fragment.questionDescInput.getText().toString();
        // Description text, question type, store type and country are required, and an index of -1
        // means nothing was picked. For example, a chosen question type with storeTypeIndex still
        // -1 shows the empty-input message and sends nothing.
        if (TextUtils.isEmpty(text) || fragment.questionTypeIndex == -1
            || fragment.storeTypeIndex == -1 || fragment.initialCountry == null) {
            fragment.showMessage(
                    fragment.strings.getText("APP_POPUP_INPUT_EMPTY"));
            return;
        }
        WarrantyRegistration registration = new WarrantyRegistration();
        registration.setProblemTypeId(fragment.questionTypes.get(fragment.questionTypeIndex).getCode());
        registration.setCountry(fragment.initialCountry.getCode());
        // The area is optional and is left unset when none was picked.
        if (fragment.initialArea != null) {
            registration.setArea1(fragment.initialArea.getCode());
        }
        registration.setPurchaseStoreName(fragment.purchaseStoreInput.getText().toString());
        if (fragment.purchaseDate != null) {
            registration.setPurchaseDate(TextFormats.formatShortDate(fragment.purchaseDate.getTime()));
        } else {
            registration.setPurchaseDate("");
        }
        registration.setPurchasePrice(fragment.moneyInput.getText().toString());
        registration.setStoreTypeId(fragment.storeTypes.get(fragment.storeTypeIndex).getCode());
        registration.setProductSeq(fragment.authCode);
        registration.setProblemDescription(fragment.questionDescInput.getText().toString());
        // 影像進行轉BASE64
        ArrayList<String> pictures = new ArrayList<>();
        // An image that fails to load is logged and skipped, and the post goes ahead with the
        // rest; for example, three Uris with one failure send two pictures.
        for (final Uri picturePath : fragment.imageUris) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(fragment.getContext().getContentResolver(),
                                                                  picturePath);
                pictures.add(BitmapUtils.toBase64(bitmap));
            } catch (final Exception e) {
                Log.e(ContactFormFragment.TAG, e.getMessage());
            }
        }
        registration.setPictureResults(pictures);
        // 送出作業
        fragment.showProgress();
        ApiClient client = fragment.presenter;
        ContactSaveCallback callback = new ContactSaveCallback(fragment, fragment.getContext());
        Map<String, Object> params = client.baseParams();
        params.put("memCont", registration);
        client.post("doAddContact", params, callback);
    }
}
