/*
 * Static helpers for display text: placeholder conversion, date and number formatting, hyphens for
 * empty values, masking, and email and URL checks. Each formatter is created per call, so no state
 * is shared between calls.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.galvatia.tscp.app.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class TextFormats {
    public static final String TAG = TextFormats.class.getSimpleName();

    public static String getTitleOrHyphen(Context context, String title) {
        // The literal "UNKNOW" maps to a localized unknown title, and a null or empty title maps
        // to the hyphen string resource.
        if ("UNKNOW".equals(title)) {
            title = LanguageManager.getInstance(context).getText("APP_TITLE_UNKNOWN");
        } else if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.hyphen);
        }
        return title;
    }

    /**
     * Converts the %@ and %ld placeholders to %s and %d before formatting.
     */
    public static String formatPlaceholders(String format, Object... args) {
        // Example: "Allow %@ x%ld" with ("Camera", 2L) becomes "Allow %s x%d" and then "Allow
        // Camera x2". The args must match the converted specifiers, or String.format throws.
        String newFmt = format.replace("%@", "%s").replace("%ld", "%d");
        return String.format(newFmt, args);
    }

    public static String formatDateMillis(String dateStr) {
        String formattedDate = null;
        if (!TextUtils.isEmpty(dateStr)) {
            // The text must be epoch milliseconds; non-numeric text throws NumberFormatException,
            // and null or empty returns null.
            long millis = Long.parseLong(dateStr);
            formattedDate = TextFormats.formatShortDate(new Date(millis));
        }
        return formattedDate;
    }

    public static String formatDateTime(String dateTimeStr) {
        String formattedDateTime = null;
        if (!TextUtils.isEmpty(dateTimeStr)) {
            long dateTimeMillis = Long.parseLong(dateTimeStr);
            Date dateTime = new Date(dateTimeMillis);
            // Formats in the device's default time zone.
            formattedDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(dateTime);
        }
        return formattedDateTime;
    }

    public static String stripQueryUrl(String code) {
        if (!TextUtils.isEmpty(code)) {
            // Removes the fixed query-link prefix case-insensitively, then removes every space
            // from what remains: the prefix followed by "AB 12" gives "AB12".
            code = Pattern.compile("(?i)http[s]?://query\\.vendor\\.example/a/a=(?-i)").matcher(code)
                    .replaceAll("").replaceAll(" ", "");
        }
        return code;
    }

    public static String formatPhoneWithCode(Context context, String countryCode, String phoneNo) {
        String formattedText;
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNo)) {
            formattedText = context.getString(R.string.hyphen);
        } else {
            // Example: ("1", "5550100") gives "+1-5550100"; an empty part gives the hyphen
            // resource instead.
            formattedText = String.format("+%s-%s", countryCode, phoneNo);
        }
        return formattedText;
    }

    public static String getOrHyphen(Context context, String input) {
        return TextUtils.isEmpty(input) ? context.getString(R.string.hyphen) : input;
    }

    public static String maskMiddle(String input) {
        if (!TextUtils.isEmpty(input)) {
            // Keeps the first and last characters and stars the rest: "abcd" gives "a**d". Strings
            // of one or two characters are fully starred, so "ab" gives "**".
            if (input.length() > 2) {
                int left = 1;
                int right = input.length() - 1;
                StringBuilder builder = new StringBuilder(input);
                String masked = input.substring(left, right).replaceAll(".", "*");
                builder.replace(left, right, masked);
                input = builder.toString();
            } else {
                input = input.replaceAll(".", "*");
            }
        }
        return input;
    }

    public static boolean isNotEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Returns epoch milliseconds at local midnight of a yyyy/MM/dd date; unparseable text is
     * logged and returns 0.
     */
    public static long parseDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date = format.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
        return 0;
    }

    public static String formatInteger(int number) {
        // Groups thousands with no decimals: 1234567 gives "1,234,567".
        return new DecimalFormat("#,###").format(number);
    }

    public static String formatNumber(String number) {
        String formattedNumber;
        if (TextUtils.isEmpty(number)) {
            formattedNumber = "0";
        } else {
            // Parses the text as a double and rounds it with DecimalFormat's default HALF_EVEN
            // mode, so "1234.5" gives "1,234". Non-numeric text throws NumberFormatException.
            formattedNumber = new DecimalFormat("#,###").format(Double.valueOf(number));
        }
        return formattedNumber;
    }

    public static String formatShortDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    public static String formatCompactDate(long dateTime) {
        // Gives eight digits, year then month then day, with no separators, in the default time
        // zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(dateTime));
    }
}
