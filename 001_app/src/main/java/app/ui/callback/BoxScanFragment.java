/*
 * Runs a camera scan screen that sorts each result into one of two lists: type 2 results go into
 * boxCodes as plain strings, and every other type goes into authCodes as ScanRecord objects. The
 * hosting activity must implement OnScanFinishedListener and receives both lists when finish is
 * tapped. If it also implements OnScanPermissionGrantedListener, it is told once the camera
 * permission is granted. onResume attaches the result listener and onPause detaches it, while
 * resultSent keeps it detached after either callback until resumeScanning re-arms the scanner.
 * isAdding chooses whether a scan adds or removes a code, and it survives recreation together with
 * both lists.
 */
package app.ui.callback;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

public class BoxScanFragment extends BaseFragment {

	public static final String logTag = BoxScanFragment.class.getSimpleName();

	/**
	 * Used both to request the camera permission in onActivityCreated and to check it in onResume.
	 */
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
	 * True makes scans add new codes and false makes them remove matching ones; it starts as true
	 * and is restored from saved state.
	 */
	public Boolean isAdding = Boolean.TRUE;

	/**
	 * Set when a finish result or the permission callback has been sent to the host; while set,
	 * onResume starts the camera with no result listener attached. Cleared by resumeScanning and
	 * onDestroyView.
	 */
	public boolean resultSent = false;

	public ArrayList<String> boxCodes;

	public ArrayList<ScanRecord> authCodes;

	public OnScanFinishedListener listener;

	public OnScanPermissionGrantedListener permissionListener;

	/**
	 * Time in milliseconds of the last added code or the last duplicate warning. It is shared by
	 * both lists, so adding any new code also restarts the warning window.
	 */
	public long lastScanTime = 0L;


	/**
	 * Gets this fragment and its own two lists, not copies, so later changes to the lists are
	 * visible to the host.
	 */
	public interface OnScanFinishedListener {
		void onScanFinished(BoxScanFragment fragment, List<String> boxCodes, List<ScanRecord> authCodes);
	}


	public interface OnScanPermissionGrantedListener {
		void onScanPermissionGranted(BoxScanFragment fragment);
	}


	public BoxScanFragment() {
		// Required empty public constructor
	}


	/**
	 * The host must be a finish listener or this throws; the permission listener is taken from the
	 * same context only when that first check passes.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof OnScanFinishedListener) {
			this.listener = (OnScanFinishedListener) context;

			if (context instanceof OnScanPermissionGrantedListener) {
				this.permissionListener = (OnScanPermissionGrantedListener) context;
			}
		}
		else {
			throw new RuntimeException(context.toString()
					+ " must implement ScanFinishListener");
		}
	}


	/**
	 * Dropping both references makes the null checks in the finish button and the permission
	 * callbacks skip delivery after detach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		this.listener = null;
		this.permissionListener = null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start begins in add mode with two empty lists.
		if (savedInstanceState == null) {
			this.isAdding = Boolean.TRUE;

			this.authCodes = new ArrayList<>();
			this.boxCodes = new ArrayList<>();
		}
		else {
			// Saved lists are used only for fields that are still null, so an instance that kept
			// its fields keeps its own lists. A saved mode is always restored.
			if (savedInstanceState.containsKey("KEY_IS_ADDING")) {
				this.isAdding = savedInstanceState.getBoolean("KEY_IS_ADDING");
			}

			if (this.authCodes == null) {
				this.authCodes =
						savedInstanceState.getParcelableArrayList("KEY_AUTH_CODES");
			}

			if (this.boxCodes == null) {
				this.boxCodes = savedInstanceState.getStringArrayList("KEY_BOX_CODES");
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_scan, container, false);
		bindToolbar(view);
		setBackNavigation();

		// The anonymous subclass replaces the view finder with a square ScanFinderView whose
		// border size comes from the scan_bar_height dimension.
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

		// box barcodes (type 2) come from the second reader
		this.scanner.setBarcodeEnabled(true);

		this.scannerContainer = view.findViewById(R.id.scannerContainer);
		// The scanner is created for each view and removed again in onDestroyView, so each new
		// view adds its own scanner.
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

		this.scannedCodeText = view.findViewById(R.id.txtScannedCode);
		this.pieceCountText = view.findViewById(R.id.txtPieceCount);

		this.finishButton = view.findViewById(R.id.btnFinish);
		this.finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishing is refused only in add mode with both lists empty; in remove mode the
				// host is called even when nothing was scanned.
				if (isAdding && boxCodes.size() <= 0 && authCodes.size() <= 0) {
					showMessage(strings.getText("APP_SCAN_RULE"));
				}
				else {
					if (listener != null) {
						resultSent = true;

						// Detached before the host is called, so the scanner has no result
						// listener while the host handles the lists; resultSent keeps it detached
						// on the next resume.
						scanner.setResultListener(null);

						listener.onScanFinished(BoxScanFragment.this, boxCodes, authCodes);
					}
				}
			}
		});

		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reset so the next view of this instance starts scanning with the result listener
		// attached.
		this.resultSent = false;
		this.scannerContainer.removeView(this.scanner);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// notifies the listener at once when the camera permission is already granted;
		// 3 is the request code of the camera permission
		if (PermissionHelper.requestPermissions(this, cameraPermissions, 3)) {
			// Without a permission listener the grant goes unreported and resultSent stays false,
			// so scanning starts normally on resume.
			if (this.permissionListener != null) {
				this.resultSent = true;
				this.permissionListener.onScanPermissionGranted(this);
			}
		}

		final String buttonText = this.strings.getText("APP_SCAN_FINISH");

		this.titleView.setText(strings.getText("APP_TITLE_SCAN"));
		this.finishButton.setText(buttonText);

		// A null code shows an empty masked code together with the current total of both lists.
		updateCounts(null);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys match the ones read back in onCreate.
		outState.putParcelableArrayList("KEY_AUTH_CODES", this.authCodes);
		outState.putStringArrayList("KEY_BOX_CODES", this.boxCodes);
		outState.putBoolean("KEY_IS_ADDING", this.isAdding);
	}


	@Override
	public void onResume() {
		super.onResume();

		if (PermissionHelper.hasAllPermissions(getActivity(), cameraPermissions)) {
			// The camera starts in both cases; only the result listener depends on resultSent.
			if (this.resultSent) {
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

		// The result listener is removed before the camera stops, so results are no longer routed
		// to this fragment while paused.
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
		// The request code is not checked, so any permission result arriving here is handled as
		// the camera request. Denial shows a dialog whose button sends the activity back.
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
		else {
			if (this.permissionListener != null) {
				// Marking resultSent first makes the next onResume start the camera without a
				// result listener until resumeScanning is called.
				this.resultSent = true;
				this.permissionListener.onScanPermissionGranted(this);
			}
		}
	}


	/**
	 * Clears resultSent and hands the listener back through requestScan, the same call the
	 * listener uses to continue after each result.
	 */
	public void resumeScanning() {
		this.resultSent = false;
		this.scanner.requestScan(this.scanResultListener);
	}


