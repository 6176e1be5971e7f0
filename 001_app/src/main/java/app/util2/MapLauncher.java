/*
 * Opens a place in an external map page, using the map provider saved in app settings. If none is
 * saved, it shows a chooser whose listener saves the pick and calls openMap again. If the place
 * lacks usable coordinates, it asks for confirmation and then opens the provider's general map
 * page through OpenUrlListener. Otherwise it builds a provider-specific link from the latitude and
 * longitude and starts a view intent directly.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import app.model.FeedbackRecord;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;

public class MapLauncher {
    public static final int DEFAULT_FLAG = 0;
    public static final String MAP_BAIDU = "BAIDU";
    public static final String MAP_GOOGLE = "GOOGLE";

    public static void openMap(BaseFragment fragment, FeedbackRecord place) {
        Context context = fragment.getContext();
        String address = AddressPicker.getInstance(context).formatAddress(place);
        String map = AppUtil.getDefaultMap(context);
        // An empty saved value means no provider has been chosen yet, so the user is asked first
        // and nothing opens now.
        if (TextUtils.isEmpty(map)) {
            chooseMap(fragment, place);
        } else if (!(place.getLatitude() >= 0.0 && place.getLongitude() >= 0.0)) {
            /*沒有自定義的經緯度，使用預設google/百度map*/
            String link;
            // Any saved value other than MAP_BAIDU is treated as Google.
            if (MAP_BAIDU.equals(map)) {
                link = "http://map.baidu.com/mobile/";
            } else {
                link = "https://maps.google.com.tw/";
            }
            /*Dialog*/
            LanguageManager languageManager = LanguageManager.getInstance(context);
            String message = languageManager.getText("APP_POPUP_LOCATION_NOT_SUPPORT");
            String positive = languageManager.getText("APP_BTN_ACCEPT");
            String negative = languageManager.getText("APP_BTN_CANCEL");
            DialogUtils.showConfirmDialog(context, message, positive, new OpenUrlListener(context, link), negative, null, false);
        } else {/*有自定的經緯度，使用地圖網頁*/
            String link;
            // The Baidu link marks the coordinates as WGS84 and adds the URL-encoded channel name
            // as title and formatted address as content. A double goes in through %s, so latitude
            // 25.03 and longitude 121.56 give "location=25.03,121.56".
            if (MapLauncher.MAP_BAIDU.equals(map)) {/*百度*/
                //百度地圖
                link = String.format("http://api.map.baidu.com/marker?location=%s,%s&title=%s&content=%s&coord_type=wgs84&output=html&src=vendor-app",
                        place.getLatitude(), place.getLongitude(), Uri.encode(place.getChannelName()), Uri.encode(address));
            } else {/*google*/
                //google 地图
                link = String.format("https://www.google.com/maps?q=%s, %s",
                        place.getLatitude(), place.getLongitude());
            }
            // Starts the view intent from the fragment's context without a confirmation dialog.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            context.startActivity(intent);
        }
    }

    /**
     * 選擇使用 google or 百度 map
     */
    private static void chooseMap(BaseFragment fragment, FeedbackRecord place) {
        Context context = fragment.getContext();
        LanguageManager languageManager = LanguageManager.getInstance(context);
        // The order of these labels fixes the indices 0 and 1 that MapChooserListener maps to
        // providers.
        String[] maps = {
                languageManager.getText("APP_MAP_BAIDU"),
                languageManager.getText("APP_MAP_GOOGLE")
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        MapChooserListener listener = new MapChooserListener(context, fragment, languageManager, place);
        builder.setItems(maps, listener);
        // The dialog cannot be cancelled by back or outside taps, so it closes only through an
        // item or the Cancel button, which has no listener and does nothing more.
        builder.setCancelable(false);
        String cancel = languageManager.getText("APP_BTN_CANCEL");
        builder.setNegativeButton(cancel, null);
        builder.create().show();
    }
}
