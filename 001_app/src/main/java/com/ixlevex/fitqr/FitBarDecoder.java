/*
 * Runs one background decoder thread that loads a decoding engine class from an app asset, then
 * forwards configuration changes and decode requests to that engine as Android Messages.
 * CreateDecoder creates or reuses the static instance and starts the thread. run() prepares a
 * Looper, builds the engine with createEngine, releases handlerInitLatch and loops. Most public
 * change and decode methods check their arguments, update local mirror fields such as
 * _scanCodeTypes or _scanMode, and post a message code with two int arguments and an object
 * through getHandler, which blocks until engine creation has finished. Results are int status
 * codes: 0 when the request was handed on, negative values when an argument is rejected.
 */
package com.ixlevex.fitqr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public final class FitBarDecoder extends java.lang.Thread {

	private final static String TAG = FitBarDecoder.class.getSimpleName();
	/**
	 * Single shared instance. CreateDecoder returns it on every later call while its thread runs, so the flag, scan
	 * mode, encodings and developer id passed after the first call are not used.
	 */
	private static FitBarDecoder g_decoder = null;
	/**
	 * Bit mask of code types that changeScanCodeTypes and addScanCodeType accept; -1 has every bit
	 * set, so any flag passes, and no code shown here assigns another value.
	 */
	private int licCodeTypes = -1;
	private String licDeveloper = null;
	
	public final FitBarDecodeListener listener;
	public IFitBarEngine handler;
	public final Context context;
	public final static String BARCODE_BITMAP = "barcode_bitmap";
	public final static String DECODING_COST = "decoding_cost";
	
	public FitBarNative decoder = null;
	
	// External operations....
	public final static int FITBAR_OPTION_DECODING	= 0;
	public final static int FITBAR_OPTION_GLOBAL	= 1;
	public final static int FITBAR_OPTION_QR		= 2;
	public final static int FITBAR_OPTION_DM		= 3;
	public final static int FITBAR_OPTION_PDF417	= 4;
	public final static int FITBAR_OPTION_Codabar	= 5;
	public final static int FITBAR_OPTION_Code39	= 6;
	public final static int FITBAR_OPTION_Code128	= 7;
	public final static int FITBAR_OPTION_i2of5		= 8;
	public final static int FITBAR_OPTION_2of5		= 9;
	public final static int FITBAR_OPTION_ITF		= 10;
	public final static int FITBAR_OPTION_EAN13		= 11;
	public final static int FITBAR_OPTION_EAN8		= 12;
	public final static int FITBAR_OPTION_UPCA		= 13;
	public final static int FITBAR_OPTION_UPCE		= 14;
	public final static int FITBAR_OPTION_Products		= 15;
	
	public final static int FITBAR_OPTION_2DS		= 16;
	public final static int FITBAR_OPTION_1DS		= 17;
	
	public Rect _rectViewfinder;
	public Rect _rectScreen;
	public float _kWidth;
	public float _kHeight;
	public String _licenseno;
	public String _serialno;
	public String _userid;
	public int _scanCodeTypes;
	public int _scanMode;
	public String _encodings;
	public FitBarEncodings _encodingsObject;
	public int _previewFormat;
	public String _previewFormatString;
	public Rect _cropbox;
	/**
	 * Count of one, released by run() once createEngine returns, so getHandler callers wait until
	 * the handler field is final for this thread.
	 */
	private final CountDownLatch handlerInitLatch;

	/**
	 * Only stores the configuration; the engine is built later on the decoder thread, which reads
	 * _scanCodeTypes, _scanMode, _encodings and licDeveloper when it calls setParams.
	 */
	private FitBarDecoder(Context context, FitBarDecodeListener listener, FitBarCodeTypes flag,
			FitBarScanModes scanmode, String encodings, String developerId) {

		licDeveloper = developerId;
		
		this.context = context;
		this.listener = listener;
		
		this.licCodeTypes = -1;
		this._userid = String.format("t%st%d", "jl", Integer.valueOf(2012));
		this._scanCodeTypes = flag.mask();
		this._scanMode = scanmode.mask();
		this._encodings = encodings;
		this._rectViewfinder = new Rect(0, 0, 0, 0);
		this._rectScreen = new Rect(0, 0, 0, 0);
		this._kWidth = 1.0f;
		this._kHeight = 1.0f;
		this._previewFormat = 0;
		this._previewFormatString = null;
		this._encodingsObject = null;
		// The length test matches CreateUserEncodings, which returns null for strings of one
		// character or fewer, so short or null encodings leave _encodingsObject null.
		if (this._encodings != null) {
			if (this._encodings.length() > 1) {
				this._encodingsObject = FitBarEncodings.CreateUserEncodings(this._encodings, "userdefined");
			}
		}
		this._cropbox = null;
		
		handlerInitLatch = new CountDownLatch(1);
	}
	
	/**
	 * Reads the system property through reflection because SystemProperties is not public API; any
	 * reflective failure keeps the built-in default, and a missing property yields the given
	 * fallback string.
	 */
	public static String getDevSerial() {
		String serial = "FIT0000000012345";
		try {
			Class cSys = Class.forName("android.os.SystemProperties");
			Method m_get = cSys.getMethod("get", String.class, String.class);
			// get is static, so the receiver passed to invoke is ignored.
			serial = (String)m_get.invoke(cSys, "ro.serialno", "unknown_sn");
		} catch (final Exception ignored) {
		}
		return serial;
	}
	public static FitBarDecoder CreateDecoder(Context context, FitBarDecodeListener listener, FitBarCodeTypes flag, 
			FitBarScanModes scanmode, String encodings, String developerId)
	{
		// When a running instance already exists, only the context and listener are replaced.
		// resumeDecoding here posts no message.
		if ((g_decoder != null) && g_decoder.isAlive()) {
			g_decoder.setContext(context, listener);
			g_decoder.resumeDecoding();
			return g_decoder;
		}
		// A new instance is created when none exists or the previous thread has ended; the thread
		// is started at once, which getHandler relies on, since its latch is released only by
		// run().
		g_decoder = new FitBarDecoder(context, listener, flag, scanmode, encodings, developerId);
		g_decoder.startDecoding();
		return g_decoder;
	}
	/**
	 * Posts a single message from its own thread and then drops its references so the finished
	 * thread object holds neither the handler nor the payload.
	 */
	public static class FitMessageSender extends Thread {
		public Handler _handler;
		public int _msgid;
		public int _arg1;
		public int _arg2;
		public Object _object;

		public FitMessageSender(Handler handler, int msgid, int arg1, int arg2, Object object)
		{
			_handler = handler;
			_msgid = msgid;
			_arg1 = arg1;
			_arg2 = arg2;
			_object = object;
		}

		public void run()
		{
			_handler.obtainMessage(this._msgid, this._arg1, this._arg2, this._object).sendToTarget();
			this._object = null;
			this._handler = null;
			return;
		}
	}

	/**
	 * getHandler may block until the engine exists; when engine creation failed it returns null
	 * and the request is dropped silently while the caller still receives its success code.
	 */
	public void sendMessage(int msgid, int arg1, int arg2, Object object)
	{
		Handler target = getHandler();
		if (target == null) return;
		// Each message is posted from a new thread, so two calls in quick succession are not
		// guaranteed to reach the handler in call order.
		FitMessageSender sender = new FitMessageSender(target, msgid, arg1, arg2, object);
		sender.start();
		return;
	}

	/**
	 * Posts the quit message and then waits for the decoder thread to finish; if the engine was
	 * never created it returns at once without waiting.
	 */
	public void cancelDecoding() {
		if (handler == null) return;
		Message quit = Message.obtain(getHandler(), msg_quit);
		quit.sendToTarget();
		// An interrupt ends the wait early and is swallowed, so the thread may still be running on
		// return.
		try {
			join();			
		} catch (final InterruptedException e) {

		}
	}

	/**
	 * A null cropbox is accepted and posted as is; otherwise both sides must be at least 12
	 * pixels, e.g. Rect(0, 0, 10, 50) has width 10 and returns -2 without changing _cropbox.
	 */
	public int changeCropRect(Rect cropbox)
	{
		if (cropbox != null)
		{
			if ((cropbox.right - cropbox.left) < 12) return -2;

			if ((cropbox.bottom - cropbox.top) < 12) return -2;
		}

		this._cropbox = cropbox;

		this.sendMessage(msg_change_cropbox, 0, 0, cropbox);
		return 0;
	};

	public int changeImageSource(FitBarImageSources sources)
	{
		this.sendMessage(msg_change_image_source, sources.sid(), 0, null);
		return 0;
	};
	public int changeImageSource(int source)
	{
		this.sendMessage(msg_change_image_source, source, 0, null);
		return 0;
	};
	/**
	 * Checks run in order group (-4), item (-3), value (-2), so an invalid group is reported even
	 * when the value is also null.
	 */
	public int changeOption(int group, int item, Object value)
	{
		if (!FitBarOptions.isValid(group)) return -4;

		if (!FitBarOptionItems.isValid(item)) return -3;
		if (value == null) return -2;

		this.sendMessage(msg_change_option, group, item, value);
		return 0;
	}

	/**
	 * The enum overload skips the validity checks because the enums supply the ids; only a null
	 * value is rejected.
	 */
	public int changeOption(FitBarOptions group, FitBarOptionItems item, Object value)
	{
		if (value == null) return -2;
		
		this.sendMessage(msg_change_option, group.id(), item.id(), value);
		return 0;
	}
	public int changePreviewFormat(int format, String formatstring)
	{
		this._previewFormat = format;
		this._previewFormatString = formatstring;

		this.sendMessage(msg_change_preview_format, format, 0, formatstring);
		return 0;
	};
	public int changeScanCharsets(FitBarCharsets charsets)
	{
		return -14;
	};
	public int changeScanEncoding(FitBarEncodings _new)
	{
		if (_new == null) return -2;
		this.sendMessage(msg_change_encoding_obj, 0, 0, _new);
		return 0;
	}

	public int changeScanEncodingString(String _new)
	{
		if (_new == null) return -2;
		if (_new.length() == 0) return -2;

		this._encodings = _new;

		this.sendMessage(msg_change_encoding, 0, 0, _new);
		return 0;
	}

	public int changeScanCodeTypes(int flag)
	{
		// A flag bit outside licCodeTypes makes the result nonzero; with licCodeTypes 0b0110 and
		// flag 0b1000, ~0b0110 & 0b1000 is 0b1000, giving -5.
		if ((~this.licCodeTypes & flag) != 0) return -5;
		
		_scanCodeTypes = flag;
		this.sendMessage(msg_change_scan_code_types, _scanCodeTypes, 0, null);
		return 0;
	}

	public int changeScanCodeTypes(FitBarCodeTypes flag)
	{
		if ((flag.mask() & ~this.licCodeTypes) != 0) return -5;
		_scanCodeTypes = flag.mask();
		this.sendMessage(msg_change_scan_code_types, flag.mask(), 0, null);
		return 0;
	}

	/**
	 * The new type is ORed into the current set and the whole resulting mask is posted with
	 * msg_change_scan_code_types, not msg_add_scan_code_type.
	 */
	public int addScanCodeType(FitBarCodeTypes flag)
	{
		if ((flag.mask() & ~this.licCodeTypes) != 0) return -5;

		_scanCodeTypes = _scanCodeTypes | flag.mask();
		
		this.sendMessage(msg_change_scan_code_types, _scanCodeTypes, 0, null);
		return 0;
	}

	public int removeScanCodeType(FitBarCodeTypes flag)
	{
		// Refuses to leave an empty set: if masking would clear every type, -7 is returned and the
		// current types are kept.
		int itypes = _scanCodeTypes & (flag.umask());

		if (itypes == 0) return -7;

		_scanCodeTypes = itypes;

		this.sendMessage(msg_change_scan_code_types, itypes, 0, null);
		return 0;
	}

	public int addScanCodeType(int flag)
	{
		if ((~this.licCodeTypes & flag) != 0) return -5;
		
		_scanCodeTypes = _scanCodeTypes | flag;

		this.sendMessage(msg_change_scan_code_types, _scanCodeTypes, 0, null);
		return 0;
	}

	public int removeScanCodeType(int flag)
	{
		// Example: current 0b0110 with flag 0b0010 stores 0b0100; flag 0b0110 leaves 0, so -7 is
		// returned and nothing changes.
		int itypes = _scanCodeTypes & (~flag);

		if (itypes == 0) return -7;

		_scanCodeTypes = itypes;

		this.sendMessage(msg_change_scan_code_types, itypes, 0, null);
		return 0;
	}

	/**
	 * The integer form is checked with isValidMode; the enum overload below instead rejects modes
	 * whose user() is true with -19.
	 */
	public int changeScanMode(int mode)
	{
		if (!FitBarScanModes.isValidMode(mode)) return -2;

		this._scanMode = mode;

		this.sendMessage(msg_change_scan_mode, mode, 0, null);
		return 0;
	}

	public int changeScanMode(FitBarScanModes mode)
	{
		if (mode.user()) return -19;
		this._scanMode = mode.mask();
		this.sendMessage(msg_change_scan_mode, mode.mask(), 0, null);
		return 0;
	}

	/**
	 * msg_change_orientation is shared by four requests, told apart by arg2: 0 viewfinder
	 * rotation, 1 one-D scan rotation, 2 crop grid, 3 crop blocks; arg1 carries the value.
	 */
	public int changeScanOrientationForOneD(FitBarRotators orientation)
	{
		if (orientation == FitBarRotators.Rotate_180) {
			this.sendMessage(msg_change_orientation, 1, 1, null);
			return 0;
		}
		if (orientation == FitBarRotators.Rotate_None) {
			this.sendMessage(msg_change_orientation, 0, 1, null);
			return 0;
		}
		return -2;
	}

	public int changeViewfinderOrientation(FitBarRotators orientation)
	{
		if (orientation == FitBarRotators.Rotate_90) {
			this.sendMessage(msg_change_orientation, 1, 0, null);
			return 0;
		}
		if (orientation == FitBarRotators.Rotate_None) {
			this.sendMessage(msg_change_orientation, 0, 0, null);
			return 0;
		}
		return -2;
	}

	/**
	 * Both grid values must lie in -1..3. arg1 is gx shifted left by gy + 16, e.g. gx 2 and gy 1
	 * give 2 << 17 = 262144.
	 */
	public int changeViewfinderCropGrid(int gx, int gy)
	{
		if ((gx < -1) || (gx > 3)) return -2;
		if ((gy < -1) || (gy > 3)) return -2;

		this.sendMessage(msg_change_orientation, gx << (gy + 16), 2, null);
		return 0;
	}

	/**
	 * Only 2, 3 or 4 blocks are accepted.
	 */
	public int changeViewfinderCropBlocks(int blocks)
	{
		if ((blocks < 2) || (blocks > 4)) return -2;

		this.sendMessage(msg_change_orientation, blocks, 3, null);
		return 0;
	}

	public int changeViewfinder(Rect view, Rect screen)
	{
		this._rectViewfinder = view;
		this._rectScreen = screen;
		
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		
		// A null view sends zeros. Example: left 100 and width 200 pack to (100 << 16) | 200 =
		// 6553800; each value must fit in 16 bits or the halves overlap.
		if (view != null) {
			x = view.left;
			y = view.top;
			w = view.width(); 
			h = view.height();
		}
		
		// left/width and top/height are packed into the upper and lower 16 bits
		this.sendMessage(msg_change_viewfinder, (x << 16) | w, (y << 16) | h, screen);
		return 0;
	}
	public boolean canDecode() {
		return true;
	};
	/**
	 * Unlike the byte-array overloads, this one checks procmode before the null image, so an
	 * invalid mode with a null image returns -2.
	 */
	public int decodeImage(FitBarImage image, int procmode)
	{
		if (!FitBarScanModes.isValidMode(procmode)) {
			return -2;
		}
		
		if (image == null) return -1;
		sendMessage(msg_decode, procmode, 0, image);
		return 0;
	}

	/**
	 * Frames smaller than 10 pixels on either side are rejected with -17; the crop defaults to the
	 * full frame through the four-argument FitBarImage constructor.
	 */
	public int decodeImage(byte[] rawData, int lWidth, int lHeight, int format, int procmode)
	{
		if (rawData == null) return -1;

		if ((lWidth < 10) || (lHeight < 10)) return -17;

		FitBarImage image = new FitBarImage(rawData, lWidth, lHeight, format);

		this.sendMessage(msg_decode, procmode, 0, image);
		return 0;
	}
	public int decodeImage(byte[] rawData, int lWidth, int lHeight, int format, int procmode, Rect cropbox)
	{
		if (rawData == null) return -1;

		if ((lWidth < 10) || (lHeight < 10)) return -17;

		FitBarImage image = new FitBarImage(rawData, lWidth, lHeight, cropbox, format);
		
		// Posts directly from the calling thread rather than through FitMessageSender, and returns
		// 0 even when no handler exists.
		Handler target = getHandler();
		if (target == null) return 0;
		Message msg = target.obtainMessage(msg_decode, procmode, 0, image);
		msg.sendToTarget();
		
		return 0;
	}
	/**
	 * The Bitmap is wrapped without copying pixels, so the caller must not recycle it while the
	 * decode message is pending.
	 */
	public int decodeImage(android.graphics.Bitmap bitmap, int procmode, Rect cropbox)
	{
		if (bitmap == null) return -1;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		if ((w < 10) || (h < 10)) return -17;

		FitBarImage image = new FitBarImage(bitmap, cropbox);

		Handler target = this.getHandler();
		if (target == null) return 0;
		Message msg = target.obtainMessage(msg_decode, procmode, 0, image);
		msg.sendToTarget();
		return 0;
	}
	
	public int licenseByHTTP(String ticketno, String code) { 
		this.sendMessage(msg_check_license, 0, 0, null);
		return 0; 
	};
	public int licenseBySMS(String url) { return 4; }; 
	public int licenseFromImage(android.graphics.Bitmap bitmap) { return -19; } 
	public int licenseFromString(String license)
	{
		if (license == null) return -2;

		// Strings shorter than 32 characters are rejected before _licenseno is stored or anything
		// is posted.
		if (license.length() < 32) return -2;

		this._licenseno = license;

		this.sendMessage(msg_change_license, 0, 0, license);
		return 0;
	};

	/**
	 * Does nothing before the engine exists; the message goes to the same handler that runs decode
	 * requests.
	 */
	public void pauseDecoding()
	{		
		if (handler == null) return;
		Message Msg = Message.obtain(getHandler(), msg_pause_decoding, 0, 0);
		Msg.sendToTarget();
	}

	public void resumeDecoding()
	{
		if (handler == null) return;
	}

	public void startDecoding()
	{
		start();		
	}

	/**
	 * Called from caller threads and blocks until run() has built the engine; returns null if
	 * engine creation failed.
	 */
	public Handler getHandler() {
        try {
            // An interrupt ends the wait without rethrowing, after which handler may still be
            // unset and null is returned.
            handlerInitLatch.await();
        } catch (final InterruptedException ie) {
        }
		if (handler == null) return null;
		return handler.getHandler();
	}

	@Override
	public void run() {
		// The Looper must be prepared before createEngine so any Handler created on this thread
		// during engine setup is bound to it.
		Looper.prepare();
		handler = createEngine();
		// Released whether or not createEngine succeeded, so waiters in getHandler never hang on a
		// failed load.
		handlerInitLatch.countDown();
		// Blocks here processing messages until the Looper quits, which is what lets
		// cancelDecoding's join return.
		Looper.loop();
	}
	/**
	 * Option ids counted from FITBAR_OP_AddSubtypes: 0 through 32 run in sequence, while
	 * FITBAR_OP_Decryptor sits at 38.
	 */
	public static final int FITBAR_OP_AddSubtypes	= 0;
	public static final int FITBAR_OP_CacheTime	=	(FITBAR_OP_AddSubtypes + 1);
	public static final int FITBAR_OP_ColorSymbol	=	(FITBAR_OP_AddSubtypes + 2);
	public static final int FITBAR_OP_Decryptor	=	(FITBAR_OP_AddSubtypes + 38);
	public static final int FITBAR_OP_DelSubtypes	=	(FITBAR_OP_AddSubtypes + 3);
	public static final int FITBAR_OP_EnableSymbol	=	(FITBAR_OP_AddSubtypes + 4);
	public static final int FITBAR_OP_FitSymbol	=	(FITBAR_OP_AddSubtypes + 5);
	public static final int FITBAR_OP_FixChars	=	(FITBAR_OP_AddSubtypes + 6);
	public static final int FITBAR_OP_Log	=	(FITBAR_OP_AddSubtypes + 7);
	public static final int FITBAR_OP_MaxChars	=	(FITBAR_OP_AddSubtypes + 8);
	public static final int FITBAR_OP_MaxSymbols	=	(FITBAR_OP_AddSubtypes + 9);
	public static final int FITBAR_OP_MinChars	=	(FITBAR_OP_AddSubtypes + 10);
	public static final int FITBAR_OP_Pass	=	(FITBAR_OP_AddSubtypes + 11);
	public static final int FITBAR_OP_Profile	=	(FITBAR_OP_AddSubtypes + 12);
	public static final int FITBAR_OP_ScanDirections	=	(FITBAR_OP_AddSubtypes + 13);
	public static final int FITBAR_OP_ScanFlipX	=	(FITBAR_OP_AddSubtypes + 14);
	public static final int FITBAR_OP_ScanFlipY	=	(FITBAR_OP_AddSubtypes + 15);
	public static final int FITBAR_OP_ScanLastTypeFirst	=	(FITBAR_OP_AddSubtypes + 16);
	public static final int FITBAR_OP_ScanNegative	=	(FITBAR_OP_AddSubtypes + 17);
	public static final int FITBAR_OP_ScanRotate	=	(FITBAR_OP_AddSubtypes + 18);
	public static final int FITBAR_OP_ScanTimeout	=	(FITBAR_OP_AddSubtypes + 19);
	public static final int FITBAR_OP_SecureKey	=	(FITBAR_OP_AddSubtypes + 20);
	public static final int FITBAR_OP_SecureSymbol	=	(FITBAR_OP_AddSubtypes + 21);
	public static final int FITBAR_OP_ShowMacro	=	(FITBAR_OP_AddSubtypes + 22);
	public static final int FITBAR_OP_ShowRaw	=	(FITBAR_OP_AddSubtypes + 23);
	public static final int FITBAR_OP_SymbolCharsets	=	(FITBAR_OP_AddSubtypes + 24);
	public static final int FITBAR_OP_SymbolEncodings	=	(FITBAR_OP_AddSubtypes + 25);
	public static final int FITBAR_OP_SymbolSchemas	=	(FITBAR_OP_AddSubtypes + 26);
	public static final int FITBAR_OP_Training	=	(FITBAR_OP_AddSubtypes + 27);
	public static final int FITBAR_OP_Unknown	=	(FITBAR_OP_AddSubtypes + 28);
	public static final int FITBAR_OP_XScanLines	=	(FITBAR_OP_AddSubtypes + 29);
	public static final int FITBAR_OP_XScanStep	=	(FITBAR_OP_AddSubtypes + 30);
	public static final int FITBAR_OP_YScanLines	=	(FITBAR_OP_AddSubtypes + 31);
	public static final int FITBAR_OP_YScanStep	=	(FITBAR_OP_AddSubtypes + 32);
	
	/**
	 * Message.what codes sent to the engine's handler; every value below is distinct, which keeps
	 * the requests apart.
	 */
	public static final int msg_decode				=		0;
	public static final int msg_quit				=		1;
	public static final int msg_pause_decoding		=		22;
	public static final int msg_resume_decoding		=		23;
	public static final int msg_change_scan_code_types	=	4;
	public static final int msg_add_scan_code_type		=	7;
	public static final int msg_remove_scan_code_type		=	8;
	
	public static final int msg_change_scan_mode		=		5;
	public static final int msg_change_encoding			=		6;
	public static final int msg_change_encoding_obj		=		13;
	public static final int msg_change_cropbox			=		14;
	
	public static final int msg_change_viewfinder		=		11;
	public static final int msg_change_preview_format		=	10;
	public static final int msg_change_required_code_types	=	18;
	
	public static final int msg_change_user_id			=		12;
	public static final int msg_change_cached_code_types	=	19;
	public static final int msg_change_code_types_cache_times =	20;

	public static final int msg_change_option		=		9;
	public static final int msg_change_orientation	=	17;
	
	public static final int msg_change_image_source		=	21;
	
	public static final int msg_check_license			=		16;
	public static final int msg_change_license			=		15;
	
	/**
	 * Copies the asset into app-private storage, loads the engine class from it with
	 * DexClassLoader, instantiates it and hands it the configuration; any Error or Exception is
	 * logged and null is returned.
	 */
	public IFitBarEngine createEngine()
	{
		String dstDir = context.getFilesDir().getAbsolutePath();
		IFitBarEngine decode = null;

        try {
        	String flagDestFullName = dstDir + "/b.zip";
        	// The asset is opened and fully read before the output file is written, and both
        	// streams are closed in finally blocks even when reading fails.
        	InputStream libAsset = this.context.getResources().getAssets().open("fitqr.dat");
	        try {
	        // available() is used as the asset's total length; a zero size is only logged, and
	        // b.zip is then not rewritten.
	        int size = libAsset.available();
	        if (size > 0) {
	        	byte[] buffer = new byte[size];
	        	int total = 0;
	        	int count;
	        	// read may return fewer bytes than asked, so it loops until size bytes arrive or
	        	// read returns 0 or -1; total may end below size.
	        	while ((total < size) && ((count = libAsset.read(buffer, total, size - total)) > 0)) {
	        		total += count;
	        	}
	        	if (total > 0) {
	            	OutputStream os = this.context.openFileOutput("b.zip", Context.MODE_PRIVATE);
	            	try {
		        	os.write(buffer, 0, total);
	            	} finally {
		        	os.close();
	            	}
	        	}
	        }
	        else {
	        	Log.e(TAG, "E2001:Invalid asset size");
	        }
	        } finally {
	        	libAsset.close();
	        }
	        
	        // Using this class's loader as parent makes IFitBarEngine resolve to the same type on
	        // both sides, which the cast after loadClass depends on.
	        ClassLoader parentClassLoader = FitBarDecoder.class.getClassLoader();
	        // The copied file is the class source and the files directory serves as the
	        // optimized-output directory; no native library path is given.
	        DexClassLoader decoderLoader = new DexClassLoader(
	                flagDestFullName,
	                dstDir,
	                null,
	                parentClassLoader);

	        @SuppressWarnings("unchecked")
			Class<IFitBarEngine> classEngine = (Class<IFitBarEngine>)
	                decoderLoader.loadClass("com.ixlevex.fitqr.core.DecodeHandler");

	        if (classEngine == null) {
	        	Log.e(TAG, "E2002:finding=failed");
	        }
        	decode = classEngine.newInstance();
        	if (decode == null) {
        		Log.e(TAG, "E2003:Casting failed.");
        	}
        	decoder = new FitBarNative();
        	if (decoder == null) {
        		Log.e(TAG, "E2004:finialize failed" + decode);
        	}
        	// Passes the values stored by the constructor together with the newly created
        	// FitBarNative.
        	decode.setParams(context, listener, _scanCodeTypes, _scanMode, _encodings, licDeveloper, decoder);
        }
        catch (final java.lang.Error error) {
            Log.e(TAG, "E2005:Core Decoder not found!!!" + "\n" + error.getMessage());
        }
        catch (final Exception error) {
            Log.e(TAG, "E2006:Core Decoder not found!!!" + "\n" + error.toString());
        }

		return decode;		
	}

	public String encodings() {
		return _encodings;
	}

	/**
	 * Looks up the device serial once and caches it in _serialno for later calls.
	 */
	public String getSerialString() {
		if (this._serialno == null)
			this._serialno = getDevSerial();
		return this._serialno;
	}

	public Bitmap getSerialImage() {
		return null;
	}

	public String getApp() {
		return this.context.getPackageName();
	}

	public int scanMode() {
		return _scanMode;
	}

	public int scanCodeTypes() {
		return _scanCodeTypes;
	}

	/**
	 * Forwards to the engine only; before the engine exists the call does nothing, and it reads
	 * handler without waiting on handlerInitLatch.
	 */
	public void setContext(Context context, FitBarDecodeListener newlisten)
	{
		if (this.handler == null) return;
		handler.setContext(context, newlisten);
	}
}