	/**
	 * The count is the sum of both lists: for example, 3 auth codes and 2 box codes show as the
	 * integer 5 in the APP_SCAN_NUM_FORMAT text. The scanned code is masked with maskMiddle before
	 * it is placed in APP_SCAN_CODE_FORMAT.
	 */
	public final void updateCounts(String scannedCode) {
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
				pieceCount = TextFormats.formatInteger(this.authCodes.size() + this.boxCodes.size()),
				numberScanned = TextFormats.formatPlaceholders(pieceFormat, pieceCount);

		this.pieceCountText.setText(numberScanned);
	}


	public QrScanner.ScanResultListener scanResultListener =
			new QrScanner.ScanResultListener() {
				@Override
				public void onScanResult(QrScanner.ScanResult result) {
					// The raw text passes through stripQueryUrl before the emptiness checks, so
					// those checks apply to the stripped value.
					final String code = TextFormats.stripQueryUrl(result.text);

					// type 2: a box barcode, anything else: an auth code
					if (result.type == 2) {
						// Box codes are checked with TextUtils.isEmpty while auth codes use
						// TextFormats.isNotEmpty; in both branches an empty result only shows the
						// invalid format message.
						if (!TextUtils.isEmpty(code)) {
							addOrRemoveCode(BoxScanFragment.this, code, boxCodes, code);
						}
						else {
							showMessage(strings.getText("APP_INVALID_CODE_FORMAT"));
						}
					}
					else {
						if (TextFormats.isNotEmpty(code)) {
							// Each auth code is wrapped together with whether the result was a QR
							// code; duplicate detection then relies on ScanRecord equality.
							final ScanRecord scanRecord = new ScanRecord(code, result.isQr());

							addOrRemoveCode(BoxScanFragment.this, code, authCodes, scanRecord);
						}
						else {
							showMessage(strings.getText("APP_INVALID_CODE_FORMAT"));
						}
					}

					// Reached on every path, including invalid and duplicate codes, so the scanner
					// keeps asking for the next result.
					scanner.requestScan(scanResultListener);
				}
			};


	/**
	 * Static, but driven by the fragment's isAdding, lastScanTime and lists; code is the text
	 * shown and scanRecord is the element compared with equals. In add mode, a code added at 1000
	 * ms sets lastScanTime to 1000. The same code at 5000 ms is ignored silently, since 4000 is
	 * not over 10000. At 12000 ms it warns and moves lastScanTime to 12000.
	 */
	public static <T> void addOrRemoveCode(BoxScanFragment self, String code, List<T> codes,
			T scanRecord) {
		if (self.isAdding) {
			final long currentMillis = Calendar.getInstance().getTimeInMillis();

			if (codes.contains(scanRecord)) {
				// warns about the duplicate at most once every 10 seconds
				if (currentMillis - self.lastScanTime > 10000L) {
					self.showMessage(self.strings.getText("APP_POPUP_SCAN_SAME_CODE"));
					self.lastScanTime = currentMillis;
				}
			}
			else {
				self.lastScanTime = currentMillis;
				codes.add(scanRecord);
				self.updateCounts(code);
			}
		}
		else {
			// Remove mode drops one matching element and refreshes the display; a code not in the
			// list is ignored without any message, and lastScanTime is untouched.
			if (codes.contains(scanRecord)) {
				codes.remove(scanRecord);
				self.updateCounts(code);
			}
		}
	}


}
