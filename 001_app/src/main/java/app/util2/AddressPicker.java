/*
 * Loads address code lists from CodeListDao and keeps one shared selection: countryIndex plus
 * indices, one position per level. The lists are countries, then two levels for ADDR_TW and three
 * for ADDR_CN. resolveIndices turns stored area codes into positions, getPathFor turns positions
 * back into CodeEntry items, and buildAddressText joins their names into display text. setupLists
 * flattens the lists into nested name arrays, which showPicker passes to
 * DialogUtils.showThreeLevelPicker; picked positions are written to indices and reported through
 * AddressCallback. getInstance hands out one shared object and resets the selection on each call,
 * so state from an earlier caller does not carry over.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.db.CodeListDao;
import app.model.CodeEntry;
import app.model.MerchantInfo;
import app.model.UserProfile;
import app.common.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressPicker {
    /**
     * Receives picker results: picking a country calls onCountryChanged and then onAddressChanged,
     * while picking levels calls onAddressChanged alone.
     */
    public interface AddressCallback {
        void onCountryChanged(int selection, CodeEntry item);

        void onAddressChanged(int index0, CodeEntry item,
                                     int index1, CodeEntry item1,
                                     int index2, CodeEntry item2);
    }

    public int countryIndex;
    /**
     * Positions into the current country's lists: [0] top level, [1] its child, [2] grandchild; -1
     * means a code was not found, and getItemAt/getChildItem then yield null for that level.
     */
    public int[] indices = new int[3];
    public String[] countryNames;
    public String[] levelOneNames;
    /**
     * levelTwoNames[i] holds the child names of levelOneNames[i], or null when it has none;
     * levelThreeNames adds one more nesting and is null for countries without a third level.
     */
    public String[][] levelTwoNames;
    public String[][][] levelThreeNames;
    public Context context;
    public AddressCallback callback;
    /**
     * When true, the next getInstance call reloads every list from the database before returning.
     */
    public boolean dirty;
    public List<CodeEntry> countries;
    public List<CodeEntry> twCities;
    /**
     * Child lists keyed by the parent entry's code: twDistricts and cnCities by level-one code,
     * cnDistricts by city code.
     */
    public HashMap<String, ArrayList<CodeEntry>> twDistricts;
    public List<CodeEntry> cnProvinces;
    public HashMap<String, ArrayList<CodeEntry>> cnCities;
    public HashMap<String, ArrayList<CodeEntry>> cnDistricts;
    public static AddressPicker instance = null;

    public AddressPicker(Context ctx) {
        context = ctx;
        init();
        dirty = false;
    }

    /**
     * Returns null when item0 is null; otherwise each later non-null name is appended after '-',
     * so names A, null, C give "A-C".
     */
    public static String joinNames(CodeEntry item0, CodeEntry item1, CodeEntry item2) {
        String result = null;
        if (item0 != null) {
            result = item0.getName();
            if (item1 != null) {
                result += '-' + item1.getName();
            }
            if (item2 != null) {
                result += '-' + item2.getName();
            }
        }
        return result;
    }

    /**
     * Creates the shared object on first use, always swaps in the caller's Context, and reloads
     * only when dirty; the selection is reset to country 0 and level positions 0 on every call.
     */
    public static AddressPicker getInstance(Context ctx) {
        if (instance == null) {
            instance = new AddressPicker(ctx);
        }
        instance.context = ctx;
        if (instance.dirty) {
            instance.init();
            instance.dirty = false;
        }
        instance.countryIndex = 0;
        instance.setIndices(0, 0, 0);
        return instance;
    }

    public static boolean isTwOrCn(CodeEntry item) {
        return item != null && ("ADDR_TW".equals(item.getCode()) ||
                        "ADDR_CN".equals(item.getCode()));
    }

    /**
     * Builds the picker name arrays for one country: level-one names from cities, level-two names
     * from districts looked up by each city's code, and, only when others has entries, level-three
     * names looked up by each district's code. Entries with no children get a null row, which the
     * picker shows as an invisible wheel.
     */
    public final void setupLists(List<CodeEntry> cities, HashMap<String, ArrayList<CodeEntry>> districts,
                            HashMap<String, ArrayList<CodeEntry>> others) {
        levelOneNames = new String[cities.size()];
        levelTwoNames = new String[cities.size()][];
        if (others != null && !others.isEmpty()) {
            levelThreeNames = new String[cities.size()][districts.size()][];
        } else {
            levelThreeNames = null;
        }
        for (int i = 0; i < cities.size(); ++i) {
            levelOneNames[i] = cities.get(i).getName();
            if (districts != null) {
                List distList = districts.get(cities.get(i).getCode());
                if (distList != null && !distList.isEmpty()) {
                    levelTwoNames[i] = new String[distList.size()];
                    // Swaps in a longer row when the preallocated one cannot hold this entry's
                    // child count.
                    if (levelThreeNames != null && levelThreeNames[i].length < distList.size()) {
                        levelThreeNames[i] = new String[distList.size()][];
                    }
                    for (int j = 0; j < distList.size(); ++j) {
                        levelTwoNames[i][j] = ((CodeEntry) distList.get(j)).getName();
                        if (levelThreeNames != null) {
                            List areaList = others.get(((CodeEntry) distList.get(j)).getCode());
                            if (areaList != null && !areaList.isEmpty()) {
                                levelThreeNames[i][j] = new String[areaList.size()];
                                for (int k = 0; k < areaList.size(); ++k) {
                                    levelThreeNames[i][j][k] = ((CodeEntry) areaList.get(k)).getName();
                                }
                            } else {
                                levelThreeNames[i][j] = null;
                            }
                        }
                    }
                } else {
                    levelTwoNames[i] = null;
                }
            }
        }
    }

    /**
     * Linear search returning the first position whose code equals code, or -1 for a null list, an
     * empty code or no match; duplicate codes resolve to the earliest entry.
     */
    public final int indexOfCode(List<CodeEntry> items, String code) {
        int index = -1;
        if (items != null && !TextUtils.isEmpty(code)) {
            for (int i = 0; i < items.size(); ++i) {
                if ((items.get(i)).getCode().equals(code)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the index-th child of item, found in childr under item's code; null when item is
     * null, index is negative or item has no children, so a missing parent gives null at every
     * deeper level.
     */
    public final CodeEntry getChildItem(CodeEntry item, int index,
                                   HashMap<String, ArrayList<CodeEntry>> childr) {
        CodeEntry child = null;
        if (item != null && index >= 0) {
            List items = childr.get(item.getCode());
            if (items != null && !items.isEmpty()) {
                child = (CodeEntry) items.get(index);
            }
        }
        return child;
    }

    /**
     * A negative index, as stored for an unmatched code, gives null instead of an exception.
     */
    public final CodeEntry getItemAt(List<CodeEntry> items, int index) {
        return index >= 0 ? items.get(index) : null;
    }

    /**
     * ADDR_TW fills two slots from twCities/twDistricts and ADDR_CN fills three; any other country
     * leaves all three slots null, as does a null country.
     */
    public final CodeEntry[] getPathFor(CodeEntry country) {
        CodeEntry[] items = {null, null, null};
        if (country == null) {
            return items;
        }
        if ("ADDR_TW".equals(country.getCode())) {
            items[0] = getItemAt(twCities, indices[0]);
            items[1] = getChildItem(items[0], indices[1], twDistricts);
        } else if ("ADDR_CN".equals(country.getCode())) {
            items[0] = getItemAt(cnProvinces, indices[0]);
            items[1] = getChildItem(items[0], indices[1], cnCities);
            items[2] = getChildItem(items[1], indices[2], cnDistricts);
        }
        return items;
    }

    /**
     * Uses an empty delimiter, so the names and the address run together with no separator.
     */
    public String formatAddress(MerchantInfo info) {
        return buildAddressText(info.getCountry(), info.getArea01(),
                info.getArea02(), info.getArea03(), info.getAddress(), "");
    }

    /**
     * Sets countryIndex and indices as a side effect, replacing any selection held by the shared
     * instance. The text is the country name, then each resolved level name, each followed by
     * delim, and then address. Levels that cannot be resolved are left out, and an unknown country
     * code yields just the address.
     */
    public final String buildAddressText(String country, String area1, String area2,
                                    String area3, String address, String delim) {
        countryIndex = indexOfCode(countries, country);
        resolveIndices(area1, area2, area3);
        CodeEntry[] items;
        String result = "";
        CodeEntry item = getSelectedCountry();
        if (item != null) {
            result += item.getName() + delim;
        }
        items = getPathFor(item);
        for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
                result = BundleUtils.newBuilder(result).append(items[i].getName()).append(delim).toString();
            }
        }
        if (address != null) {
            result = BundleUtils.concat(result, address);
        }
        return result;
    }

    /**
     * The newline delimiter puts the country, each level and the address on separate lines.
     */
    public String formatAddressLines(UserProfile profile) {
        return buildAddressText(profile.getCountry(), profile.getArea1(),
                profile.getArea2(), profile.getArea3(), profile.getAddress(), "\n");
    }

    public CodeEntry[] getCurrentPath() {
        return getPathFor(getSelectedCountry());
    }

    public CodeEntry getSelectedCountry() {
        return getItemAt(countries, countryIndex);
    }

    /**
     * Queries every list from CodeListDao and prepares the name arrays for the first country only;
     * other countries get theirs when showPicker runs. Ends with the selection at position 0
     * everywhere.
     */
    public final void init() {
        CodeListDao dao = new CodeListDao(context);
        countries = dao.queryByType("ADDR_COUNTRY");
        twCities = dao.queryByType("ADDR_TW_1");
        twDistricts = dao.groupByType("ADDR_TW_2");
        cnProvinces = dao.queryByType("ADDR_CN_1");
        cnCities = dao.groupByType("ADDR_CN_2");
        cnDistricts = dao.groupByType("ADDR_CN_3");

        // Initialize list values for geo picker
        if (!countries.isEmpty()) {
            countryNames = new String[countries.size()];
            for (int i = 0; i < countries.size(); ++i) {
                countryNames[i] = countries.get(i).getName();
            }
            if ("ADDR_TW".equals(countries.get(0).getCode())) {
                setupLists(twCities, twDistricts, null);
            } else if ("ADDR_CN".equals(countries.get(0).getCode())) {
                setupLists(cnProvinces, cnCities, cnDistricts);
            } else {
                levelOneNames = null;
                levelTwoNames = null;
                levelThreeNames = null;
            }
        }
        countryIndex = 0;
        indices[0] = 0;
        indices[1] = 0;
        indices[2] = 0;
    }

    public void setIndices(int index0, int index1, int index2) {
        indices[0] = index0;
        indices[1] = index1;
        indices[2] = index2;
    }

    /**
     * Starts from zeros so that an earlier selection cannot leak in, then matches codes level by
     * level under the selected country. A miss stores -1 at that level and stops, leaving deeper
     * levels at 0. For example, an unknown area1 gives {-1, 0, 0}, which getPathFor maps to three
     * nulls. ADDR_TW never uses the third level, so indices[2] stays 0.
     */
    public void resolveIndices(String area1, String area2, String area3) {
        CodeEntry item = getSelectedCountry();
        List<CodeEntry> items;
        indices[0] = 0;
        indices[1] = 0;
        indices[2] = 0;
        if (item == null) {
            return;
        }
        if ("ADDR_TW".equals(item.getCode())) {
            indices[0] = indexOfCode(twCities, area1);
            if (indices[0] >= 0) {
                items = twDistricts.get(twCities.get(indices[0]).getCode());
                indices[1] = indexOfCode(items, area2);
                indices[2] = 0;
            }
        } else if ("ADDR_CN".equals(item.getCode())) {
            indices[0] = indexOfCode(cnProvinces, area1);
            if (indices[0] >= 0) {
                items = cnCities.get(cnProvinces.get(indices[0]).getCode());
                indices[1] = indexOfCode(items, area2);
                if (indices[1] >= 0) {
                    // items is reused: it now holds the matched province's city list, and
                    // indices[1] selects the city whose code keys cnDistricts.
                    items = cnDistricts.get(items.get(indices[1]).getCode());
                    indices[2] = indexOfCode(items, area3);
                }
            }
        }
    }

    /**
     * Stores -1 for an unknown code, after which getSelectedCountry returns null.
     */
    public void selectCountry(String country) {
        countryIndex = indexOfCode(countries, country);
    }

    /**
     * Needs a valid countryIndex because it reads countries directly. Rebuilds the name arrays for
     * that country and opens the picker at the current indices. Accept stores the picked positions
     * and reports the resulting path; cancel leaves indices untouched.
     */
    public void showPicker() {
        CodeEntry country = countries.get(countryIndex);
        if ("ADDR_TW".equals(country.getCode())) {
            setupLists(twCities, twDistricts, null);
        } else if ("ADDR_CN".equals(country.getCode())) {
            setupLists(cnProvinces, cnCities, cnDistricts);
        } else {
            levelOneNames = null;
            levelTwoNames = null;
            levelThreeNames = null;
        }
        DialogUtils.showThreeLevelPicker(context, levelOneNames, indices[0],
                levelTwoNames, indices[1], levelThreeNames, indices[2],
                new DialogUtils.ThreePickerListener() {
                    @Override
                    public void onPicked(int index0, int index1, int index2) {
                        indices[0] = index0;
                        indices[1] = index1;
                        indices[2] = index2;
                        CodeEntry[] items = getPathFor(country);
                        if (callback != null) {
                            callback.onAddressChanged(indices[0], items[0],
                                    indices[1], items[1], indices[2], items[2]);
                        }
                    }
                }, true);
    }

    /**
     * Shows a single wheel of country names. A pick moves countryIndex, resets every level to
     * position 0 and reports the new country and the path of its first entries, so a later
     * showPicker starts at the top of the new country's lists.
     */
    public void showAddressPicker() {
        DialogUtils.showPickerDialog(context, countryNames, countryIndex,
                new DialogUtils.ThreePickerListener() {
                    @Override
                    public void onPicked(int countryIndex, int index1, int index2) {
                        // The parameter shadows the field, hence the qualified name.
                        AddressPicker.this.countryIndex = countryIndex;
                        CodeEntry country = countries.get(countryIndex);
                        indices[0] = 0;
                        indices[1] = 0;
                        indices[2] = 0;
                        CodeEntry[] preset = getPathFor(country);
                        if (callback != null) {
                            callback.onCountryChanged(AddressPicker.this.countryIndex, country);
                            callback.onAddressChanged(indices[0], preset[0],
                                    indices[1], preset[1], indices[2], preset[2]);
                        }
                    }
                }, true);
    }
}
