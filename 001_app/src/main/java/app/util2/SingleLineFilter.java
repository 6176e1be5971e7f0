/*
 * Input filter that removes newline characters from inserted text so an edit field stays on one
 * line.
 */
package app.util2;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * EditText不換行
 */
public class SingleLineFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
        String str = s.toString();
        // Styled input is edited in a SpannableStringBuilder so its spans survive. Newlines are
        // removed from the last one backward, which keeps earlier indices valid: "a\nb\nc" loses
        // index 3, then 1, giving "abc".
        if (s instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            int index = str.lastIndexOf("\n");
            if (index >= 0) {
                while (index >= 0) {
                    builder.replace(index, index + 1, "");
                    str = str.substring(0, index);
                    index = str.lastIndexOf("\n");
                }
                return builder;
            } else
                return SpannableString.valueOf(s);
        } else {
            // Plain input simply has every newline removed.
            str = str.replace("\n", "");
            return str;
        }
    }
}
