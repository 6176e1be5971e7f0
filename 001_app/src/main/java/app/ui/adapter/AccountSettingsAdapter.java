/*
 * Builds the profile settings form once, in the constructor, as three expandable-list children: an
 * account block, a personal data block and an address block. Each block is filled from a
 * UserProfile and labelled through LanguageManager text keys. Code lists read from CodeListDao for
 * country, gender, job type and education degree are kept both as entries and as parallel name
 * arrays. The position of the profile's value in each list is stored in an index field. The click
 * listeners and OptionPickListener receive this adapter and read or write its public fields
 * directly, so those fields are the state they share.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.CodeListDao;
import app.model.CodeEntry;
import app.model.UserProfile;
import app.profile.ProfileEditFragment;
import app.util.AppUtil;
import app.util2.AddressPicker;
import app.util2.LanguageManager;

import com.galvatia.tscp.app.R;

import java.util.List;

public class AccountSettingsAdapter extends BaseExpandableListAdapter {
	
	public Context context;
	public CodeListDao dataStore;
	public LanguageManager localizer;
	public LayoutInflater inflater;
	
	public List<String> groupTitles;
	
	public ProfileEditFragment hostScreen;
	
	public TextView nameTitle, sexTitle, idTitle, birthdayTitle, phoneTitle, workTitle, eduTitle,countryTitle,accountTitle,areaTitle,addressTitle;
	public Button btnSex, btnWork, btnEdu, btnCountryCode, btnCountry, btnArea;
	public EditText nameEdit, phoneEdit, idEdit, addressEdit;
	public TextView birthdayValue;
	/**
	 * Each index holds the position of the profile's value in its code list, or -1 when the
	 * constructor finds no matching code.
	 */
	public int countryIndex = -1;
	public int genderIndex = -1;
	public int jobIndex = -1;
	public int degreeIndex = -1;
	/**
	 * When the profile has a country this is replaced by the AddressPicker's indices array, so
	 * both then refer to the same array object.
	 */
	public int[] areaIds = new int[3];
	public int areaLevel = 0;

	public AddressPicker addressHelper;
	
	public List<CodeEntry> genders, jobs, degrees,countries;
	public String[] genderNames, jobNames, degreeNames,countryNames;
	
	public View accountView, dataView, addressView,addressArea;
	
	/**
	 * Order matters: context is assigned inside the LanguageManager call, and it must be set
	 * before CodeListDao and the inflater are created from it.
	 */
	public AccountSettingsAdapter(List<String> groupTitles,ProfileEditFragment hostScreen, UserProfile userInfo) {
		super();
		this.localizer = LanguageManager.getInstance(context = hostScreen.getContext());
		this.dataStore = new CodeListDao(context);
		inflater = LayoutInflater.from(context);
		
		this.hostScreen = hostScreen;
		
		this.groupTitles = groupTitles;
		
		// Inflated with no parent; getChildView returns this same view on every call instead of
		// recycling one.
		accountView = inflater.inflate(R.layout.item_setting_account, null);
		
		nameTitle = (TextView) accountView.findViewById(R.id.txtNameTitle);
		nameEdit = (EditText) accountView.findViewById(R.id.edtName);
		nameEdit.setText(userInfo.getNickname());
		
		// Once AppUtil reports stored user info, the name field is locked.
		if(AppUtil.hasUserInfo(context)){
			nameEdit.setEnabled(false);
		}
		accountTitle = (TextView) accountView.findViewById(R.id.txtActTitle);
		((TextView) accountView.findViewById(R.id.txtEmail)).setText(userInfo.getEmail());
		
		dataView = inflater.inflate(R.layout.item_setting_data, null);
		
		sexTitle = (TextView) dataView.findViewById(R.id.txtSex);
		idTitle = (TextView) dataView.findViewById(R.id.txtId);
		birthdayTitle = (TextView) dataView.findViewById(R.id.txtBirthday);
		birthdayValue = (TextView) dataView.findViewById(R.id.txtBirthdayValue);
		// An empty birthday leaves the field blank, so its hint shows instead.
		if(!TextUtils.isEmpty(userInfo.getBirthday())){
			birthdayValue.setText(userInfo.getBirthday());
		}
		birthdayValue.setOnClickListener(new DateRangeClickListener(this));
		phoneTitle = (TextView) dataView.findViewById(R.id.txtPhoneTitle);
		workTitle = (TextView) dataView.findViewById(R.id.txtWork);
		eduTitle = (TextView) dataView.findViewById(R.id.txtEdu);
		
		idEdit = (EditText) dataView.findViewById(R.id.edtId);
		idEdit.setText(userInfo.getRocId());
		phoneEdit = (EditText) dataView.findViewById(R.id.edtPhoneNumber);
		phoneEdit.setText(userInfo.getTelephone());
		
		btnSex = (Button) dataView.findViewById(R.id.btn_sex);
		btnSex.setOnClickListener(new ReloadClickListener(this));
		
		btnWork = (Button) dataView.findViewById(R.id.btnWork);
		btnWork.setOnClickListener(new QueryClickListener(this));
		
		btnEdu = (Button) dataView.findViewById(R.id.btnEdu);
		btnEdu.setOnClickListener(new RetryClickListener(this));
		
		btnCountryCode = (Button) dataView.findViewById(R.id.btnCountryCode);
		btnCountryCode.setOnClickListener(new DialogClickListener(this));
		
		addressView = inflater.inflate(R.layout.item_setting_address, null);
		addressArea = addressView.findViewById(R.id.viewArea);
		countryTitle = (TextView) addressView.findViewById(R.id.txtCountryTitle);
		areaTitle =(TextView) addressView.findViewById(R.id.txtAreaTitle);
		addressTitle = (TextView) addressView.findViewById(R.id.txtAddress);
		addressEdit = (EditText) addressView.findViewById(R.id.edtAddress);
		addressEdit.setText(userInfo.getAddress());
		
		btnCountry = (Button) addressView.findViewById(R.id.btnCountryCode);
		btnCountry.setOnClickListener(new SubmitClickListener(this));
		btnArea = (Button) addressView.findViewById(R.id.btnAreaCode);
		btnArea.setOnClickListener(new ConfirmClickListener(this));
		
		addressHelper = AddressPicker.getInstance(context);
		addressHelper.callback = new RegionPickerListener(this);
		
		// With no stored country the area row is hidden, and areaLevel and areaIds keep their
		// defaults of 0 and three zeros.
		if (!TextUtils.isEmpty(userInfo.getCountry())) {
			addressHelper.selectCountry(userInfo.getCountry());
			// The country must be selected before resolveIndices maps the three area values, and
			// both must run before getCurrentPath is read.
			addressHelper.resolveIndices(userInfo.getArea1(), userInfo.getArea2(), userInfo.getArea3());
			btnCountry.setText(addressHelper.getSelectedCountry().getName());
			
			areaLevel = addressHelper.countryIndex;
			CodeEntry[] areas = addressHelper.getCurrentPath();
			// The three path entries are joined into one label for the area button.
			String areaStr = AddressPicker.joinNames(areas[0], areas[1], areas[2]);
			btnArea.setText(areaStr);
			
			areaIds = addressHelper.indices;
			
			String country = userInfo.getCountry();
			// the area picker only applies to these countries
			boolean canChoose = country != null && ("ADDR_TW".equals(country) || "ADDR_CN".equals(country));
			if (canChoose) {
				addressArea.setVisibility(View.VISIBLE);
			} else {
				addressArea.setVisibility(View.GONE);
			}
		} else {
			addressArea.setVisibility(View.GONE);
		}
		
		// Each of the four lookups below fills its name array in list order and records the entry
		// whose code equals the profile value. If several entries match, the last one wins; if
		// none match, the button keeps its hint and the index stays -1.
		countries = dataStore.queryByType("COUNTRY");
		countryNames = new String[countries.size()];
		for (int i = 0; i < countries.size(); i++) {
			countryNames[i] = countries.get(i).getName();
			if (countries.get(i).getCode().equals(userInfo.getCountryCode())) {
				showCountryCode(countries.get(i));
				countryIndex = i;
			}
		}
		
		genders = dataStore.queryByType("GENDER");
		genderNames = new String[genders.size()];
		for (int i = 0; i < genders.size(); i++) {
			genderNames[i] = genders.get(i).getName();
			if (genders.get(i).getCode().equals(userInfo.getGender())) {
				btnSex.setText(genders.get(i).getName());
				genderIndex = i;
			}
		}
		
		jobs = dataStore.queryByType("JOB_TYPE");
		jobNames = new String[jobs.size()];
		for (int i = 0; i < jobs.size(); i++) {
			jobNames[i] = jobs.get(i).getName();
			if (jobs.get(i).getCode().equals(userInfo.getJobType())) {
				btnWork.setText(jobs.get(i).getName());
				jobIndex = i;
			}
		}
		
		degrees = dataStore.queryByType("EDUCATION_DEGREE");
		degreeNames = new String[degrees.size()];
		for (int i = 0; i < degrees.size(); i++) {
			degreeNames[i] = degrees.get(i).getName();
			if (degrees.get(i).getCode().equals(userInfo.getEducationLevel())) {
				btnEdu.setText(degrees.get(i).getName());
				degreeIndex = i;
			}
		}
		
		// Labels and hints are set last, from LanguageManager keys rather than string resources.
		nameTitle.setText(localizer.getText("APP_NAME"));
		accountTitle.setText(localizer.getText("APP_ACCOUNT"));
		nameEdit.setHint(localizer.getText("APP_PLEASE_INPUT"));
		sexTitle.setText(localizer.getText("APP_TITLE_GENDER"));
		btnSex.setHint(localizer.getText("APP_PLEASE_CHOOSE"));
		
		idTitle.setText(localizer.getText("APP_TITLE_ID"));
		birthdayTitle.setText(localizer.getText("APP_TITLE_BIRTHDAY"));
		birthdayValue.setHint(localizer.getText("APP_PLEASE_CHOOSE"));
		phoneTitle.setText(localizer.getText("APP_CHANNEL_PHONE"));
		btnCountryCode.setHint(localizer.getText("APP_PLEASE_CHOOSE"));
		workTitle.setText(localizer.getText("APP_TITLE_OCCUPATION"));
		btnWork.setHint(localizer.getText("APP_PLEASE_CHOOSE"));
		eduTitle.setText(localizer.getText("APP_TITLE_EDUCATION_LEVEL"));
		btnEdu.setHint(localizer.getText("APP_PLEASE_CHOOSE"));
		
		idEdit.setHint(localizer.getText("APP_PLEASE_INPUT"));
		phoneEdit.setHint(localizer.getText("APP_PLEASE_INPUT"));
		
		countryTitle.setText(localizer.getText("APP_CHAN_COUNTRY"));
		
		btnCountry.setHint(localizer.getText("APP_PLEASE_CHOOSE"));
		
		areaTitle.setText(localizer.getText("APP_CHAN_AREA"));
		
		btnArea.setHint(localizer.getText("APP_PLEASE_CHOOSE"));
		addressTitle.setText(localizer.getText("APP_CHAN_ADDR"));
		addressEdit.setHint(localizer.getText("APP_PLEASE_INPUT"));
	}

	/**
	 * Shows the code with a plus prefix but stores the bare code in the tag. For example, code 44
	 * gives the text "+44" and the tag "44", so whatever reads the tag gets no prefix.
	 */
	public final void showCountryCode(CodeEntry code) {
		btnCountryCode.setText(new StringBuilder("+").append(code.getCode()).toString());
		btnCountryCode.setTag(code.getCode());
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the bare child position, because the children carry no separate data objects.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child: the block inflated in the constructor.
		return 1;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		// Group positions 0, 1 and 2 map to the account, data and address blocks; any other
		// position gets back the view passed in.
		switch (groupPosition) {
		case 0:
			return accountView;
		case 1:
			return dataView;
		case 2:
			return addressView;
		}
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// The count follows groupTitles, but getChildView supplies a block only for positions 0 to
		// 2.
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		// A fresh title row is inflated on every call; the passed-in view is not reused.
		View layout = inflater.inflate(R.layout.item_setting_expand_title, null);
		TextView groupTitle = (TextView) layout.findViewById(R.id.txtGroupTitle);
		groupTitle.setText(groupTitles.get(groupPosition));
		ImageView iconView = (ImageView) layout.findViewById(R.id.ivIcon);
		// Positions other than 0 to 2 keep the layout's default icon.
		switch (groupPosition) {
		case 0:
			
			iconView.setImageResource(R.drawable.profile_email);
			break;
		case 1:
			
			iconView.setImageResource(R.drawable.profile_id);
			break;
		case 2:
			
			iconView.setImageResource(R.drawable.settingaddress);
		}
		return layout;
	}

	@Override
	public boolean hasStableIds() {
		// IDs equal positions, and positions never change because the groups and children are
		// fixed.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
