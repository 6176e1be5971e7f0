/*
 * Static helpers that build and show AlertDialogs, a date picker, a toast and a picker dialog of
 * up to three dependent NumberPicker wheels. Message and view dialogs either pass their listeners
 * to the builder, so a click closes the dialog, or attach them after showing through
 * DialogButtonListener, so the dialog stays open until a listener closes it. The wheel dialog
 * takes nested name arrays in which each wheel's list depends on the positions of the wheels
 * before it. It reports the three chosen positions through ThreePickerListener. One Toast is
 * shared across calls in a static field.
 */
package app.util2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.Toast;

import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import com.galvatia.tscp.app.view.ProgressWebView;
import com.galvatia.tscp.app.R;

import java.util.Calendar;

public class DialogUtils {
    public interface ThreePickerListener {
        void onPicked(int level1Index, int level2Index, int level3Index);
    }

    /**
     * Shared so that a new message replaces the current toast's text instead of queuing another
     * toast; null until the first showToast and again after cancelToast.
     */
    public static Toast toast;

    /**
     * Used for the first fill of a wheel. A null or empty list hides the wheel with INVISIBLE,
     * which keeps its space in the layout. A negative selection leaves the wheel at its current
     * value.
     */
    public static void setWheelPickerValues(String[] entries, int selection,
                                     NumberPicker picker) {
        if (entries != null && entries.length > 0) {
            picker.setVisibility(View.VISIBLE);
            picker.setMinValue(0);
            picker.setMaxValue(entries.length - 1);
            picker.setWrapSelectorWheel(false);
            if (selection >= 0) {
                picker.setValue(selection);
            }
            picker.setDisplayedValues(entries);
        } else {
            picker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used when the list of an already filled wheel changes. NumberPicker rejects displayed values
     * shorter than its range, so this order lets a shorter list replace a longer one, for example
     * 2 entries after 5. The value is set while the range is 0..0, and every call in this class
     * passes 0.
     */
    public static void setPickerValues(String[] entries, int selection,
                                NumberPicker picker) {
        if (entries != null && entries.length > 0) {
            picker.setVisibility(View.VISIBLE);
            // Shrink the range first so the new values fit before it is widened again
            picker.setMaxValue(0);
            picker.setDisplayedValues(entries);
            if (selection >= 0) {
                picker.setValue(selection);
            }
            picker.setMaxValue(entries.length - 1);
        } else {
            picker.setVisibility(View.INVISIBLE);
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Buttons are added only for non-empty labels; listeners passed here run through the dialog's
     * own click handling, which closes the dialog.
     */
    public static AlertDialog buildDialog(Context ctx, String msg,
                                     String positiveText,
                                     DialogInterface.OnClickListener accepter,
                                     String negativeText,
                                     DialogInterface.OnClickListener canceller,
                                     boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, accepter);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, canceller);
        }
        return builder.create();
    }

    /**
     * Same as buildDialog, but with a title and a custom content view instead of a message.
     */
    public static AlertDialog buildViewDialog(Context ctx, String title, View view,
                                         String positiveText,
                                         DialogInterface.OnClickListener accepter,
                                         String negativeText,
                                         DialogInterface.OnClickListener canceller,
                                         boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setView(view);
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, accepter);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, canceller);
        }
        return builder.create();
    }

    /**
     * One-button form of showTwoButtonAlert; the button does not close the dialog by itself.
     */
    public static void showAlert(Context ctx, String msg, String positiveText,
                                 DialogInterface.OnClickListener accepter, boolean cancelable) {
        showTwoButtonAlert(ctx, msg, positiveText, accepter, null, null, cancelable);
    }

    /**
     * One-button dialog that closes on click, unlike showAlert.
     */
    public static void showDialog(Context ctx, String msg, String positiveText,
                                  DialogInterface.OnClickListener accepter, boolean cancelable) {
        buildDialog(ctx, msg, positiveText, accepter, null, null, cancelable).show();
    }

    /**
     * Buttons are created without listeners, and DialogButtonListener attaches onValid and
     * onInvalid on show, so a click keeps the dialog open. The dialog is returned so that the
     * caller can dismiss it, for example after validating the view's input.
     */
    public static AlertDialog showViewDialog(Context ctx, String title, View view, String positiveText,
                                               DialogInterface.OnClickListener onValid,
                                               String negativeText,
                                               DialogInterface.OnClickListener onInvalid,
                                               boolean cancelable) {
        AlertDialog dialog = buildViewDialog(ctx, title, view, positiveText, null, negativeText, null, cancelable);
        dialog.setOnShowListener(new DialogButtonListener(positiveText, onValid, negativeText, onInvalid));
        dialog.show();
        return dialog;
    }

    /**
     * Shows a message dialog with up to two buttons whose click listeners are
     * attached once the dialog is shown.
     */
    public static void showTwoButtonAlert(Context ctx, String msg,
                                          String positiveText, DialogInterface.OnClickListener positiveListener,
                                          String negativeText, DialogInterface.OnClickListener negativeListener,
                                          boolean cancelable) {
        Dialog dialog = buildDialog(ctx, msg, positiveText, null, negativeText, null, cancelable);
        dialog.setOnShowListener(new DialogButtonListener(positiveText, positiveListener, negativeText, negativeListener));
        dialog.show();
    }

    /**
     * Builder-level listeners, so either button closes the dialog after its listener runs.
     */
    public static void showConfirmDialog(Context ctx, String msg,
                                         String positiveText,
                                         DialogInterface.OnClickListener accepter,
                                         String negativeText,
                                         DialogInterface.OnClickListener canceller, boolean cancelable) {
        buildDialog(ctx, msg, positiveText, accepter, negativeText, canceller, cancelable).show();
    }

    /**
     * Loads url into the ProgressWebView's WebView and shows it as the body of an untitled dialog;
     * button clicks close it.
     */
    public static void showWebDialog(Context ctx, String url, String positiveText,
                                     DialogInterface.OnClickListener onValid,
                                     String negativeText,
                                     DialogInterface.OnClickListener onInvalid,
                                     boolean cancelable) {
        ProgressWebView wv = new ProgressWebView(ctx);
        wv.webView.loadUrl(url);
        buildViewDialog(ctx, null, wv, positiveText, onValid, negativeText, onInvalid, cancelable).show();
    }

    /**
     * Opens at value's date. minDate and maxDate are epoch milliseconds and apply only when
     * greater than 0, so 0 means no limit.
     */
    public static void showDatePicker(Context ctx, final Calendar value,
                                      final BaseFragment.DateSelectListener listener,
                                      long minDate, long maxDate) {
        DatePickerDialog datePicker = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picked year, month and day are written onto today's Calendar; the month is
                // the zero-based Calendar value that the dialog passes.
                Calendar selection = AppUtil.getTodayCalendar();
                selection.set(Calendar.YEAR, year);
                selection.set(Calendar.MONTH, month);
                selection.set(Calendar.DAY_OF_MONTH, day);
                if (listener != null) {
                    listener.onDateSelected(selection);
                }
            }
        }, value.get(Calendar.YEAR), value.get(Calendar.MONTH), value.get(Calendar.DAY_OF_MONTH));
        if (minDate > 0) {
            datePicker.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            datePicker.getDatePicker().setMaxDate(maxDate);
        }
        LanguageManager languageManager = LanguageManager.getInstance(ctx);
        // The dialog itself is the click listener, so the relabeled buttons keep its built-in
        // behavior of delivering the date on accept.
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE,
                languageManager.getText("APP_BTN_ACCEPT"), datePicker);
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE,
                languageManager.getText("APP_BTN_CANCEL"), datePicker);
        datePicker.setTitle(null);
        datePicker.show();
    }

    /**
     * Single-wheel form: with no second or third lists those wheels are hidden, and listener gets
     * the first wheel's position as level1Index.
     */
    public static void showPickerDialog(Context ctx, String[] entries, int selection,
                                        ThreePickerListener listener, boolean cancelable) {
        showThreeLevelPicker(ctx, entries, selection, null, 0, null, 0, listener, cancelable);
    }

    /**
     * entries1[i] is the second-wheel list for first-wheel position i, and entries2[i][j] is the
     * third-wheel list for positions i and j, so selection0 and selection1 must index into them.
     * Moving a wheel refills the wheels after it and resets them to position 0. For example, with
     * entries1 = {{"a1","a2"},{"b1"}}, turning the first wheel to 1 shows just "b1". Accept
     * reports all three wheel values; cancel reports nothing.
     */
    public static void showThreeLevelPicker(Context ctx,
                                            final String[] entries0, int selection0,
                                            final String[][] entries1, int selection1,
                                            final String[][][] entries2, int selection2,
                                            final ThreePickerListener listener,
                                            boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.dialog_three_picker, null);
        final NumberPicker picker1 = view.findViewById(R.id.picker1);
        final NumberPicker picker2 = view.findViewById(R.id.picker2);
        final NumberPicker picker3 = view.findViewById(R.id.picker3);
        setWheelPickerValues(entries0, selection0, picker1);
        if (entries1 != null) {
            setWheelPickerValues(entries1[selection0], selection1, picker2);
            picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    setPickerValues(entries1[newVal], 0, picker2);
                    if (entries2 != null) {
                        // Reads picker2 after its refill, so the third list follows the newly
                        // reset second position.
                        setPickerValues(entries2[picker1.getValue()][picker2.getValue()], 0, picker3);
                    }
                }
            });
        } else {
            // GONE removes the wheel from the layout, unlike the INVISIBLE used for an empty list
            // on a level that exists.
            picker2.setVisibility(View.GONE);
        }
        if (entries2 != null) {
            setWheelPickerValues(entries2[selection0][selection1], selection2, picker3);
            picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    setPickerValues(entries2[picker1.getValue()][newVal], 0, picker3);
                }
            });
        } else {
            picker3.setVisibility(View.GONE);
        }
        builder.setView(view);
        builder.setCancelable(cancelable);
        LanguageManager languageManager = LanguageManager.getInstance(ctx);
        builder.setPositiveButton(languageManager.getText("APP_BTN_ACCEPT"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onPicked(picker1.getValue(),
                            picker2.getValue(), picker3.getValue());
                }
            }
        });
        builder.setNegativeButton(languageManager.getText("APP_BTN_CANCEL"), null);
        builder.create().show();
    }

    /**
     * The application Context from the first call is kept. Later calls only change the text.
     */
    public static void showToast(Context ctx, String msg) {
        // cancelToast clears the field, so the next call creates a fresh Toast.
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
