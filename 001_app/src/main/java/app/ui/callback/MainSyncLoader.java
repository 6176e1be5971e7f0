/*
 * Handles the customer list response at the end of login. On success it replaces every stored
 * customer with the result, dismisses the progress, opens MainActivity and finishes the login
 * screen; on failure it shows the init error.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;

import app.api.request.SessionErrorHandler;
import app.api.request.ApiResponse;
import app.db.StoCustDao;
import app.model.CustomerInfo;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;

import java.util.List;

public class MainSyncLoader extends SessionErrorHandler<List<CustomerInfo>> {
	public final LoginActivity loginActivity;

	public MainSyncLoader(LoginActivity loginActivity, Context context) {
		super(context);
		this.loginActivity = loginActivity;
	}

	@Override
	public void onResult(ApiResponse<List<CustomerInfo>> response) {
		if (response.isSuccess()) {
			final List<CustomerInfo> customerList = response.getResult();

			final StoCustDao dao = new StoCustDao(this.loginActivity.getApplicationContext());

			dao.deleteAll();
			dao.saveCustomers(customerList);

			this.loginActivity.dismissProgress();

			this.loginActivity.startActivity(new Intent(this.loginActivity.context,
					MainActivity.class));
			// Finishing after the start removes the login screen from the back stack, so going
			// back from MainActivity does not return to it.
			this.loginActivity.finish();
		}
		else {
			LoginActivity.showInitError(this.loginActivity);
		}
	}
}
