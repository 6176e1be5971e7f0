/*
 * Runs a camera scan screen that stops at the first non-empty result and hands it to a listener as
 * a ScanRecord stamped with the scan time. The listener is the target fragment set by newInstance
 * when it implements OnSingleCodeScannedListener, otherwise the hosting activity. After a
 * delivery, the paused flag keeps the result listener detached, including across onResume, until
 * resumeScanning asks for the next scan. onResume calls startScanning only while scanSkipped is
 * false, and startScanning does nothing without the camera permission.
 */
package app.ui.callback;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.model.ScanRecord;
import app.scan.QrScanner;
import app.util2.PermissionHelper;
import app.util2.TextFormats;
import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.Calendar;

public class SingleScanFragment extends BaseFragment {

	public static final String logTag = SingleScanFragment.class.getSimpleName();

	public final String[] cameraPermissions =
			{
					Manifest.permission.CAMERA,
			};


	public ViewGroup scannerContainer;

	public QrScanner scanner;

	public ArrayList<ScanRecord> authCodes;

	public OnSingleCodeScannedListener listener;

	/**
	 * While true, onResume leaves the camera off.
	 */
	public boolean scanSkipped = false;

	/**
	 * Set after a code is delivered; while set, startScanning starts the camera without a result
	 * listener. Cleared by resumeScanning and onDestroyView.
	 */
	public boolean paused = false;


	public interface OnSingleCodeScannedListener {
		void onSingleCodeScanned(SingleScanFragment fragment, ScanRecord scanRecord);
	}


	public SingleScanFragment() {
		// Required empty public constructor
	}


	/**
	 * Stores the parent as target fragment with request code 0, so onAttach can prefer it over the
	 * activity as listener.
	 */
	public static SingleScanFragment newInstance(Fragment parent) {
		final SingleScanFragment fragment = new SingleScanFragment();
		fragment.setTargetFragment(parent, 0);

		return fragment;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The target fragment wins when it implements the listener and the activity is the
		// fallback; if neither matches, this throws.
		if (getTargetFragment() != null && getTargetFragment() instanceof OnSingleCodeScannedListener) {
			this.listener = (OnSingleCodeScannedListener) getTargetFragment();
		}
		else if (context instanceof OnSingleCodeScannedListener) {
			this.listener = (OnSingleCodeScannedListener) context;
		}
		else {
			throw new RuntimeException(context.toString()
					+ " must implement ActionListener");
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			this.authCodes = new ArrayList<>();
		}
		else {
			this.authCodes = savedInstanceState.getParcelableArrayList("KEY_AUTH_CODES");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_single_scan, container, false);
		bindToolbar(view);
		setBackNavigation();

		// A plain QrScanner with its default view finder; this view binds only the scanner
		// container and the toolbar.
		this.scanner = new QrScanner(getContext());

		this.scannerContainer = view.findViewById(R.id.scannerContainer);
		this.scannerContainer.addView(this.scanner);

		this.toolbar.inflateMenu(R.menu.menu_scan);
		this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.menuFlash:
						// switches flash
						scanner.toggleFlash();
						return true;

					default:
						break;
				}

				return false;
			}
		});

		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a new view of this instance attaches the result listener again.
		this.paused = false;
		this.scannerContainer.removeView(this.scanner);
	}


	/**
	 * The permission request's result is ignored; the camera starts through onResume, which
	 * rechecks the permission.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 3: request code of the camera permission
		PermissionHelper.requestPermissions(this, cameraPermissions, 3);

		this.titleView.setText(strings.getText("APP_TITLE_SCAN"));
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("KEY_AUTH_CODES", this.authCodes);
	}


	@Override
	public void onResume() {
		super.onResume();

		if (!this.scanSkipped) {
			startScanning();
		}
	}


	@Override
	public void onPause() {
		super.onPause();

		// The listener is removed before the camera stops, and the screen-on flag set in
		// startScanning is cleared here.
		this.scanner.setResultListener(null);
		this.scanner.stopCamera();

		// clears waking up
		try {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		catch (Exception e) {
			// ignored
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only denial is handled, by a dialog whose button sends the activity back.
		if (!PermissionHelper.allGranted(grantResults)) {
			PermissionHelper.showDeniedDialog(getContext(), permissions, grantResults,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (getActivity() != null) {
								getActivity().onBackPressed();
							}
						}
					});
		}
	}


	public void startScanning() {
		if (PermissionHelper.hasAllPermissions(getActivity(), cameraPermissions)) {
			if (this.paused) {
				this.scanner.setResultListener(null);
			}
			else {
				this.scanner.setResultListener(this.scanResultListener);
			}

			this.scanner.startCamera();

			// keeps screen waked up while scanning
			try {
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			catch (Exception e) {
				// ignored
			}
		}

	}


	public void resumeScanning() {
		// Clears paused and re-arms the scanner through requestScan, since the listener itself
		// does not ask for another scan after a delivery.
		this.paused = false;
		this.scanner.requestScan(this.scanResultListener);
	}


	public QrScanner.ScanResultListener scanResultListener =
			new QrScanner.ScanResultListener() {
				@Override
				public void onScanResult(QrScanner.ScanResult result) {
					final String code = TextFormats.stripQueryUrl(result.text);

					if (TextFormats.isNotEmpty(code)) {
						final boolean qr = result.isQr();

						// With no listener, a valid code is dropped and no new scan is requested.
						if (listener != null) {
							final String currentTime = String.valueOf(Calendar.getInstance().getTimeInMillis());

							final ScanRecord scanRecord = new ScanRecord(code, currentTime, qr);

							// paused, together with the detached listener, keeps later resumes
							// from re-attaching the scanner until resumeScanning is called.
							paused = true;
							scanner.setResultListener(null);
							listener.onSingleCodeScanned(SingleScanFragment.this, scanRecord);
						}
					}
					else {
						showMessage(strings.getText("APP_INVALID_CODE_FORMAT"));
						// Only invalid codes request the next scan here, so scanning continues
						// past them without the host being told.
						scanner.requestScan(scanResultListener);
					}
				}
			};


}
