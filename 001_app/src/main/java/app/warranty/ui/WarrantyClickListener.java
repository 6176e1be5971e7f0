/*
 * Handles taps on three WarrantyFragment fields by opening a date picker, a country picker or a
 * store-type picker. Each choice is written back into the fragment's public views and selection
 * fields. The listener reads and changes the fragment's state directly. Because of that, the
 * fragment must have run onActivityCreated, which sets up areaSelector, storeTypes and
 * storeTypeNames, before any tap reaches here.
 */
package app.warranty.ui;

import android.view.View;

import app.model.CodeEntry;
import app.ui.callback.BaseFragment;
import app.util2.AddressPicker;
import app.util2.DialogUtils;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.Calendar;

public class WarrantyClickListener implements View.OnClickListener {
    public final WarrantyFragment fragment;

    public WarrantyClickListener(WarrantyFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // Dispatches on the tapped view's id; one listener class serves all three fields.
            case R.id.edtBoughtDate: {
                Calendar calendar = Calendar.getInstance();
                // Today is formatted before the calendar is moved back, so dateStr holds the
                // current date. It is parsed again below to set where the picker opens.
                String dateStr = TextFormats.formatDateMillis(String.valueOf(calendar.getTimeInMillis()));
                // After this shift, calendar marks the earliest date the user may pick: five years
                // before now.
                calendar.add(Calendar.YEAR, -5);

                BaseFragment.DateSelectListener dateSelectListener = new BaseFragment.DateSelectListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        fragment.boughtDateEdit.setText(TextFormats.formatDateMillis(String.valueOf(calendar.getTimeInMillis())));
                    }
                };

                // The maximum is read fresh as the current moment. The allowed range therefore
                // runs from five years ago up to now, and future dates cannot be picked.
                long dateSelectMin = calendar.getTimeInMillis(),
                        dateSelectMax = Calendar.getInstance().getTimeInMillis();

                Calendar calendarCurr = Calendar.getInstance();
                calendarCurr.setTimeInMillis(TextFormats.parseDate(dateStr));

                fragment.showDatePicker(calendarCurr, dateSelectListener, dateSelectMin, dateSelectMax);
            } break;

            case R.id.edtCountry: {
                // Replaces the callback on the shared picker at every tap. Only country changes
                // are acted on; address changes are ignored.
                fragment.areaSelector.callback = new AddressPicker.AddressCallback() {
                    @Override
                    public void onAddressChanged(int addr1Idx, CodeEntry addr1, int addr2Idx, CodeEntry addr2, int addr3Idx, CodeEntry addr3) {

                    }

                    @Override
                    public void onCountryChanged(int idx, CodeEntry country) {
                        fragment.selectedArea = country;
                        fragment.countryEdit.setText(fragment.areaSelector.getSelectedCountry().getName());
                    }
                };
                // Selects the currently chosen country again before showing the picker, so it
                // opens on that country.
                fragment.areaSelector.selectCountry(fragment.areaSelector.getSelectedCountry().getCode());
                fragment.areaSelector.showAddressPicker();
            } break;

            case R.id.edtStoreType: {
                // -1 means no store type has been picked yet, so the picker starts on the first
                // entry.
                DialogUtils.showPickerDialog(fragment.getContext(),fragment.storeTypeNames,
                        fragment.selectedStoreTypeIndex == -1 ? 0 : fragment.selectedStoreTypeIndex,
                        new DialogUtils.ThreePickerListener() {
                            @Override
                            public void onPicked(int which1, int which2, int which3) {
                                // Only the index is stored. It must remain a valid position in
                                // storeTypes, because submit reads
                                // storeTypes.get(selectedStoreTypeIndex) again.
                                fragment.selectedStoreTypeIndex = which1;
                                fragment.storeTypeEdit.setText(fragment.storeTypes.get(which1).getName());
                            }
                        },false);
            } break;
        }
    }
}
