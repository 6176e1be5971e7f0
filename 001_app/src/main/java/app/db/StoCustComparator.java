package app.db;

import app.model.CustomerInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders customers by name as the app's current locale sorts text; a missing name sorts first.
 */
public class StoCustComparator implements Comparator<CustomerInfo> {

	public final Collator collator;

	public StoCustComparator(StoCustDao dao) {
		collator = Collator.getInstance(dao.context.getResources().getConfiguration().locale);
	}

	@Override
	public int compare(CustomerInfo a, CustomerInfo b) {
		String nameA = a.getCustomerName() == null ? "" : a.getCustomerName();
		String nameB = b.getCustomerName() == null ? "" : b.getCustomerName();
		return collator.compare(nameA, nameB);
	}
}
