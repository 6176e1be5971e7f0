/*
 * Runs a camera scan screen that adds each non-empty result to a single list of ScanRecord
 * objects, each stamped with the scan time in milliseconds. The list goes to the hosting activity,
 * which must implement OnCodesCollectedListener, when finish is tapped with at least one code.
 * onResume attaches the result listener and onPause detaches it. Once the list is delivered, the
 * finished flag keeps the listener detached on later resumes until onDestroyView clears it. Each
 * handled result requests the next scan.
 */
package app.ui.callback;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.model.ScanRecord;
import app.scan.QrScanner;
import app.scan.ScanFinderView;
import app.util2.PermissionHelper;
import app.util2.TextFormats;
import com.galvatia.tscp.app.R;
import me.dm7.barcodescanner.core.IViewFinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Collects scanned auth codes into a list until the user taps finish.
 */
public class MultiScanFragment extends BaseFragment {

	public static final String logTag = MultiScanFragment.class.getSimpleName();

	public final String[] cameraPermissions =
			{
					Manifest.permission.CAMERA,
			};


	public ViewGroup scannerContainer;

	public QrScanner scanner;

	public Button finishButton;

	public TextView
			scannedCodeText,
			pieceCountText;

	/**
	 * Restored from saved state in onCreate and saved again in onSaveInstanceState under the same
	 * key.
	 */
	public ArrayList<ScanRecord> authCodes;

	public OnCodesCollectedListener listener;

	/**
	 * Set when the list is handed to the host; while set, onResume starts the camera without a
	 * result listener.
	 */
	public boolean finished = false;

	public long lastScanTime = 0L;


	public interface OnCodesCollectedListener {
		void onCodesCollected(List<ScanRecord> authCodes);
	}


	public MultiScanFragment() {
		// Required empty public constructor
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof OnCodesCollectedListener) {
			this.listener = (OnCodesCollectedListener) context;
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
			// On recreation the saved list replaces the field outright.
			this.authCodes = savedInstanceState.getParcelableArrayList("KEY_AUTH_CODES");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_scan, container, false);
		bindToolbar(view);
		setBackNavigation();

		// The anonymous subclass supplies a square ScanFinderView sized by the scan_bar_height
		// dimension.
		this.scanner = new QrScanner(getContext()) {
			@Override
			public IViewFinder createViewFinderView(Context context) {
				final int
						border =
						context.getResources().getDimensionPixelSize(R.dimen.scan_bar_height);

				final IViewFinder viewFinder = new ScanFinderView(context, border);
				viewFinder.setSquareViewFinder(true);

				return viewFinder;
			}
		};

		this.scannerContainer = view.findViewById(R.id.scannerContainer);
		this.scannerContainer.addView(this.scanner);

		this.scannedCodeText = view.findViewById(R.id.txtScannedCode);
		this.pieceCountText = view.findViewById(R.id.txtPieceCount);

		this.finishButton = view.findViewById(R.id.btnFinish);
		this.finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishing needs at least one code; with an empty list only the rule message
				// appears and the host is not called.
				if (authCodes.size() > 0) {
					if (listener != null) {
						finished = true;
						// The result listener is removed before the host is called, and finished
						// keeps it off on the next resume.
						scanner.setResultListener(null);

						listener.onCodesCollected(authCodes);
					}
				}
				else {
					showMessage(strings.getText("APP_SCAN_RULE"));
				}
			}
		});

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

		// Cleared so the next view of this instance attaches the result listener again.
		this.finished = false;

		this.scannerContainer.removeView(this.scanner);
	}


	/**
	 * Requests the camera permission without using the result, then sets the title and button
	 * texts and shows the empty scan text with the current count.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 3: request code of the camera permission
		PermissionHelper.requestPermissions(this, cameraPermissions, 3);

		final String buttonText = strings.getText("APP_SCAN_FINISH");

		this.titleView.setText(strings.getText("APP_TITLE_SCAN"));
		this.finishButton.setText(buttonText);

		updateScanText(null);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("KEY_AUTH_CODES", this.authCodes);
	}


	@Override
	public void onResume() {
		super.onResume();

		if (PermissionHelper.hasAllPermissions(getActivity(), cameraPermissions)) {
			if (this.finished) {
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


	@Override
	public void onPause() {
		super.onPause();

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
		// Only denial is handled, and the dialog button sends the activity back. A grant needs no
		// action here, since onResume checks the permission before starting the camera.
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


	/**
	 * Masks the scanned code into APP_SCAN_CODE_FORMAT and shows the list size in
	 * APP_SCAN_NUM_FORMAT; a null code shows as an empty masked code, as on first display.
	 */
	public final void updateScanText(String scannedCode) {
		if (scannedCode == null) {
			scannedCode = "";
		}

		final String
				maskedCode = TextFormats.maskMiddle(scannedCode),
				scanText = strings.getText("APP_SCAN_CODE_FORMAT"),
				textScanned = TextFormats.formatPlaceholders(scanText, maskedCode);

		this.scannedCodeText.setText(textScanned);

		final String
				pieceFormat = strings.getText("APP_SCAN_NUM_FORMAT"),
				pieceCount = TextFormats.formatInteger(this.authCodes.size()),
				numberScanned = TextFormats.formatPlaceholders(pieceFormat, pieceCount);

		this.pieceCountText.setText(numberScanned);
	}


	public QrScanner.ScanResultListener scanResultListener =
			new QrScanner.ScanResultListener() {
				@Override
				public void onScanResult(QrScanner.ScanResult result) {
					// Emptiness is checked on the text after stripQueryUrl, not on the raw result.
					final String code = TextFormats.stripQueryUrl(result.text);

					if (TextFormats.isNotEmpty(code)) {
						final long currentMillis = Calendar.getInstance().getTimeInMillis();

						// The current time in milliseconds is passed as the record's second value,
						// so whether a rescan counts as a duplicate depends on how ScanRecord
						// equality treats that value.
						final ScanRecord
								scanRecord =
								new ScanRecord(code, String.valueOf(currentMillis),
										result.isQr());

						// checks if the same barcode has already been scanned in the list
						if (authCodes.contains(scanRecord)) {
							// warns about the duplicate at most once every 10 seconds
							if (currentMillis - lastScanTime > 10000L) {
								// For example, a code added at 1000 ms sets lastScanTime; a repeat
								// at 5000 ms is silent, and one at 12000 ms warns and moves
								// lastScanTime to 12000.
								showMessage(strings.getText("APP_POPUP_SCAN_SAME_CODE"));
								lastScanTime = currentMillis;
							}
						}
						else {
							// Adding any new code also restarts the duplicate warning window.
							lastScanTime = currentMillis;
							authCodes.add(scanRecord);
							updateScanText(code);
						}
					}
					else {
						showMessage(strings.getText("APP_INVALID_CODE_FORMAT"));
					}

					// Reached for added, duplicate and invalid results alike, so scanning
					// continues after each one.
					scanner.requestScan(scanResultListener);
				}
			};

}
