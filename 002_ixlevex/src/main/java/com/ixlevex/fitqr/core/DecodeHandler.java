/*
 * Decodes barcodes from camera frames or bitmaps on a Looper thread and posts results to the
 * listener's handler, gated by a license and a usage counter. handleMessage dispatches by what:
 * decode requests go to decodeSingleImage, decodeFrame or decodeMultiFrame, which try the Decoder
 * when decodeMode is 1 and the BarcodeDecoder reader otherwise or on a miss; other codes change
 * formats, clip, encoding and options. Before anything is posted, checkFreeFrames, allowsCodeTypes
 * and canDecodeFrames consult licParams and an md5-protected counter file. reloadLicense loads
 * license text, parseLicenseText splits it, and verifyLicense matches it against hashed device
 * identifiers from readDeviceIds. License and statistics state is static and shared by every
 * instance, and setParams must run before decoding.
 */
package com.ixlevex.fitqr.core;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.StringUtils;
import com.ixlevex.barcode.BarcodeFormat;
import com.ixlevex.barcode.DecodeHintType;
import com.ixlevex.barcode.Decoder;
import com.ixlevex.barcode.LicenseResultHolder;
import com.ixlevex.fitqr.FitBarDecodeListener;
import com.ixlevex.fitqr.FitBarEncodings;
import com.ixlevex.fitqr.FitBarImage;
import com.ixlevex.fitqr.FitBarResult;
import com.ixlevex.fitqr.FitBarSymbol;
import com.ixlevex.fitqr.IFitBarDecoding;
import com.ixlevex.fitqr.IFitBarEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;

/**
 * Handler bound to the decoding thread's Looper; the IFitBarEngine methods expose identity
 * strings, the license text and this handler itself to callers.
 */
public class DecodeHandler extends Handler
		implements IFitBarEngine
{
	static int				D					= 0;
	/**
	 * Full license text last accepted by parseLicenseText; verifyLicense may append a Sign line to
	 * it before saving it.
	 */
	private static String	licenseText			= null;
	/**
	 * Concatenation, without separators, of the license lines that are neither headers nor Did,
	 * DeveloperLic or RuntimeLic lines; it is part of every hash input in verifyLicense, so its
	 * exact content decides whether a license verifies.
	 */
	private static String	licenseInfo			= null;
	/**
	 * Hex string of 16 bytes that verifyLicense compares with each masked identifier hash;
	 * handleCommand also uses it as the pattern it replaces inside licenseText.
	 */
	private static String	runtimeLicense		= null;
	/**
	 * Hex hashes from the Did0001 to Did0003 lines; they count in verifyLicense only when the
	 * Did0000 checksum over didText holds.
	 */
	private static String	did1				= null;
	private static String	did3				= null;
	private static String	did2				= null;
	/**
	 * Expected md5 of didText plus salt and licenseInfo, taken from the Did0000 line.
	 */
	private static String	did0				= null;
	/**
	 * Concatenation of the Did lines with index 1 and above, the input of the Did0000 checksum.
	 */
	private static String	didText				= null;
	private static String	developerLicense	= null;
	/**
	 * Salt mixed into every hash in verifyLicense; setParams assigns it before the first license
	 * load.
	 */
	private static String	licenseSalt			= null;
	private static String	packageName		= null;
	private static String	deviceId			= null;
	/**
	 * Packed list of 16-byte device hashes from Did lines with index 4 or more; only the first
	 * didBytesLength bytes are valid, and findDidEntry and findDidEntryPair scan them in 16-byte
	 * strides.
	 */
	private static byte[]	didBytes			= null;
	private static int		didBytesLength		= 0;
	private static int		licenseSeq			= 0;
	/**
	 * Set once loadSerialInfo succeeds; while set and unlicensed, each decode message retries
	 * reloadLicense, and bytesToBitmap returns null.
	 */
	private static boolean	serialReady			= false;
	private static String	altSerial			= null;
	private static long		licenseTime			= 0;
	private static int		minFrames			= 0;
	private static int		minPass				= 0;
	/**
	 * 0 when unlicensed, 1 when a device identifier hash or a Did entry matched, 2 when the
	 * package-name hash matched; the usage counter is bypassed only while this is positive and the
	 * license terms still hold.
	 */
	private static int		licenseLevel		= 0;
	/**
	 * Which loader produced the current text, one of the source constants below; parseLicenseText
	 * copies it into parsedParams.mode, and verifyLicense picks its extra check and whether to
	 * save the license from it.
	 */
	private static int		licenseSource		= 0;
	private static String	licenseOwner		= null;
	private static String	licenseAppName		= null;
	private static String	deviceModel			= null;
	/**
	 * Device identifiers filled by readDeviceIds and getDevSerial; they feed the HTTP query, the
	 * DecodeParams fields and the hashes in verifyLicense.
	 */
	private static String	subscriberId		= null;
	private static String	imei				= null;
	private static String	androidId			= null;
	private static String	serialNumber		= null;
	private static String	macAddress			= null;
	private static String	cpuSerial			= null;
	/**
	 * Serial read from storage or the private file; verifyLicense and getDecodeParams use it
	 * instead of serialNumber when the system serial is unknown_sn.
	 */
	private static String	fileSerial			= null;
	private static String	extraId				= null;
	/**
	 * Gate for log calls: errors log above 0, warnings from 2, info mostly from 3, debug from 4 or
	 * 5; a what 9 message with option 23 and action 40 changes it at run time.
	 */
	static int				logLevel			= 1;
	/**
	 * When 0, loadLicenseViaHttp returns false at once; setParams resets it to 1.
	 */
	private static int		licenseDebug		= 1;
	static final String		TAG					= DecodeHandler.class
															.getSimpleName();
	/**
	 * Cumulative timings in milliseconds and pass counts for the reader (fit) and the Decoder (g);
	 * they are copied into each result and into the posted Bundle.
	 */
	private static long		fitFailCost			= 0;
	private static long		fitOkCost			= 0;
	private static long		gFailCost			= 0;
	private static long		gOkCost				= 0;
	/**
	 * Number of decode attempts, shared by all handlers; loadUsageCounter restores it from the
	 * counter file, saveUsageCounter writes it back, and the license frame check reads it.
	 */
	private static int		frameCount			= 0;
	private static int		fitPassCount		= 0;
	private static int		gPassCount			= 0;
	static int				logMode				= 0;
	static final int		sdkVersion;
	/**
	 * Usage counter: decoding is free while usedTimes is below usageLimit; both live in the
	 * counter file, and a zero in either means the counter is unavailable.
	 */
	private static int		usedTimes			= 0;
	private static int		usageLimit			= 0;
	/**
	 * Day of the last successful HTTP license fetch; fetchHttpLicense does no request when it
	 * equals licParams.today. It is also stored in the counter file.
	 */
	private static int		licenseDate			= 0;
	/**
	 * usageLoaded marks a verified read of the counter file and usageCreated a freshly written
	 * one; either flag stops loadUsageCounter from running again.
	 */
	private static int		usageLoaded			= 0;
	private static String	usageFilePath		= null;
	private static int		usageCreated		= 0;
	/**
	 * Optional license host set by what 16; fetchHttpLicense tries it before the default host.
	 */
	static String			privateLicenseHost	= null;
	private static LogTagHolder		pendingA		= null;
	private static DebugTagHolder		pendingB		= null;
	private static boolean	pendingFlag			= false;
	private static Bitmap	lastBitmap			= null;
	private static byte[]	scrambleTable		= null;
	// Where the current license text came from
	static int				sourceNone			= 0x0000;
	private static int		sourceResource		= 0x0001;
	private static int		sourceFile			= 0x0002;
	private static int		sourceHttp			= 0x0003;
	private static int		sourceCommand		= 0x0004;
	private static int		sourceSdcard		= 0x0005;
	private static int		sourceMax			= 0x0005;
	/**
	 * licParams holds the terms of the last verified license and is what the gates read;
	 * parsedParams receives each parse and is copied into licParams only when verifyLicense
	 * passes. In both, frameCount holds the LicensedCodeTypes mask.
	 */
	private static LicenseState	licParams			= new LicenseState();
	private static LicenseState	parsedParams		= new LicenseState();
	/**
	 * Body of the last HTTP license response; it stays cached until reloadLicense has parsed it.
	 */
	static byte[]			httpLicenseBytes	= null;
	/**
	 * Set when a license should be fetched in the background; the next decode message then starts
	 * a BackgroundLoader, and httpLoading marks a fetch in progress.
	 */
	static boolean			httpRequested		= false;
	private static boolean	httpLoading			= false;
	static int				devSerialCalls		= 0;
	private Context			context;
	private FitBarDecodeListener	listener;
	/**
	 * Code types requested by the caller as bit flags; getActiveCodeTypes narrows them by license
	 * or usage before the decoders see them.
	 */
	private int				codeTypeMask;
	/**
	 * 1 tries the Decoder first and falls back to the reader on a miss; other values use only the
	 * reader. It is also passed to DecodeParams as the error-correction setting.
	 */
	private int				decodeMode;
	/**
	 * Nonzero makes handleMessage use the multi-result path instead of single decoding.
	 */
	private int				multiMask;
	private int				decodeOption;
	/**
	 * Source and clip rectangles set by what 11; scaleX and scaleY hold their width and height
	 * ratios.
	 */
	private Rect			srcRect;
	private Rect			clipRect;
	private float			scaleX;
	private float			scaleY;
	private String			picFormatName;
	private int				picFormat;
	private String			encoding;
	private int				multiLevel;
	private int				modeSetting;
	/**
	 * Image of the message being handled; getClipRect and createSource read it, and it is null
	 * between messages.
	 */
	private FitBarImage		currentImage;
	private Rect			cropRectOverride;
	private FitBarEncodings	encodings;
	private IFitBarDecoding	decodingEngine;
	private Decoder			decoder;
	/**
	 * Bitmap attached to the result Bundle when set; it is cleared before each decode, and when
	 * still null a bitmap is rebuilt from the frame.
	 */
	Bitmap					barcodeBitmap		= null;
	/**
	 * 1 when frameBitmap was created here and must be recycled before the next image.
	 */
	int						bitmapOwned			= 0;
	Bitmap					frameBitmap			= null;
	/**
	 * Luma bytes and frame size handed to the decoders by decodeSingleImage; frameData may point
	 * at grayBuffer.
	 */
	byte[]					frameData			= null;
	int						frameWidth			= 0;
	int						frameHeight			= 0;
	/**
	 * Retry state of decodeSingleImage: scaleLevel 0 means not started, 1 original size, 2
	 * doubled; rotated marks the 90-degree pass.
	 */
	int						rotated				= 0;
	int						rotateBusy			= 0;
	int						scaleLevel			= 1;
	Rect					scaledRect			= null;
	int						lastResult			= 0;
	long					startTime			= 0;
	long					elapsedTime			= 0;
	/**
	 * 0 when only the Decoder found a result, 1 when only the reader did, 2 when both did.
	 */
	int						decodePath			= -1;
	/**
	 * 9999 while a bitmap source is decoded; getClipRect then returns the whole frame instead of
	 * the image crop.
	 */
	int						frameFormat			= 0;
	/**
	 * Capacity, in elements, of pixelBuffer and grayBuffer; prepareBuffers only grows them.
	 */
	int						bufferSize			= 0;
	int[]					pixelBuffer			= null;
	byte[]					grayBuffer			= null;
	int						bufferWidth			= 0;
	int						bufferHeight		= 0;
	int[]					lookupTable			= new int[256];
	/**
	 * Reused by decodeMultiResults for the copied or rotated clip, with cropBufferSize tracking
	 * its capacity.
	 */
	private byte[]			cropBuffer			= null;
	private int				cropOffsetX			= 0;
	private int				cropOffsetY			= 0;
	private int				cropBufferSize		= 0;
	private byte[]			spareBuffer			= null;
	/**
	 * Options set by what 17: rotation in decodeMultiResults, reader quality, which corner of the
	 * crop getClipRect trims, and the trim divisor.
	 */
	private boolean			rotateEnabled		= true;
	private boolean			fastMode			= true;
	private int				rotationCase		= -1;
	private int				cropDivisor			= 4;
	ByteBuffer				yBuffer				= null;
	/**
	 * Created lazily with decodingEngine on first use; setParams drops it so the next decode
	 * rebuilds it with the new engine.
	 */
	com.ixlevex.decoder.BarcodeDecoder			reader				= null;
	/**
	 * Cached by getDecodeParams and changed in place by later option messages.
	 */
	com.ixlevex.decoder.DecodeParams				params				= null;
	boolean					decodeEnabled		= true;
	/**
	 * Format bits of the last item returned by the reader.
	 */
	int						lastCodeType		= 0xFFFF;
	private byte[]			scratch				= null;
	private int				scratchIndex		= 0;
	private int				scratchB			= 0;
	private int				scratchC			= 0;
	/**
	 * Message what codes used on the listener's handler; setParams and setContext replace them
	 * with the listener's own ids.
	 */
	private int				resultMessageId			= 0;
	private int				errorMessageId			= 1;
	int				progressMessageId		= 2;
	private int				licenseMessageId		= 3;
	int				optionMessageId			= 4;

	/**
	 * Build.VERSION.SDK is a string; Build.VERSION.SDK_INT is used when it does not parse as a
	 * number.
	 */
	static
	{
		int i=0;
		try {
			i = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException ex){
			i = Build.VERSION.SDK_INT;
		}
		sdkVersion = i;
	}

	/**
	 * Maps a result format to its code-type flag, which equals the hex suffix of the constant
	 * name: CODE_TYPE_500003 gives 5242883, that is 0x500003. Formats not listed give 0.
	 */
	private static int schemaToFlags(BarcodeFormat format) {
		if (format == BarcodeFormat.CODE_TYPE_500003)
			return 5242883;
		if (format == BarcodeFormat.CODE_TYPE_80000C)
			return 8388620;
		if (format == BarcodeFormat.CODE_TYPE_1000030)
			return 16777264;
		if (format == BarcodeFormat.CODE_TYPE_800)
			return 2048;
		if (format == BarcodeFormat.CODE_TYPE_1000)
			return 4096;
		if (format == BarcodeFormat.CODE_TYPE_100)
			return 256;
		if (format == BarcodeFormat.CODE_TYPE_2000)
			return 8192;
		if (format == BarcodeFormat.CODE_TYPE_200)
			return 512;
		if (format == BarcodeFormat.CODE_TYPE_400)
			return 1024;
		if (format == BarcodeFormat.CODE_TYPE_10000)
			return 65536;
		if (format == BarcodeFormat.CODE_TYPE_20000)
			return 131072;
		if (format == BarcodeFormat.CODE_TYPE_8000)
			return 32768;
		if (format == BarcodeFormat.CODE_TYPE_10000000)
			return 268435456;
		return 0;
	}

	/**
	 * Treats scanned text as a semicolon-separated command that can swap the runtime license
	 * value. Returns 1 when the text was taken as a command, so the caller shows Command Done!
	 * instead of the decoded text, and 0 otherwise.
	 */
	private int handleCommand(String text)
	{
		int commandHandled = 0;
		// Only long texts count, and only once a license with a runtime value of at least 32
		// characters is loaded, because that value is what gets replaced.
		if ((text.length() >= 40) && (text.startsWith("")) && (licenseText != null)
				&& (runtimeLicense != null) && (runtimeLicense.length() >= 32))
		{
			// Each field is matched by prefix; a later field with the same prefix overwrites an
			// earlier one.
			String[] commands = text.split(";");
			String licKey = String.format("", "", "");
			String licenseValue = null;
			String deviceValue = null;
			String commandValue = null;
			
			for (int i = 0; i < commands.length; i++)
			{
				if (commands[i].startsWith(licKey))
				{
					licenseValue = commands[i].substring(licKey.length());
				}
				else if (commands[i].startsWith(""))
				{
					commands[i].substring("".length());
				}
				else if (commands[i].startsWith(""))
				{
					deviceValue = commands[i].substring("".length());
				}
				
				else if (commands[i].startsWith("CMD="))
				{
					commandValue = commands[i].substring("CMD=".length());
				}
			}
			// CMD=Serial drops the cached decoded bitmap before anything else happens.
			if (commandValue != null){
				if (0 == commandValue.compareTo("Serial")){
					lastBitmap = null;
				}
			}
			
			// A command without a license value is still reported as handled, so its text is never
			// shown as a normal result.
			if (licenseValue == null)
			{
				commandHandled = 1;
			}
			else if ((deviceValue != null) && (commandValue == null) && (deviceModel.compareToIgnoreCase(deviceValue) != 0))
			{
				commandHandled = 1;
			}
			else
			{
				// String.replaceAll treats runtimeLicense as a regular expression; every
				// occurrence is replaced by the new value, and the result is reparsed and reported
				// with the source set to command.
				String newLicense = licenseText.replaceAll(runtimeLicense, licenseValue);
				parseLicenseText(context, newLicense);
				licenseSource = sourceCommand;
				sendLicenseStatus();
				// CMD=Reset also writes the new text to the private license file directly, before
				// any verification outcome is known.
				if ((commandValue != null) && (0 == commandValue.compareTo("Reset")))
				{
					saveLicenseFile(context, newLicense.getBytes());
				}
				lastBitmap = null;
				commandHandled = 1;
			}
		}
		
		return commandHandled;
	}

	/**
	 * Returns 1 if the 16-byte hash equals any entry of didBytes, else 0; null, a wrong length or
	 * an empty list give 0. With didBytesLength 48 the entries at offsets 0, 16 and 32 are
	 * compared.
	 */
	private static int findDidEntry(byte[] didBytes)
	{
		int findResult = 0;
		if (didBytes == null){
			return 0;
		}
		if (didBytes.length != 16){
			return 0;
		}
		if (DecodeHandler.didBytesLength < 16){
			return 0;
		}		
		for (int i = 0; i < DecodeHandler.didBytesLength; i += 16)
		{
			int ecc = 0;
			// The inner loop stops at the first differing byte, so ecc reaches 16 only for a full
			// match.
			for (int j = 0; j < 16; j++){
				if (DecodeHandler.didBytes[(i + j)] == didBytes[j])
				{
					ecc++;
				}
				else{
					break;
				}
			}
			if (ecc == 16)
			{
				findResult = 1;
				break;
			}
		}
		return findResult;
	}

	/**
	 * Like findDidEntry with two candidates: for each entry savedDid0 is tried first and returns
	 * 2, then savedDid1 returns 1. verifyLicense passes the package hash and the device hash, so
	 * the return value is directly a license level.
	 */
	private static int findDidEntryPair(byte[] savedDid0, byte[] savedDid1)
	{
		int findResult = 0;
		if ((savedDid0 == null) && (savedDid1 == null)){
			return 0;
		}
		if ((savedDid0 != null) && (savedDid0.length != 16)){
			return 0;
		}
		if ((savedDid1 != null) && (savedDid1.length != 16)){
			return 0;
		}
		if (DecodeHandler.didBytesLength < 16){
			return 0;
		}
		for (int i = 0; i < DecodeHandler.didBytesLength; i += 16)
		{
			if (savedDid0 != null)
			{
				int ecc = 0;
				for (int j = 0; j < 16; j++){
					if (DecodeHandler.didBytes[(i + j)] == savedDid0[j])
					{
						ecc++;
					}
					else{
						break;
					}
				}
				if (ecc == 16){
					return 2;
				}
			}
			if (savedDid1 != null)
			{
				int ecc = 0;
				for (int j = 0; j < 16; j++){
					if (DecodeHandler.didBytes[(i + j)] == savedDid1[j])
					{
						ecc++;
					}
					else{
						break;
					}
				}
				if (ecc == 16){
					return 1;
				}
			}
		}
		return findResult;
	}

	private static Bitmap bytesToBitmap(int decodedWidth, int decodedHeight, byte[] image)
	{
		// Once serialReady is set, no bitmap is produced.
		if (serialReady) {
			return null;
		}
		int pixelCount = decodedWidth * decodedHeight;
		if (image == null) {
			return null;
		}
		// The byte array must hold at least width*height entries, one per pixel.
		if (pixelCount > image.length) {
			return null;
		}
		int[] rgba = new int[pixelCount];
		for (int i = 0; i < pixelCount; i++) {
			// Zero bytes become opaque black (0xFF000000, the int -16777216) and every other byte
			// white (-1); the bitmap is also kept in lastBitmap.
			if (image[i] == 0){
				rgba[i] = -16777216;
			}
			else{
				rgba[i] = -1;
			}
		}
		Bitmap barcodeBitmap = Bitmap.createBitmap(decodedWidth, decodedHeight, Bitmap.Config.ARGB_8888);
		barcodeBitmap.setPixels(rgba, 0, decodedWidth, 0, 0, decodedWidth, decodedHeight);
		lastBitmap = barcodeBitmap;
		return barcodeBitmap;
	}

	/**
	 * Builds the hint table for the Decoder from the requested code types, the character set and
	 * multiLevel.
	 */
	private void configureHints(int enabledCodeTypes, String decodingEncoding) {
		Hashtable hints = new Hashtable(3);
		Vector decodingFormats = new Vector();
		// Any bit of 0x3003FF00 adds the shared format list and any bit of 0x500003 the first
		// list; with neither, an empty list is set.
		if ((enabledCodeTypes & 0x3003FF00) != 0) {
			decodingFormats.addAll(BarcodeFormats.allFormats);
		}
		if ((enabledCodeTypes & 0x500003) != 0) {
			decodingFormats.addAll(BarcodeFormats.firstFormats);
		}
		hints.put(DecodeHintType.DECODE_FORMATS, decodingFormats);
		if (decodingEncoding != null) {
			hints.put(DecodeHintType.CHARACTER_SET, decodingEncoding);
		}
		// multiLevel 1 sets the first hint; 2 or more sets both.
		if (multiLevel > 0) {
			hints.put(DecodeHintType.MULTI_LEVEL_ONE, DecodeHintType.MULTI_LEVEL_ONE);
		}
		if (multiLevel > 1) {
			hints.put(DecodeHintType.MULTI_LEVEL_TWO, DecodeHintType.MULTI_LEVEL_TWO);
		}
		// The Decoder is created only here, so decodeSingleFromEngine and decodeMultiFromEngine
		// return null until setParams or what 21 has called this.
		if (decoder == null) {
			decoder = new Decoder();
		}
		decoder.setHints(hints);
	}

	/**
	 * Updates multiMask and flips the enabled flag on each matching BarcodeFormat; those formats
	 * are static constants, so the change reaches every handler.
	 */
	private void setCodeTypeEnabled(int codeType, boolean enabled) {
		if (enabled) {
			multiMask |= codeType;
		}
		else {
			// XOR with all ones is bitwise NOT, so this clears exactly the bits of codeType.
			multiMask &= (0xFFFFFFFF ^ codeType);
		}
		BarcodeFormat[] formats = codeTypesToSchemas(codeType);
		if (formats != null) {
			for (int i = 0; i < formats.length; i++) {
				formats[i].setEnabled(enabled);
			}
		}
	}

	/**
	 * Converts an ARGB bitmap to one luma byte per pixel in grayBuffer and points frameData and
	 * the frame size at it. A bitmap with more pixels than bufferSize is ignored, so
	 * prepareBuffers must size the buffers first.
	 */
	private void toGrayBuffer(Bitmap bi) {
		int W = bi.getWidth();
		int H = bi.getHeight();
		int count = W * H;
		if (count > bufferSize) {
			return;
		}
		byte[] grayBuffer = this.grayBuffer;
		int[] pixels = pixelBuffer;
		bi.getPixels(pixels, 0, W, 0, 0, W, H);
		for (int i = 0; i < count; i++)
		{
			int rgb = pixels[i];
			// The integer weights 77, 149 and 29 add up to 255, so pure white gives 255*255/256 =
			// 254 and black gives 0.
			int gray = ((rgb >> 16 & 0xFF) * 77 + (rgb >> 8 & 0xFF) * 149 + (rgb & 0xFF) * 29) / 256;
			if (gray > 255) {
				gray = 255;
			}
			grayBuffer[i] = (byte)gray;
		}
		frameWidth = W;
		frameHeight = H;
		// frameData now aliases grayBuffer, so the next conversion overwrites it.
		frameData = this.grayBuffer;
	}

	/**
	 * Decodes one image, retrying bitmap sources at double size and then rotated by 90 degrees,
	 * and posts a result or an error to the listener.
	 */
	private void decodeSingleImage(FitBarImage fitSource, int controlCode)
	{
		lastResult = 0;
		// Images of a format other than 9999 with a control code below 100 go straight to the
		// single-pass decodeFrame.
		if ((fitSource.format() != 9999) && (controlCode < 100))
		{
			frameFormat = 0;
			decodeFrame(fitSource.data(), fitSource.width(), fitSource.height());
			return;
		}
		frameFormat = 9999;
		scaleLevel = 0;
		rotated = 0;
		rotateBusy = 0;
		
		frameData = null;
		// A bitmap built here on the previous call is recycled; one supplied by the caller is left
		// alone.
		if ((bitmapOwned != 0) && (frameBitmap != null)){
			frameBitmap.recycle();
			frameBitmap = null;
			bitmapOwned = 0;
		}
		frameBitmap = fitSource.bitmap();
		
		// Without a bitmap the data is read as 8-bit gray: each byte c becomes opaque ARGB with c
		// in all three channels, so 0x80 gives 0xFF808080.
		if (frameBitmap == null)
		{
			byte[] rawData = fitSource.data();
			int width = fitSource.width();
			int height = fitSource.height();
			int count = width * height;
			int[] intPixels = new int[count];

			for (int i = 0; i < count; i++)
			{
				int c = rawData[i] & 0xFF;
				intPixels[i] = (0xFF000000 | c | c << 8 | c << 16);
			}
			Bitmap bi = Bitmap.createBitmap(intPixels, width, height, Bitmap.Config.ARGB_8888);
			bitmapOwned = 1;
			frameBitmap = bi;
			// prepareBuffers reserves four times the pixel count, so the doubled copy made later
			// still fits.
			if (!prepareBuffers(frameBitmap.getWidth(), frameBitmap.getHeight())) {
				return;
			}
			// The original gray bytes are decoded on the first pass, so that pass needs no
			// conversion.
			frameData = fitSource.data();
			frameWidth = fitSource.width();
			frameHeight = fitSource.height();
		}
		else if (!prepareBuffers(frameBitmap.getWidth(), frameBitmap.getHeight())){
			return;
		}
		long time0 = System.currentTimeMillis();
		LicenseResultHolder fitResult = null;
		// Retry with upscaled and then rotated copies until something decodes
		while ((fitResult == null) && ((rotated == 0) || (rotateBusy == 0) || (scaleLevel == 1)))
		{
			// From scaleLevel 0 with nothing rotated, the passes are original size (scaleLevel
			// becomes 1), doubled (scaleLevel 2), then doubled and rotated 90 degrees (rotated and
			// rotateBusy 1), after which the loop condition is false; so at most three decode
			// attempts run.
			if ((rotateBusy == 0) && (rotated == 0) && (scaleLevel == 0))
			{
				if (frameData == null) {
					toGrayBuffer(frameBitmap);
				}
				scaleLevel = 1;
			}
			else if (scaleLevel == 1)
			{
				if (scaleLevel <= 4)
				{
					scaleLevel += 1;
					rotated = 0;
					rotateBusy = 0;
					if (frameBitmap != null)
					{
						// Each copy is made from frameBitmap, not from the gray buffer, and then
						// converted to gray again.
						Matrix matrix = new Matrix();
						matrix.preScale(scaleLevel, scaleLevel);
						Bitmap bi = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, false);
						toGrayBuffer(bi);
						bi.recycle();
						Rect newRect = new Rect(0, 0, frameWidth, frameHeight);
						scaledRect = new Rect(newRect);
					}
				}
			}
			else if (rotated == 0)
			{
				rotateBusy = 1;
				if (rotated == 0)
				{
					rotated = 1;
					rotateBusy = 0;
					if (frameBitmap != null)
					{
						Matrix matrix = new Matrix();
						matrix.preRotate(90.0F);
						// The rotated pass keeps the doubling of the previous pass.
						if (scaleLevel != 1){
							matrix.preScale(scaleLevel, scaleLevel);
						}
						Bitmap bi = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, false);

						toGrayBuffer(bi);
						bi.recycle();
						Rect newRect = new Rect(0, 0, frameWidth, frameHeight);
						scaledRect = new Rect(newRect);
					}
				}
				rotateBusy = 1;
			}
			// Control codes below 100 reaching this point come from bitmap sources: after the
			// first gray conversion they go to decodeFrame, which posts its own result, and no
			// retries run.
			if (controlCode < 100) {
				decodeFrame(frameData, frameWidth, frameHeight);
				return;
			}
			byte[] decodeData = frameData;
			int decodeWidth = frameWidth;
			int decodeHeight = frameHeight;
			if (logLevel >= 5) {
				FitLog.debug(TAG, "decoding source=" + decodeWidth + "" + decodeHeight + "");
			}
			fitResult = null;
			long time1 = System.currentTimeMillis();
			// Device identifiers are collected on first use because getDecodeParams dereferences
			// them.
			if (imei == null) {
				imei = readDeviceIds(context);
			}
			barcodeBitmap = null;
			int type0 = 0;
			if (decodeMode == 1)
			{
				fitResult = decodeSingleFromEngine(decodeData, decodeWidth, decodeHeight);
				type0 = 1;
			}
			long time2 = System.currentTimeMillis();
			// Decoder timing is recorded only when the Decoder actually ran.
			if (type0 != 0) {
				long deltaTime = time2 - time1;
				if (fitResult != null)
				{
					gPassCount += 1;
					gOkCost += deltaTime;
				}
				else
				{
					gFailCost += deltaTime;
				}
			}
			LicenseResultHolder fitResult2 = null;
			// The reader runs only when the Decoder found nothing.
			if ((fitResult == null) && (
					(decodeMode != 1) || (type0 == 0)))
			{
				fitResult2 = decodeSingleResult(decodeData, decodeWidth, decodeHeight);
				long deltaTime2 = System.currentTimeMillis() - time2;
				if (fitResult2 != null)
				{
					fitPassCount += 1;
					fitOkCost += deltaTime2;
				}
				else
				{
					fitFailCost += deltaTime2;
				}
			}
			if ((fitResult != null) && (fitResult2 == null)) {
				decodePath = 0;
			}
			else if ((fitResult2 != null) && (fitResult == null)) {
				decodePath = 1;
				fitResult = fitResult2;
			}
			else if ((fitResult != null) && (fitResult2 != null)) {
				decodePath = 2;
				fitResult = fitResult2;
			}
			else {
				fitResult = null;
			}
			// frameCount grows on every pass, found or not, and feeds the license frame check.
			frameCount += 1;
			if (fitResult != null)
			{
				fitResult.frames = frameCount;
				fitResult.fitPass = fitPassCount;
				fitResult.gPass = gPassCount;
				fitResult.fitCost = (fitFailCost + fitOkCost);
				fitResult.gCost = (gFailCost + gOkCost);
				fitResult.fitOkCost = fitOkCost;
				fitResult.gOkCost = gOkCost;
				fitResult.sourceWidth = decodeWidth;
				fitResult.sourceHeight = decodeHeight;
				// A result whose text is an accepted command sets lastResult, and the posted text
				// becomes Command Done!.
				lastResult = handleCommand(fitResult.getText());
			}
		}
		Handler displayHandler = listener.getHandler();
		// With free or licensed decoding available, a found result for allowed types consumes one
		// use. The second check below then sees the new count: with 1009 used of 1010, the first
		// check passes, the use raises it to 1010, and the second check fails.
		if (checkFreeFrames(context))
		{
			if ((fitResult != null) && (allowsCodeTypes(codeTypeMask))) {
				canDecodeFrames(context, codeTypeMask);
			}
		}
		// When decoding is not free and the types are allowed, a found result triggers a license
		// reload and a status message instead of a posted result, and a miss posts the error
		// message.
		if ((!checkFreeFrames(context)) && (allowsCodeTypes(codeTypeMask)))
		{
			if (fitResult != null)
			{
				reloadLicense(context);
				sendLicenseStatus();
			}
			else if (displayHandler != null)
			{
				Message message = Message.obtain(displayHandler, errorMessageId, Integer.valueOf(1));
				message.sendToTarget();
			}
		}
		else if (fitResult != null)
		{
			long time1 = System.currentTimeMillis();
			
			int schema = fitResult.getSchema();
			byte[] bytes = fitResult.getRawBytes();
			String text = null;
			// Text choice: accepted commands show Command Done!, results without raw bytes use the
			// decoder's text, and others are decoded from their bytes.
			if (lastResult != 0)
			{
				text = "Command Done!";
				bytes = text.getBytes();
			}
			else if (bytes == null)
			{
				text = fitResult.getText();
				bytes = fitResult.getRawBytes();
			}
			else
			{
				try
				{
					String decodingEncoding = encoding;
					// auto lets guessEncoding pick the charset from the raw bytes; a failing
					// charset falls back to UTF-8 and then to the decoder's own text.
					if (encoding.equalsIgnoreCase("auto")) {
						decodingEncoding = StringUtils.guessEncoding(bytes, null);
					}
					text = new String(bytes, decodingEncoding);
				}
				catch (Exception e1)
				{
					try{
						text = new String(bytes, "utf-8");
					}
					catch (Exception e2){
						text = fitResult.getText();
					}
				}
			}
			Log.e(TAG, "schemas=" + schema);
			
			FitBarSymbol symbol = new FitBarSymbol(schemaToFlags(fitResult.getBarcodeFormat()), text, bytes, schema);
			ResultPoint[] ps = fitResult.getResultPoints();
			if (ps != null)
			{
				int[] pos = new int[ps.length * 2];
				for (int i = 0; i < ps.length; i++)
				{
					// Corner points are rounded by adding 0.5 and truncating, so 12.6 becomes 13.
					pos[(i * 2)] = ((int)(ps[i].getX() + 0.5D));
					pos[(i * 2 + 1)] = ((int)(ps[i].getY() + 0.5D));
				}
				symbol.set_SymbolPos(pos);
			}
			FitBarSymbol[] ss = new FitBarSymbol[1];
			ss[0] = symbol;
			
			// The reported cost is time1 minus time0, taken after all decode passes and before
			// formatting.
			FitBarResult fitBarResult = new FitBarResult(0, ss, (int)(time1 - time0), decodePath, frameCount);
			if (displayHandler != null)
			{
				Message message = Message.obtain(displayHandler, resultMessageId, 0, 0, fitBarResult);
				Bundle bundle = new Bundle();
				if (barcodeBitmap != null) {
					bundle.putParcelable("barcode_bitmap", barcodeBitmap);
				}
				else {
					// Without a decoder bitmap one is rebuilt from frameData over the clip; for
					// bitmap sources getClipRect returns the whole frame.
					bundle.putParcelable("barcode_bitmap", yuvToBitmap(frameWidth, frameHeight, frameData));
				}
				bundle.putLong("decoding_cost", time1 - time0);
				bundle.putInt("frames", frameCount);
				bundle.putInt("fitpass", fitPassCount);
				bundle.putLong("fitcost", fitFailCost + fitOkCost);
				bundle.putLong("fitokcost", fitOkCost);
				bundle.putInt("gpass", gPassCount);
				bundle.putLong("gcost", gFailCost + gOkCost);
				bundle.putLong("gokcost", gOkCost);
				
				message.setData(bundle);
				message.sendToTarget();
			}
		}
		else if (displayHandler != null)
		{
			Message message = Message.obtain(displayHandler, errorMessageId, Integer.valueOf(1));
			message.sendToTarget();
		}
	}

	/**
	 * Multi-result counterpart of decodeFrame: gets an array from the Decoder or the reader,
	 * applies the same license gate, and posts one FitBarSymbol per result.
	 */
	private void decodeMultiFrame(byte[] image, int width, int height)
	{
		LicenseResultHolder[] fitResults = null;
		LicenseResultHolder[] gResults = null;
		long time0 = System.currentTimeMillis();
		// The return value is not stored; readDeviceIds sets imei itself.
		if (imei == null) {
			readDeviceIds(context);
		}
		barcodeBitmap = null;
		int type1 = 0;
		if (decodeMode == 1)
		{
			type1 = 1;
			fitResults = decodeMultiFromEngine(image, width, height);
		}
		long time1 = System.currentTimeMillis();
		long delta = time1 - time0;
		// Here the Decoder timing and pass count are updated even when decodeMode is not 1 and the
		// Decoder did not run.
		if (fitResults != null)
		{
			gPassCount += 1;
			gOkCost += delta;
		}
		else
		{
			gFailCost += delta;
		}
		if ((fitResults == null) && (
			(decodeMode != 1) || (type1 == 0)))
		{
			gResults = decodeMultiResults(image, width, height);
			long time2 = System.currentTimeMillis();
			long delta2 = time2 - time1;
			if (gResults != null)
			{
				fitPassCount += 1;
				fitOkCost += delta2;
			}
			else
			{
				fitFailCost += delta2;
			}
		}
		// Decoder results take precedence when both exist.
		LicenseResultHolder[] qrResult = null;
		if (fitResults != null) {
			qrResult = fitResults;
		}
		else if (gResults != null) {
			qrResult = gResults;
		}
		frameCount += 1;
		int qrFlag = -1;
		if (qrResult != null)
		{
			
			for (int i = 0; i < qrResult.length; i++)
			{
				qrResult[i].frames = frameCount;
				qrResult[i].fitPass = fitPassCount;
				qrResult[i].gPass = gPassCount;
				qrResult[i].fitCost = (fitFailCost + fitOkCost);
				qrResult[i].gCost = (gFailCost + gOkCost);
				qrResult[i].fitOkCost = fitOkCost;
				qrResult[i].gOkCost = gOkCost;
				qrResult[i].sourceWidth = width;
				qrResult[i].sourceHeight = height;

				// qrFlag keeps the index of the last result whose text was a handled command.
				if (handleCommand(qrResult[i].getText()) != 0) {
					qrFlag = i;
				}
			}
		}
		Handler displayHandler = listener.getHandler();
		// Same gate as the single paths: consume a use if free, then reload the license or post
		// the result.
		if (checkFreeFrames(context))
		{
			if ((qrResult != null) && (allowsCodeTypes(codeTypeMask))) {
				canDecodeFrames(context, codeTypeMask);
			}
		}
		if ((!checkFreeFrames(context)) && (allowsCodeTypes(codeTypeMask)))
		{
			if (qrResult != null)
			{
				reloadLicense(context);
				sendLicenseStatus();
			}
			else if (displayHandler != null)
			{
				Message message = Message.obtain(displayHandler, errorMessageId, Integer.valueOf(1));
				message.sendToTarget();
			}
		}
		else if (qrResult != null)
		{
			long time2 = System.currentTimeMillis();
			
			FitBarSymbol[] s = new FitBarSymbol[qrResult.length];
			for (int i = 0; i < qrResult.length; i++)
			{
				byte[] qrBytes = qrResult[i].getRawBytes();
				String text = null;
				if (i == qrFlag)
				{
					text = "Command Done!";
					qrBytes = text.getBytes();
				}
				else if (qrBytes == null)
				{
					text = qrResult[i].getText();
					qrBytes = qrResult[i].getRawBytes();
				}
				else
				{
					try
					{
						// Raw bytes are decoded with the configured encoding only, with no auto
						// detection or UTF-8 retry; any failure falls back to the decoder's text.
						text = new String(qrBytes, encoding);
					}
					catch (Exception ee)
					{
						text = qrResult[i].getText();
					}
				}
				// Multi results always carry schema 0.
				s[i] = new FitBarSymbol(schemaToFlags(qrResult[i].getBarcodeFormat()), text, qrBytes, 0);
			}
			FitBarResult fitBarResult = null;
			// The path code passed to FitBarResult is 0 for the Decoder, 1 for the reader and 2
			// when both arrays are set.
			if ((fitResults != null) && (gResults == null)) {
				fitBarResult = new FitBarResult(0, s, (int)(time2 - time0), 0, frameCount);
			}
			else if ((gResults != null) && (fitResults == null)) {
				fitBarResult = new FitBarResult(0, s, (int)(time2 - time0), 1, frameCount);
			}
			else {
				fitBarResult = new FitBarResult(0, s, (int)(time2 - time0), 2, frameCount);
			}
			if (displayHandler != null)
			{
				Message message = Message.obtain(displayHandler, resultMessageId, 0, 0, fitBarResult);
				Bundle bundle = new Bundle();
				// Only a decoder-supplied bitmap is attached; none is rebuilt from the frame here.
				if (barcodeBitmap != null) {
					bundle.putParcelable("barcode_bitmap", barcodeBitmap);
				}
				bundle.putLong("decoding_cost", time2 - time0);
				bundle.putInt("frames", frameCount);
				bundle.putInt("fitpass", fitPassCount);
				bundle.putLong("fitcost", fitFailCost + fitOkCost);
				bundle.putLong("fitokcost", fitOkCost);
				bundle.putInt("gpass", gPassCount);
				bundle.putLong("gcost", gFailCost + gOkCost);
				bundle.putLong("gokcost", gOkCost);
				
				message.setData(bundle);
				message.sendToTarget();
			}
		}
		else if (displayHandler != null)
		{
			Message message = Message.obtain(displayHandler, errorMessageId, Integer.valueOf(1));
			message.sendToTarget();
		}
	}

	/**
	 * True while unlicensed, or while either the license date or the frame check passes; otherwise
	 * only requests sharing no bit with the licensed mask pass. With licensed 0x100 and both
	 * checks failing, asking 0x300 gives false and asking 0x200 gives true.
	 */
	private static boolean allowsCodeTypes(int codeTypeAsked){
		if (licenseLevel <= 0){
			return true;
		}
		
		if (licParams.isDateAllowed()){
			return true;
		}
		
		if (licParams.isFramesAllowed(frameCount)){
			return true;
		}
		
		return ((licParams.frameCount & codeTypeAsked) == 0);
	}
	
	/**
	 * Grows both buffers to four times width*height elements, room for the doubled copies of
	 * decodeSingleImage, since 2x scale means 4x pixels; 640x480 needs 1,228,800 elements each.
	 * Buffers never shrink, and false is returned only if either is still null.
	 */
	private boolean prepareBuffers(int width, int height){
		int size = width * height * 4;
		if (size > this.bufferSize){
			pixelBuffer = null;
			frameData = null;
			grayBuffer = null;
			
			pixelBuffer = new int[size];
			grayBuffer = new byte[size];
			
			bufferSize = size;
		}
		bufferWidth = width;
		bufferHeight = height;
		if ((grayBuffer == null) || (pixelBuffer == null))
		{
			return false;
		}
		return true;		
	}
	
	
	/**
	 * Fetches license bytes over HTTP into httpLicenseBytes, with at most one successful fetch per
	 * day. The query carries device model, device id, package name and the collected identifiers;
	 * a private host, if set and not the default one, is tried before the default host.
	 */
	static boolean fetchHttpLicense(Context context){
		if (httpLicenseBytes != null){
			return true;
		}
		
		// licenseDate equal to today means a fetch already succeeded today, so no request is made.
		if (licenseDate == licParams.today)
		{
			if (logLevel >= 2) {
				FitLog.warn(TAG, "=======loadLicFromHTTP already done today.will try it tomorrow.");
			}
			return false;
		}
		
		if (logLevel >= 3) {
			FitLog.info(TAG, "=======loadLicFromHTTP background");
		}
		String pkgName = context.getPackageName();
		if (deviceId == null) {
			deviceId = readDeviceIds(context);
		}
		StringBuilder did = new StringBuilder();
		if ((macAddress != null) && (!macAddress.startsWith("")))
		{
			did.append("&mac=");
			did.append(macAddress);
		}
		if ((serialNumber != null) && (!serialNumber.equalsIgnoreCase("unknown_sn"))) {
			did.append("");did.append(serialNumber);
		}
		else if (fileSerial != null) {
			did.append("");
			did.append(fileSerial);
		}
		if (androidId != null) {
			did.append("");
			did.append(androidId);
		}
		if (extraId != null) {
			did.append("");
			did.append(extraId);
		}
		if (altSerial != null) {
			did.append("");
			did.append(altSerial);
		}
		// The SDK level closes the identifier list.
		did.append("");did.append(sdkVersion);
		
		String options = String.format("os=Android&dev=%s&did=%s&app=%s&uid=c%s%d%s", new Object[] { deviceModel, deviceId, pkgName, "", Integer.valueOf(2016), did.toString() });
		if (logLevel >= 3) {
			FitLog.info(TAG, "options for http prepared.");
		}
		if (privateLicenseHost != null)
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "loading lic from private http host.");
			}
			if (!"http://www.license-host.example/glodm.aspx".equalsIgnoreCase(privateLicenseHost))
			{
				if (fetchLicenseFromServer(privateLicenseHost, options))
				{
					if (logLevel >= 3) {
						FitLog.info(TAG, "loaded lic from private http host.");
					}
					// Success records today's date so that later calls skip the network;
					// httpLoading is cleared after each request.
					licenseDate = licParams.today;
					httpLoading = false;
					return true;
				}
			}
		}
		if (logLevel >= 3) {
			FitLog.info(TAG, "loading lic from default http host.");
		}
		// The default host is the last resort and also the only host when no private one is set.
		boolean result = fetchLicenseFromServer("http://www.license-host.example/glodm.aspx", options);
		if (result){
			licenseDate = licParams.today;
		}
		httpLoading = false;
		return result;
	}

	/**
	 * Decides whether a result may be delivered and consumes a free use when needed. A license
	 * that verified, is in date, passes the frame check and covers a demanded type returns true
	 * without touching the counter. Otherwise usedTimes is incremented and saved: counters of 1000
	 * and 1010 allow ten deliveries before checkFreeFrames fails.
	 */
	private static boolean canDecodeFrames(Context context, int demandedTypes)
	{
		if (licenseLevel > 0)
		{
			if (licParams.isDateAllowed())
			{
				if (licParams.isFramesAllowed(frameCount))
				{
					if ((licParams.licenseStatus & demandedTypes) != 0){
						return true;
					}
				}
			}
		}
		// Zero counters mean loadUsageCounter never produced valid values.
		if (usedTimes == 0)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "Error: =======Invalid calling pattern.");
			}
			return false;
		}
		if (usageLimit == 0)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "Error: =======Invalid calling pattern.");
			}
			return false;
		}
		// Neither loaded nor created means the counter file state is unknown, so nothing is
		// consumed.
		if ((usageLoaded == 0) && (usageCreated == 0)){
			return false;
		}
		if (logLevel >= 2) {
			FitLog.warn(TAG, "use a decodedFrame");
		}
		usedTimes += 1;
		
		boolean saveOkay = saveUsageCounter(context);
		if (!saveOkay)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "Failed to save usedTimes");
			}
			// If the increment cannot be saved, both counters are zeroed; because loadUsageCounter
			// does not run again after a load or creation, free decoding stays unavailable for the
			// rest of the process.
			usedTimes = 0;
			usageLimit = 0;
			return false;
		}
		return true;
	}

	/**
	 * Splits license text into lines and fills parsedParams and the static license fields by
	 * prefix, without verifying anything. Numbers are decimal except LicensedCodeTypes in hex, and
	 * a bad number throws NumberFormatException to the caller. Returns false only for null input;
	 * on success licenseText is replaced.
	 */
	private static boolean parseLicenseText(Context context, String licenseInput)
	{
		if (deviceId == null) {
			deviceId = readDeviceIds(context);
		}
		// licenseInfo and didText are rebuilt from scratch, but didBytes is not reset here;
		// reloadLicense resets it before loading.
		licenseInfo = "";
		didText = "";
		if (licenseInput == null){
			return false;
		}
		parsedParams.reset();
		String[] licenseItems = licenseInput.split("\n");
		if (licenseItems != null)
		{
			for (int i = 0; i < licenseItems.length; i++)
			{
				String cur = licenseItems[i].trim();
				if (cur.startsWith("----"))
				{
					if (cur.startsWith(""))
					{
						licenseOwner = cur.substring(8);
					}
					else if(cur.startsWith("----App:"))
					{
						// The substring offsets skip the header prefix: ----App: and ----Mac: are
						// 8 characters long, ----Sign: is 9.
						licenseAppName = cur.substring(8);
					}
					else if(cur.startsWith("----Sign:"))
					{
						// The Sign value is the device hash written by verifyLicense when the
						// license was saved; it is checked only when the license comes from the
						// private file.
						parsedParams.deviceId = cur.substring(9);
					}
					else if(cur.startsWith("----Mac:"))
					{
						macAddress = cur.substring(8).trim();
					}
				}
				else if (cur.startsWith("DeveloperLic="))
				{
					developerLicense = cur.substring("DeveloperLic=".length());
					parsedParams.licenseCode = developerLicense;
				}
				else if (cur.startsWith("RuntimeLic="))
				{
					runtimeLicense = cur.substring("RuntimeLic=".length());
				}
				else if (cur.startsWith("Expired="))
				{
					licenseInfo += cur;
					String s = cur.substring("Expired=".length()).trim();
					parsedParams.expiryDate = Integer.parseInt(s);
				}
				else if (cur.startsWith("Install="))
				{
					licenseInfo += cur;
					String s = cur.substring("Install=".length()).trim();
					parsedParams.startDate = Integer.parseInt(s);
				}
				else if (cur.startsWith("Frames="))
				{
					licenseInfo += cur;
					String s = cur.substring("Frames=".length()).trim();
					parsedParams.licensedFrames = Integer.parseInt(s);
				}
				else if (cur.startsWith("LicensedCodeTypes="))
				{
					licenseInfo += cur;
					String s = cur.substring("LicensedCodeTypes=".length()).trim();
					// LicensedCodeTypes is hexadecimal and lands in frameCount, the field the
					// gates read as the licensed code-type mask.
					parsedParams.frameCount = Integer.parseInt(s, 16);
				}
				else if (cur.startsWith("Edition="))
				{
					licenseInfo += cur;
					String s = cur.substring("Edition=".length()).trim();
					parsedParams.sessionCount = Integer.parseInt(s);
				}
				else if (cur.startsWith("Did"))
				{
					// A Did line is Did, four hex digits, one separator character, then the value:
					// Did0004=... has index 4 and its value starts at character 8.
					int didIndex = Integer.parseInt(cur.substring("Did".length(), "Did".length() + 4), 16);
					// Index 0 is the expected checksum, 1 to 3 are single hex hashes, and higher
					// indexes are entries of the packed list.
					if (didIndex == 0)
					{
						did0 = cur.substring("Did".length() + 5);
					}
					else if (didIndex == 1)
					{
						didText += cur;
						did1 = cur.substring("Did".length() + 5);
					}
					else if (didIndex == 2)
					{
						didText += cur;
						did2 = cur.substring("Did".length() + 5);
					}
					else if (didIndex == 3)
					{
						didText += cur;
						did3 = cur.substring("Did".length() + 5);
					}
					else
					{
						didText += cur;
						// List entries must decode to exactly 16 bytes; others are ignored.
						byte[] didByte = Md5Hasher.hexToBytes(cur.substring("Did".length() + 5));
						if ((didByte != null) && (didByte != null) && (didByte.length == 16))
						{
							if (didBytes == null) {
								// The list starts at 16384 bytes, room for 1024 entries, and grows
								// by another 16384 when full, copying the used part.
								didBytes = new byte[16384];
							}
							if (didBytesLength + 16 > didBytes.length)
							{
								byte[] newBytes = new byte[didBytesLength + 16384];
								if (didBytesLength > 0) {
									System.arraycopy(didBytes, 0, newBytes, 0, didBytesLength);
								}
								didBytes = newBytes;
							}
							if (didBytes != null)
							{
								System.arraycopy(didByte, 0, didBytes, didBytesLength, 16);
								didBytesLength += 16;
							}
						}
					}
				}
				else{
					licenseInfo += cur;
				}
			}
			licenseText = licenseInput;
			// Records where the text came from, so licenseSource must be set before this is
			// called.
			parsedParams.mode = licenseSource;
			return true;
		}
		return false;
	}

	/**
	 * Writes license bytes to a file on storage through LocalFileStore, named after the MAC
	 * address when one is known, with colons turned into underscores; any exception yields false.
	 */
	private static boolean saveLicenseToSdcard(Context context, byte[] content)
	{
		String licSdcardFile = null;
		try
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "Save License info to sdcard......");
			}
			
			if (macAddress != null){
				licSdcardFile = String.format("", new Object[] { "", "/.", macAddress });
				licSdcardFile = licSdcardFile.replaceAll(":", "_");
			}
			else{
				licSdcardFile = String.format("", new Object[] { "", "/.", "", "", "" });
			}
			LocalFileStore sds = new LocalFileStore(context);
			sds.writeBytesFile(licSdcardFile, content);
			if (logLevel >= 3) {
				FitLog.info(TAG, "Save License info to sdcard done.");
			}
			return true;
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1016: License file can not store to sdcard.");
			}
		}
		return false;
	}

	/**
	 * Sends a request through URLConnection with Accept-Encoding set to identity and keeps the
	 * whole body in httpLicenseBytes. Malformed URLs and I/O errors are logged and give false.
	 */
	private static boolean fetchLicenseFromServer(String host, String options)
	{
		if (logLevel >= 3) {
			FitLog.info(TAG, "Core loading license from server.");
		}
		InputStream is = null;
		String url = String.format("", new Object[] { host, options });
		
		try
		{
			URL mURL = new URL(url);
			URLConnection connection = mURL.openConnection();
			
			if (logLevel >= 3) {
				FitLog.info(TAG, "===== url created.");
			}
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();
			is = connection.getInputStream();
			
			if (logLevel >= 3) {
				FitLog.info(TAG, "===== url input stream got." + is);
			}
			// readAll closes this stream through its buffered wrapper.
			httpLicenseBytes = readAll(is);
			
			if (httpLicenseBytes != null) {
				return true;
			}
		}
		catch (MalformedURLException e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1005: Server unreachable!");
			}
		}
		catch (IOException e1)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1006: Read server failed!");
			}
		}
		return false;
	}

	/**
	 * Reads a stream to its end in 8 KB chunks and closes both buffered wrappers; returns null
	 * when reading fails, after logging the cause.
	 */
	private static byte[] readAll(InputStream is)
	{
		int count = 0;
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(ostream);
		byte[] buff = new byte[8192];
		byte[] result = null;
		try
		{
			while (true)
			{
				int readed = bis.read(buff);
				// read returns -1 at the end of the stream, and with a non-empty buffer it never
				// returns 0, so the loop ends only at end of data.
				if (readed <= 0) {
					break;
				}
				count += readed;
				bos.write(buff, 0, readed);
			}
			bos.flush();
			result = ostream.toByteArray();
			if (logLevel >= 3) {
				FitLog.info(TAG, "===== url stream size=" + count);
			}
		}
		catch (Error e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1005: Server unreachable!");
			}
		}
		catch (IOException e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1006: Read server failed!");
			}
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1007: Fetch license failed.");
			}
			Log.e(TAG, e.toString());
		}
		finally
		{
			try
			{
				bos.close();
			}
			catch (IOException e)
			{
				FitLog.error(TAG, "E1007:Failed to close bos");
			}
			try
			{
				bis.close();
			}
			catch (IOException e)
			{
				FitLog.error(TAG, "E1007:Failed to close is");
			}
		}
		return result;
	}

	/**
	 * Builds an ARGB bitmap of the clip area from a frame whose first width*height bytes are luma,
	 * one byte per pixel.
	 */
	private Bitmap yuvToBitmap(int srcWidth, int srcHeight, byte[] yuvData)
	{

		Rect rect = new Rect(getClipRect());
		// An empty clip width or height means the whole frame in that direction.
		if (rect.right == rect.left){rect.right = srcWidth;}
		if (rect.bottom == rect.top){rect.bottom = srcHeight;}
		int rectWidth = rect.width();
		int rectHeight = rect.height();
		// Empty clips or clips starting outside the frame give no bitmap.
		if (rectWidth <= 0){return null;}
		if (rectHeight <= 0){return null;}
		if (rect.top < 0){return null;}
		if (rect.top > srcHeight){return null;}
		if (rect.left < 0){return null;}
		if (rect.left > srcWidth){return null;}
		
		int[] intPixels = new int[rectWidth * rectHeight];
		int count = srcWidth * srcHeight;
		int n = 0;
		for (int j = rect.top; j < rect.bottom; j++)
		{
			int y = j * srcWidth + rect.left;
			int u = (j >> 1) * srcWidth + count + rect.left;
			int cr = 0;
			int v = 0;
			for (int i = rect.left; i < rect.right; i++)
			{
				int blue = yuvData[y] & 0xFF;
				int red;
				int green;
				if (blue > 256)
				{
					blue -= 16;
					if (blue < 0) {
						blue = 0;
					}
					if ((i & 0x1) == 0)
					{
						v = (yuvData[u++] & 0xFF) - 128;
						cr = (yuvData[u++] & 0xFF) - 128;
					}
					int y1192 = blue * 1192;
					int r = y1192 + v * 1634;
					int g = y1192 - v * 833 - cr * 400;
					int b = y1192 + cr * 2066;
					if (r < 0) {
						r = 0;
					} else if (r > 262143) {
						r = 262143;
					}
					if (g < 0) {
						g = 0;
					} else if (g > 262143) {
						g = 262143;
					}
					if (b < 0) {
						b = 0;
					} else if (b > 262143) {
						b = 262143;
					}
					red = r >> 10 & 0xFF;
					blue = b >> 10 & 0xFF;
					green = g >> 10 & 0xFF;
				}
				else
				{
					green = blue;
					red = blue;
				}
				// Each pixel is packed as opaque ARGB: alpha 0xFF, then red, green and blue bytes.
				intPixels[n] = blue | (green << 8 | (red << 16 | 0xFF000000));
				n++;
				y++;
			}
		}
		Bitmap barcodeBitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
		barcodeBitmap.setPixels(intPixels, 0, rectWidth, 0, 0, rectWidth, rectHeight);
		
		return barcodeBitmap;
	}

	/**
	 * Reads a whole text file with the platform default charset in 1024-character chunks.
	 */
	private static String readTextFile(String fileName)
			throws IOException
	{
		StringBuffer wholeString = new StringBuffer(1000);
		BufferedReader stream = new BufferedReader(new FileReader(fileName));
		char[] buffer = new char[1024];
		while (true)
		{
			int readed = stream.read(buffer);
			if (readed == -1) {
				break;
			}
			wholeString.append(String.valueOf(buffer, 0, readed));
		}
		stream.close();
		String wholeString2 = wholeString.toString();
		return wholeString2;
	}
	
	/**
	 * Sets level ctOld on every BarcodeFormat whose flag bits intersect ctNow, and does nothing
	 * before the Decoder exists. ctNow 0x300, for example, updates CODE_TYPE_100 and
	 * CODE_TYPE_200.
	 */
	private void notifyDecoder(int ctNow, int ctOld)
	{
		if (decoder != null)
		{
			if ((ctNow & 0x500003) != 0) {
				BarcodeFormat.CODE_TYPE_500003.setLevel(ctOld);
			}
			if ((ctNow & 0x100) != 0) {
				BarcodeFormat.CODE_TYPE_100.setLevel(ctOld);
			}
			if ((ctNow & 0x4000) != 0) {
				BarcodeFormat.CODE_TYPE_4000.setLevel(ctOld);
			}
			if ((ctNow & 0x2000) != 0) {
				BarcodeFormat.CODE_TYPE_2000.setLevel(ctOld);
			}
			if ((ctNow & 0x200) != 0) {
				BarcodeFormat.CODE_TYPE_200.setLevel(ctOld);
			}
			if ((ctNow & 0x400) != 0) {
				BarcodeFormat.CODE_TYPE_400.setLevel(ctOld);
			}
			if ((ctNow & 0x8000) != 0) {
				BarcodeFormat.CODE_TYPE_8000.setLevel(ctOld);
			}
			if ((ctNow & 0x800) != 0) {
				BarcodeFormat.CODE_TYPE_800.setLevel(ctOld);
			}
			if ((ctNow & 0x1000) != 0) {
				BarcodeFormat.CODE_TYPE_1000.setLevel(ctOld);
			}
			if ((ctNow & 0x10000) != 0) {
				BarcodeFormat.CODE_TYPE_10000.setLevel(ctOld);
			}
			if ((ctNow & 0x20000) != 0) {
				BarcodeFormat.CODE_TYPE_20000.setLevel(ctOld);
			}
			if ((ctNow & 0x80000C) != 0) {
				BarcodeFormat.CODE_TYPE_80000C.setLevel(ctOld);
			}
			if ((ctNow & 0x10000000) != 0) {
				BarcodeFormat.CODE_TYPE_10000000.setLevel(ctOld);
			}
			if ((ctNow & 0x20000000) != 0) {
				BarcodeFormat.CODE_TYPE_20000000.setLevel(ctOld);
			}
		}
	}

	/**
	 * Single-pass decode of a luma frame: the Decoder first when decodeMode is 1, the reader
	 * otherwise or on a miss, then the license gate and one posted result or error. Statistics and
	 * gating follow decodeSingleImage.
	 */
	private void decodeFrame(byte[] image, int width, int height)
	{
		if (logLevel >= 5) {
			FitLog.debug(TAG, "decoding source=" + width + "" + height + "");
		}
		LicenseResultHolder fitResult = null;
		LicenseResultHolder fitResult2 = null;
		long start = System.currentTimeMillis();
		if (imei == null) {
			imei = readDeviceIds(context);
		}
		barcodeBitmap = null;
		int type0 = 0;
		if (decodeMode == 1)
		{
			type0 = 1;
			fitResult = decodeSingleFromEngine(image, width, height);
		}
		long time2 = System.currentTimeMillis();
		long deltaTime = time2 - start;
		if (type0 != 0) {
			if (fitResult != null)
			{
				gPassCount += 1;
				gOkCost += deltaTime;
			}
			else
			{
				gFailCost += deltaTime;
			}
		}
		// The reader runs only when the Decoder produced nothing.
		if ((fitResult == null) && (
				(decodeMode != 1) || (type0 == 0)))
		{
			fitResult2 = decodeSingleResult(image, width, height);
			
			long time3 = System.currentTimeMillis();
			long deltaTime2 = time3 - time2;
			if (fitResult2 != null)
			{
				fitPassCount += 1;
				fitOkCost += deltaTime2;
			}
			else
			{
				fitFailCost += deltaTime2;
			}
		}
		LicenseResultHolder fitResult3 = null;
		if (fitResult != null) {
			fitResult3 = fitResult;
		}
		else if (fitResult2 != null) {
			fitResult3 = fitResult2;
		}
		frameCount += 1;
		int demoCommandCode = 0;
		if (fitResult3 != null)
		{
			fitResult3.frames = frameCount;
			fitResult3.fitPass = fitPassCount;
			fitResult3.gPass = gPassCount;
			fitResult3.fitCost = (fitFailCost + fitOkCost);
			fitResult3.gCost = (gFailCost + gOkCost);
			fitResult3.fitOkCost = fitOkCost;
			fitResult3.gOkCost = gOkCost;
			fitResult3.sourceWidth = width;
			fitResult3.sourceHeight = height;
			// An accepted command turns the posted text into Command Done!.
			demoCommandCode = handleCommand(fitResult3.getText());
		}
		Handler displayHandler = listener.getHandler();
		// A free delivery consumes one use before the second check decides between posting and
		// reloading the license.
		if (checkFreeFrames(context))
		{
			if ((fitResult3 != null) && (allowsCodeTypes(codeTypeMask))) {
				canDecodeFrames(context, codeTypeMask);
			}
		}
		if ((!checkFreeFrames(context)) && (allowsCodeTypes(codeTypeMask)))
		{
			if (fitResult3 != null)
			{
				reloadLicense(context);
				sendLicenseStatus();
			}
			else if (displayHandler != null)
			{
				Message message = Message.obtain(displayHandler, errorMessageId, Integer.valueOf(1));
				message.sendToTarget();
			}
		}
		else if (fitResult3 != null)
		{
			long time3 = System.currentTimeMillis();
			
			int schema = fitResult3.getSchema();
			byte[] bytes = fitResult3.getRawBytes();
			String text = null;
			if (demoCommandCode != 0)
			{
				text = "Command Done!";
				bytes = text.getBytes();
			}
			else if (bytes == null)
			{
				text = fitResult3.getText();
				bytes = fitResult3.getRawBytes();
			}
			else
			{
				try
				{
					String decodingEncoding = encoding;
					if (encoding.equalsIgnoreCase("auto")) {
						decodingEncoding = StringUtils.guessEncoding(bytes, null);
					}
					text = new String(bytes, decodingEncoding);
				}
				catch (Exception e1)
				{
					try{
						text = new String(bytes, "utf-8");
					}
					catch (Exception e2){
						text = fitResult3.getText();
					}
				}
			}
			FitBarSymbol symbol = new FitBarSymbol(schemaToFlags(fitResult3.getBarcodeFormat()), text, bytes, schema);
			ResultPoint[] ps = fitResult3.getResultPoints();
			if (ps != null)
			{
				int[] pos = new int[ps.length * 2];
				for (int i = 0; i < ps.length; i++)
				{
					pos[(i * 2)] = ((int)(ps[i].getX() + 0.5D));
					pos[(i * 2 + 1)] = ((int)(ps[i].getY() + 0.5D));
				}
				symbol.set_SymbolPos(pos);
			}
			FitBarSymbol[] ss = new FitBarSymbol[1];
			ss[0] = symbol;
			FitBarResult fitBarResult = null;
			// Both results present gives path 2 in the posted result.
			if ((fitResult != null) && (fitResult2 == null)) {
				fitBarResult = new FitBarResult(0, ss, (int)(time3 - start), 0, frameCount);
			}
			else if ((fitResult2 != null) && (fitResult == null)) {
				fitBarResult = new FitBarResult(0, ss, (int)(time3 - start), 1, frameCount);
			}
			else {
				fitBarResult = new FitBarResult(0, ss, (int)(time3 - start), 2, frameCount);
			}
			if (displayHandler != null)
			{
				Message message = Message.obtain(displayHandler, resultMessageId, 0, 0, fitBarResult);
				Bundle bundle = new Bundle();
				if (barcodeBitmap != null) {
					bundle.putParcelable("barcode_bitmap", barcodeBitmap);
				}
				else{
					// Without a decoder bitmap one is built from the luma frame over the clip.
					Bitmap barcodeBitmap = yuvToBitmap(width, height, image);
					bundle.putParcelable("barcode_bitmap", barcodeBitmap);
				}
				bundle.putLong("decoding_cost", time3 - start);
				bundle.putInt("frames", frameCount);
				bundle.putInt("fitpass", fitPassCount);
				bundle.putLong("fitcost", fitFailCost + fitOkCost);
				bundle.putLong("fitokcost", fitOkCost);
				bundle.putInt("gpass", gPassCount);
				bundle.putLong("gcost", gFailCost + gOkCost);
				bundle.putLong("gokcost", gOkCost);
				
				message.setData(bundle);
				message.sendToTarget();
			}
		}
		else if (displayHandler != null)
		{
			Message message = Message.obtain(displayHandler, errorMessageId, Integer.valueOf(1));
			message.sendToTarget();
		}
	}


	/**
	 * Writes app and device model to a file through LocalFileStore, runs the reader once with a
	 * fresh DecodeParams and no image, and turns the first result's raw data into a bitmap sized
	 * by its position point. Sets serialReady on success; any exception is logged and gives false.
	 */
	private boolean loadSerialInfo(Context context)
	{
		boolean result = true;
		String info = "";
		info = "app=" + packageName + "\n";
		info = info + "dev=" + deviceModel + "\n";
		try
		{
			String dataFile = "";
			dataFile = ".fitqr//.FitDid.txt";
			LocalFileStore sds = new LocalFileStore(context);
			sds.writeTextFile(dataFile, info);
			
			com.ixlevex.decoder.DecodeParams params = new com.ixlevex.decoder.DecodeParams();
			if (reader == null) {
				reader = new com.ixlevex.decoder.BarcodeDecoder(decodingEngine);
			}
			com.ixlevex.decoder.ResultList results = reader.decode(null, params);
			
			com.ixlevex.decoder.BarcodeResult item = null;
			if (results != null) {
				item = results.getItem(0);
			}
			if (item != null)
			{
				byte[] raw = item.getRawData();
				Point size = item.getPosition();
				bytesToBitmap(size.x, size.y, raw);
			}
			serialReady = true;
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1015: Failed to create serial information.");
			}
			result = false;
		}
		return result;
	}

	/**
	 * Writes the serial bytes to an app-private file, replacing earlier content; mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	private static boolean savePrivateSerial(Context context, byte[] lastSerial)
	{
		if (logLevel >= 3) {
			FitLog.info(TAG, "======saveSerialnoToPrivateFile To private File");
		}
		try
		{
			OutputStream fo = context.openFileOutput("", 0);
			
			fo.write(lastSerial);
			fo.close();
			if (logLevel >= 3) {
				FitLog.info(TAG, "======saveSerialnoToPrivateFile To private File okay");
			}
			return true;
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1016: Failed to store serial to user file.");
			}
		}
		return false;
	}

	/**
	 * Expands code-type bits into BarcodeFormat constants in a fixed order; returns null for 0 or
	 * when no listed bit is set. 0x31800 gives the formats for 0x800, 0x1000, 0x10000 and 0x20000,
	 * while bits 0x4000, 0x8000 and 0x80000C have no entry here.
	 */
	private static BarcodeFormat[] codeTypesToSchemas(int codeTypes)
	{
		if (codeTypes == 0){
			return null;
		}
		
		Vector schemas = new Vector();
		if ((codeTypes & 0x500003) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_500003);
		}
		if ((codeTypes & 0x400) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_400);
		}
		if ((codeTypes & 0x200) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_200);
		}
		if ((codeTypes & 0x100) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_100);
		}
		if ((codeTypes & 0x800) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_800);
		}
		if ((codeTypes & 0x1000) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_1000);
		}
		if ((codeTypes & 0x10000) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_10000);
		}
		if ((codeTypes & 0x20000) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_20000);
		}
		if ((codeTypes & 0x2000) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_2000);
		}
		if ((codeTypes & 0x10000000) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_10000000);
		}
		if ((codeTypes & 0x20000000) != 0) {
			schemas.add(BarcodeFormat.CODE_TYPE_20000000);
		}
		int count = schemas.size();
		if (count == 0){
			return null;
		}
		BarcodeFormat[] a = new BarcodeFormat[count];
		for (int i = 0; i < count; i++) {
			a[i] = ((BarcodeFormat)schemas.elementAt(i));
		}
		return a;
	}

	/**
	 * Translates option ids 3 to 22 of what 9 messages into code-type masks; 18 to 22 are combined
	 * groups, and any other id gives 0.
	 */
	private static int messageToCodeType(int codeType)
	{
		switch (codeType)
		{
		case 3: 
			return 0x1;
		case 4: 
			return 0x4;
		case 5: 
			return 0x10;
		case 6: 
			return 0x100;
		case 7: 
			return 0x400;
		case 8: 
			return 0x200;
		case 9: 
			return 0x800;
		case 10: 
			return 0x1000;
		case 11: 
			return 0x10000;
		case 12: 
			return 0x20000;
		case 13: 
			return 0x2000;
		case 14: 
			return 0x4000;
		case 15: 
			return 0x8000;
		case 16: 
			return 0x10000000;
		case 17: 
			return 0x20000000;
		case 18: 
			return 0x31800;
		case 19: 
			return 0x3000E700;
		case 20: 
			return 0x3003FF00;
		case 21: 
			return 0x1D0003F;
		case 22: 
			return 0x31D3FF3F;
		}
		return 0;
	}

	/**
	 * Returns the requested code types that may be decoded now. Licensed: the intersection with
	 * the licensed mask, or 0 when the date or frame check fails; asking 0x300 with 0x100 licensed
	 * gives 0x100. Unlicensed: everything asked while usedTimes is below usageLimit, otherwise 0.
	 */
	private int getActiveCodeTypes(Context context)
	{
		int activeTypes = 0;
		int asked = codeTypeMask;
		if (licenseLevel > 0)
		{
			if (logLevel >= 5) {
				FitLog.debug(TAG, "asked=" + asked + ",licCodeTypes=" + licParams.frameCount + ",parsed=" + parsedParams.frameCount);
			}
			activeTypes = asked & licParams.frameCount;
			if (!licParams.isDateAllowed()){
				activeTypes = 0;
			}
			if (!licParams.isFramesAllowed(frameCount)){
				activeTypes = 0;
			}
			if (logLevel >= 5) {
				FitLog.debug(TAG, "licensed activeCodetypes=" + activeTypes);
			}
		}
		else
		{
			int useTimes = getUsedTimes(context);
			int limits = getUsageLimit(context);
			if (logLevel >= 5) {
				FitLog.debug(TAG, "useTimes=" + useTimes + ",limits=" + limits);
			}
			if (useTimes < limits){
				activeTypes = asked;
			}
			if (logLevel >= 5) {
				FitLog.debug(TAG, "not licensed activeCodetypes=" + activeTypes);
			}
		}
		return activeTypes;
	}

	/**
	 * Writes the license to the app-private file, replacing it, and also to storage unless the
	 * current source is the assets, the private file or the storage copy. Returns whether the
	 * private write worked; the storage result is ignored.
	 */
	private static boolean saveLicenseFile(Context context, byte[] changed)
	{
		boolean saved = false;
		if (logLevel >= 3) {
			FitLog.info(TAG, "======saveLicToFile");
		}
		try
		{
			OutputStream fo = context.openFileOutput("", 0);
			fo.write(changed);
			fo.close();
			if (logLevel >= 5) {
				FitLog.debug(TAG, "======saveLicToFile okay");
			}
			saved = true;
		}
		catch (Exception e1)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1001: Failed to store license to user file.");
			}
		}
		if ((licenseSource != sourceResource) && (licenseSource != sourceFile) && (licenseSource != sourceSdcard))
		{
			saveLicenseToSdcard(context, changed);
		}
		return saved;
	}

	/**
	 * Crops the clip from the frame, optionally rotated by 90 degrees, runs the reader's multi
	 * decode and converts every returned item into a LicenseResultHolder.
	 */
	private LicenseResultHolder[] decodeMultiResults(byte[] image, int width, int height)
	{
		long time0 = System.currentTimeMillis();
		Rect rect = new Rect(getClipRect());
		if (logLevel >= 5)
		{
			FitLog.debug(TAG, "image size:" + width + "" + height);
			FitLog.debug(TAG, "clipBox=(" + rect.left + "," + rect.top + ") size=" + rect.width() + "" + rect.height());
		}
		if (reader == null) {
			reader = new com.ixlevex.decoder.BarcodeDecoder(decodingEngine);
		}
		com.ixlevex.decoder.DecodeParams decodeParams = getDecodeParams();
		// The clip is clamped to the frame before copying.
		if (rect.left < 0){rect.left = 0;}
		if (rect.top < 0){rect.top = 0;}
		if (rect.right > width){rect.right = width;}
		if (rect.bottom > height){rect.bottom = height;}
		
		int rw = rect.width();
		int rh = rect.height();
		if (scrambleTable == null)
		{
			scrambleTable = new byte['@'];
			for (int i = 0; i < 64; i++) {
				scrambleTable[i] = ((byte)(-64 - i));
			}
		}
		com.ixlevex.decoder.ImageFrame mImage = null;
		if (rotateEnabled)
		{
			// A clip of 100 or fewer pixels wide, or wider than the frame, is widened to the full
			// frame; the clip height replaces the frame height when the resulting width exceeds
			// 100.
			if ((rw > width) || (rw <= 100)){rw = width;}
			if ((rh <= height) && (rw > 100)){height = rh;}
			if (logLevel >= 5) {
				FitLog.debug(TAG, "decoding(R90) on (" + rect.left + "," + rect.top + ") size=" + rw + "" + height + " rotate to " + height + "" + rw);
			}
			int buffSize = rw * height;
			if (buffSize > cropBufferSize)
			{
				cropBuffer = null;
				cropBuffer = new byte[buffSize];
				cropBufferSize = buffSize;
			}
			int offset = rect.left;
			if (offset < 0){
				offset = 0;
			}
			// Copying starts from the last clip row, so each output row is one source column read
			// bottom to top; offset is advanced before each column.
			int temp_l = rect.left + (rect.bottom - 1) * width;
			
			if (temp_l >= offset){
				offset = temp_l;
			}
			int targetPos = 0;
			
			// Copy the clip rotated by 90 degrees
			for (int i = 0; i < rw; i++)
			{
				offset++;
				int sourcePos = offset;
				// sourcePos climbs one row per byte; the output is height wide and rw tall, so a
				// 300 by 200 clip becomes 200 by 300.
				for (int j = height - 1; j >= 0; j--)
				{
					byte c = image[sourcePos];
					cropBuffer[targetPos] = c;
					targetPos++;
					sourcePos -= width;
				}
			}
			mImage = new com.ixlevex.decoder.ImageFrame(height, rw);
			mImage.setData(cropBuffer, height, height, rw);
		}
		else
		{
			// Without rotation the clip rows are copied into a fresh array, which then replaces
			// cropBuffer.
			ByteBuffer bpSrc = ByteBuffer.allocate(rw * rh);
			int offset = rect.top * width;
			offset += rect.left;
			for (int i = rect.top; i < rect.bottom; i++)
			{
				bpSrc.put(image, offset, rw);
				offset += width;
			}
			cropBuffer = bpSrc.array();
			mImage = new com.ixlevex.decoder.ImageFrame(rw, rh);
			mImage.setData(cropBuffer, rw, rw, rh);
			if (logLevel >= 5) {
				FitLog.debug(TAG, "decodingMulti =" + rw + "" + rh + "" + rect.left + "," + rect.top + ")");
			}
			height = rh;
		}
		com.ixlevex.decoder.ResultList result = reader.decode(mImage, decodeParams);
		long time1 = System.currentTimeMillis();
		
		long cost = time1 - time0;
		if (result != null)
		{
			int count = result.getSize();
			if (count > 0)
			{
				LicenseResultHolder[] r2 = new LicenseResultHolder[count];
				// Items that are null or fail to convert take no slot; with none left there is no result.
				int found = 0;
				for (int i = 0; i < count; i++)
				{
					LicenseResultHolder fitResult = null;
					com.ixlevex.decoder.BarcodeResult item = result.getItem(i);
					if (item != null)
					{
						lastCodeType = item.getFormat();
						try
						{
							String text = null;
							if (encoding == null)
							{
								text = EncodingUtils.getString(item.getPayload(), "");
							}
							else if (encoding.length() == 0)
							{
								text = EncodingUtils.getString(item.getPayload(), "");
							}
							else
							{
								text = EncodingUtils.getString(item.getPayload(), encoding);
							}
							// The first matching bit group, in this order, decides the format;
							// only 0x500003, 0x80000C and 0x1000030 keep the raw payload, the rest
							// carry text only. Types matching none are labelled CODE_TYPE_800.
							if ((lastCodeType & 0x500003) != 0)
							{
								fitResult = new LicenseResultHolder(text, item.getPayload(), null, BarcodeFormat.CODE_TYPE_500003, cost);
							}
							else if ((lastCodeType & 0x80000C) != 0)
							{
								fitResult = new LicenseResultHolder(text, item.getPayload(), null, BarcodeFormat.CODE_TYPE_80000C, cost);
							}
							else if ((lastCodeType & 0x1000030) != 0)
							{
								fitResult = new LicenseResultHolder(text, item.getPayload(), null, BarcodeFormat.CODE_TYPE_1000030, cost);
							}
							else if ((lastCodeType & 0x800) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_800, cost);
							}
							else if ((lastCodeType & 0x1000) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_1000, cost);
							}
							else if ((lastCodeType & 0x10000) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_10000, cost);
							}
							else if ((lastCodeType & 0x20000) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_20000, cost);
							}
							else if ((lastCodeType & 0x100) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_100, cost);
							}
							else if ((lastCodeType & 0x6000) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_2000, cost);
							}
							else if ((lastCodeType & 0x200) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_200, cost);
							}
							else if ((lastCodeType & 0x400) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_400, cost);
							}
							else if ((lastCodeType & 0x8000) != 0)
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_8000, cost);
							}
							else
							{
								fitResult = new LicenseResultHolder(text, null, null, BarcodeFormat.CODE_TYPE_800, cost);
							}
						}
						catch (Exception e)
						{
							// An item whose conversion throws is skipped and takes no slot.
							continue;
						}
						fitResult.cropWidth = rw;
						fitResult.cropHeight = height;
						r2[found++] = fitResult;
					}
				}
				if (found == 0) {
					return null;
				}
				// The array is trimmed to the items actually converted.
				return java.util.Arrays.copyOf(r2, found);
			}
		}
		return null;
	}

	/**
	 * Loads the counter file on demand while usedTimes is 0; after a load or creation the file is
	 * not read again.
	 */
	private static int getUsedTimes(Context context)
	{
		if (usedTimes == 0) {
			loadUsageCounter(context);
		}
		return usedTimes;
	}

	/**
	 * Runs the reader's fast single decode on the whole frame with the clamped clip passed through
	 * DecodeParams, and converts the first item. The native result list and the frame are released
	 * before returning; a conversion failure leaves the result null.
	 */
	private LicenseResultHolder decodeSingleResult(byte[] image, int width, int height)
	{
		long time0 = System.currentTimeMillis();
		if (logLevel >= 5) {
			FitLog.debug("DecodeFit2", "on decoding source=" + width + "" + height);
		}
		Rect clipBox = new Rect(getClipRect());
		if (logLevel >= 5)
		{
			FitLog.debug(TAG, "image size:" + width + "" + height);
			FitLog.debug(TAG, "clipBox=(" + clipBox.left + "," + clipBox.top + ") size=" + clipBox.width() + "" + clipBox.height());
		}
		if (reader == null) {
			reader = new com.ixlevex.decoder.BarcodeDecoder(decodingEngine);
		}
		com.ixlevex.decoder.DecodeParams decodeParams = getDecodeParams();
		
		if (clipBox.left < 0){clipBox.left = 0;}
		if (clipBox.top < 0){clipBox.top = 0;}
		if (clipBox.right > width){clipBox.right = width;}
		if (clipBox.bottom > height){clipBox.bottom = height;}
		
		int newWidth = clipBox.width();
		int newHeight = clipBox.height();
		// An empty clip reports the full frame size as the crop size.
		if (newWidth == 0){newWidth = width;}
		if (newHeight == 0){newHeight = height;}
		
		// The reader sees the full frame and restricts itself to this rectangle.
		decodeParams.setRect(clipBox.left, clipBox.top, clipBox.right, clipBox.bottom);
		com.ixlevex.decoder.ImageFrame mImage = new com.ixlevex.decoder.ImageFrame(width, height);
		mImage.setData(image, width, width, height);
		com.ixlevex.decoder.ResultList result = reader.decodeFast(mImage, decodeParams);
		long time1 = System.currentTimeMillis();
		long cost = time1 - time0;
		
		LicenseResultHolder fitResult = null;
		com.ixlevex.decoder.BarcodeResult item = null;
		if (result != null) {
			item = result.getItem(0);
		}
		if (item != null)
		{
			lastCodeType = item.getFormat();
			try
			{
				String text = null;
				ResultPoint[] ps = item.getCorners();
				if (encoding == null)
				{
					text = EncodingUtils.getString(item.getPayload(), "");
				}
				else if (encoding.length() == 0)
				{
					text = EncodingUtils.getString(item.getPayload(), "");
				}
				else
				{
					text = EncodingUtils.getString(item.getPayload(), encoding);
				}
				if ((lastCodeType & 0x500003) != 0)
				{
					fitResult = new LicenseResultHolder(text, item.getPayload(), ps, BarcodeFormat.CODE_TYPE_500003, cost);
				}
				else if ((lastCodeType & 0x80000C) != 0)
				{
					fitResult = new LicenseResultHolder(text, item.getPayload(), ps, BarcodeFormat.CODE_TYPE_80000C, cost);
				}
				else if ((lastCodeType & 0x1000030) != 0)
				{
					fitResult = new LicenseResultHolder(text, item.getPayload(), ps, BarcodeFormat.CODE_TYPE_1000030, cost);
				}
				else if ((lastCodeType & 0x800) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_800, cost);
				}
				else if ((lastCodeType & 0x1000) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_1000, cost);
				}
				else if ((lastCodeType & 0x10000) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_10000, cost);
				}
				else if ((lastCodeType & 0x20000) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_20000, cost);
				}
				else if ((lastCodeType & 0x100) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_100, cost);
				}
				else if ((lastCodeType & 0x6000) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_2000, cost);
				}
				else if ((lastCodeType & 0x200) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_200, cost);
				}
				else if ((lastCodeType & 0x400) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_400, cost);
				}
				else if ((lastCodeType & 0x8000) != 0)
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_8000, cost);
				}
				else
				{
					fitResult = new LicenseResultHolder(text, null, ps, BarcodeFormat.CODE_TYPE_800, cost);
				}
				fitResult.cropWidth = newWidth;
				fitResult.cropHeight = newHeight;
				// The sign bit of the item format selects schema 16777216, that is 0x1000000;
				// otherwise schema 0.
				if ((lastCodeType & 0x80000000) != 0){
					fitResult.setSchema(16777216);
				}else{
					fitResult.setSchema(0);
				}
			}
			catch (Exception e)
			{
			}
		}

		// The result list and the frame are released on every path, found or not.
		if (result != null){
			result.clear();
		}
		mImage.release();
		return fitResult;
	}

	/**
	 * Re-verifies the current license and posts the license message with arg1 3 and arg2
	 * licenseLevel. Without a listener handler nothing is verified or sent.
	 */
	private void sendLicenseStatus()
	{
		Handler displayHandler = listener.getHandler();
		if (logLevel >= 4) {
			FitLog.info(TAG, "======checking and sending message:" + displayHandler);
		}
		if (displayHandler != null)
		{
			Message message = null;
			if (verifyLicense(context))
			{
				message = Message.obtain(displayHandler, licenseMessageId, 3, licenseLevel);
				if (logLevel >= 4) {
					FitLog.info(TAG, "update license file to params");
				}
				// The cached DecodeParams gets the current licenseText, which may now end with a
				// Sign line.
				getDecodeParams().setLabel(licenseText);
			}
			else
			{
				// checkFreeFrames runs here and may load the usage counter; its result is not
				// used.
				checkFreeFrames(context);
				message = Message.obtain(displayHandler, licenseMessageId, 3, licenseLevel);
			}
			if (logLevel >= 4) {
				FitLog.info(TAG, "======sending message");
			}
			if (message != null){
				message.sendToTarget();
			}else if (logLevel > 0) {
				FitLog.error(TAG, "E1000: Invalid using order!!!");
			}
		}
	}

	/**
	 * Accepts at least 32 bytes that, read as ISO-8859-1, start with ----Start, and parses them;
	 * the result is the parse outcome, not a verification.
	 */
	private static boolean loadLicenseFromBytes(Context context, byte[] strBuffer)
	{
		boolean bOk = false;
		if ((strBuffer != null) && (strBuffer.length >= 32))
		{
			String licString = EncodingUtils.getString(strBuffer, "iso-8859-1");
			if (licString == null){
				return false;
			}
			if (logLevel >= 5) {
				FitLog.debug(TAG, "license text length=" + licString.length());
			}
			if (!licString.startsWith("----Start"))
			{
				if (logLevel > 0) {
					FitLog.error(TAG, "====Invalid license strings");
				}
				return false;
			}
			if (logLevel >= 5){
				FitLog.debug(TAG, "======load lic from bytes");
			}
			bOk = parseLicenseText(context, licString);
			if (logLevel >= 5){
				FitLog.debug(TAG, "======load lic from bytes:" + bOk);
			}
		}
		return bOk;
	}

	private static int getUsageLimit(Context context)
	{
		if (usageLimit == 0) {
			loadUsageCounter(context);
		}
		return usageLimit;
	}

	/**
	 * Wraps the frame in a CroppedLuminanceSource over the clip rectangle. When an active code
	 * type has a bit in 0x3003FF00 the crop spans the full width. Image format 0 falls back to
	 * picFormat from what 10; formats 16 and 17 are accepted, and other formats only while
	 * picFormatName is null or empty, otherwise IllegalArgumentException is thrown.
	 */
	private CroppedLuminanceSource createSource(byte[] image, int width, int height)
	{
		int newPicFormat = currentImage.format();
		Rect clipBox = new Rect(getClipRect());

		int requiredFlags = getActiveCodeTypes(context);
		if ((requiredFlags & 0x3003FF00) != 0)
		{
			clipBox.left = 0;
			clipBox.right = width;
		}
		String newPicFormatName = null;
		if (picFormatName == null){
			newPicFormatName = new String("");
		}else{
			newPicFormatName = picFormatName;
		}
		
		if (newPicFormat == 0){
			newPicFormat = picFormat;
		}
		CroppedLuminanceSource cropSource = null;
		switch (newPicFormat)
		{
			case 16:
			case 17:
				cropSource = new CroppedLuminanceSource(image, width, height, clipBox.left, clipBox.top, clipBox.width(), clipBox.height());
				break;
			default:
			    if (!("".equals(newPicFormatName)))
			    {
			      throw new IllegalArgumentException("Unsupported picture format: " + newPicFormat + "/" + newPicFormatName);
			    }
			    cropSource = new CroppedLuminanceSource(image, width, height, clipBox.left, clipBox.top, clipBox.width(), clipBox.height());
		}
		return cropSource;
	}

	/**
	 * Writes a one-line status, licensed level or failure, through LocalFileStore and clears
	 * serialReady on success; returns false on any exception.
	 */
	private boolean saveLicenseStatus(){
	    StringBuilder msgString = new StringBuilder();
	    if (licenseLevel > 0){
	    	msgString.append("Licensed okay:");
	    	msgString.append(licenseLevel);
	    }else{
	    	msgString.append("License check failed!");
	    }
	    msgString.append("\n");
	    
	    try
	    {
			LocalFileStore sds = new LocalFileStore(context);
			String message = "";
			sds.writeTextFile(message, msgString.toString());
			serialReady = false;
	    }
	    catch (Exception e)
	    {
			if (logLevel > 0) {
				FitLog.error(TAG, "E1033: Update license status failed.");
			}
			return false;
	    }
	    return true;
	}
	
	// Counter file: md5 (32 chars) followed by limit, used, date and frames as 8-digit hex
	private static void loadUsageCounter(Context context)
	{
		
		if (logLevel >= 5) {
			FitLog.debug(TAG, "loading usedTimes....");
		}
		// After a verified read or a fresh creation these flags stop further loads, while failed
		// attempts may run again.
		if ((usageLoaded != 0) || (usageCreated != 0)) {
			return;
		}
		if (!ensureUsagePath()){
			return;
		}
		if (logLevel >= 5) {
			FitLog.debug(TAG, "_context=" + context);
		}
		if (context != null)
		{
			LocalFileStore store = new LocalFileStore(context);
			try
			{
				// The file is md5 text, then limit, used, date and frames as 8 hex digits each.
				// The hash covers the file path, everything after the hash and the device CID, so
				// a file copied to another path or device fails; 1000 used of 1010 appear as
				// 000003f2 followed by 000003e8.
				byte[] bytes = store.readBytesFile(usageFilePath);
				
				if (bytes != null)
				{
					String allText = EncodingUtils.getString(bytes, "iso-8859-1");
					String md5Str = allText.substring(0, 32);
					String limitStr = allText.substring(32, 32 + 8);
					String useStr = allText.substring(32 + 8, 32 + 16);
					String dateStr = allText.substring(32 + 16, 32 + 16 + 8);
					String frameStr = allText.substring(32 + 16 + 8, 32 + 16 + 8 + 8);
					String secureText = allText.substring(32);
					String secureString = usageFilePath + secureText + LocalFileStore.readDeviceCid();
					
					Md5Hasher md5 = new Md5Hasher();
					String md5Out = md5.md5Hash(secureString);
					if (md5Out.equalsIgnoreCase(md5Str))
					{
						usedTimes = Integer.parseInt(useStr, 16);
						usageLimit = Integer.parseInt(limitStr, 16);
						licenseDate = Integer.parseInt(dateStr, 16);
						frameCount = Integer.parseInt(frameStr, 16);
						usageLoaded = 1;
						if (logLevel >= 3) {
							FitLog.info(TAG, "usedTimes loaded and md5 okay.");
						}
					}
					else
					{
						if (logLevel >= 3) {
							FitLog.info(TAG, "usedTimes loaded but md5 failed.");
						}
						// A failed check resets the counters and sets licenseDate to a fixed
						// value.
						usedTimes = 0;
						usageLimit = 0;
						licenseDate = 0;
						frameCount = 0;
						licenseDate = 20050315;
					}
				}
				else
				{
					usedTimes = 0;
					usageLimit = 0;
					licenseDate = 0;
					frameCount = 0;
					licenseDate = 20050315;
					if (logLevel >= 3){
						FitLog.info(TAG, "counter file opened,but no data");
					}
				}
			}
			catch (FileNotFoundException e)
			{
				usedTimes = 0;
				usageLimit = 0;
				licenseDate = 0;
				frameCount = 0;
				licenseDate = 20050315;
				if (logLevel >= 3) {
					FitLog.info(TAG, "usedTimes read filed" + e.toString());
				}
			}
			catch (IOException e)
			{
				usedTimes = 0;
				usageLimit = 0;
				licenseDate = 0;
				frameCount = 0;
				licenseDate = 20050315;
				if (logLevel >= 3) {
					FitLog.info(TAG, "usedTimes read filed" + e.toString());
				}
			}
			// With no usable counters a new one is seeded with 1000 used of 1010, ten free
			// decodes, and frameCount 5, then saved; if saving fails everything returns to zero.
			if ((usedTimes == 0) && (usageLimit == 0)){
				usedTimes = 1000;
				usageLimit = 1010;
				frameCount = 5;
				
				boolean counterSaved = saveUsageCounter(context);
				if (counterSaved)
				{
					usageCreated = 1;
					if (logLevel >= 3) {
						FitLog.info(TAG, "usedTimes created okay.");
					}
				}
				else
				{
					usedTimes = 0;
					usageLimit = 0;
					frameCount = 0;
					licenseDate = 20050315;
					if (logLevel >= 3) {
						FitLog.info(TAG, "usedTimes created failed.");
					}
				}
			}
		}
	}

	/**
	 * Fixes the counter file path, relative to LocalFileStore, on first call; always returns true.
	 */
	private static boolean ensureUsagePath(){

		if (usageFilePath != null){
			return true;
		}
		usageFilePath = ".fitqr/.fitqrlog.txt";
		return true;
	}

	/**
	 * Runs the Decoder's multiple-result decode over a hybrid-binarized crop; nothing found gives
	 * null, and the Decoder is reset after every attempt, found or not.
	 */
	private LicenseResultHolder[] decodeMultiFromEngine(byte[] image, int width, int height)
	{
		LicenseResultHolder[] r = null;
		if (decoder != null){
			
			CroppedLuminanceSource cropSource = createSource(image, width, height);
			BinaryBitmap bImage = new BinaryBitmap(new HybridBinarizer(cropSource));
			try{
				r = decoder.decodeMultiple(bImage);
			}
			catch (NotFoundException e){
				r = null;
			}
			finally{
				decoder.reset();
			}
		}
		return r;
	}

	/**
	 * Creates the DecodeParams once and caches it with device model, IMEI, package, MAC, serial or
	 * file serial, Android ID, active formats, decode mode, quality 7 in fast mode or 3 otherwise,
	 * and the license text. readDeviceIds must have run, since macAddress and serialNumber are
	 * dereferenced.
	 */
	private com.ixlevex.decoder.DecodeParams getDecodeParams(){
		if (params != null){
			return params;
		}
		if (logLevel >= 5) {
			FitLog.debug(TAG, "create params...");
		}
		params = new com.ixlevex.decoder.DecodeParams();
		params.setExtra(deviceModel);
		params.setValue(imei);
		params.setName(packageName);
		if (!macAddress.startsWith("")){
			params.setTag(macAddress);
		}
		if (!serialNumber.startsWith("unknown_sn")){
			params.setPath(serialNumber);
		}else{
			params.setPath(fileSerial);
		}
		params.setNote(androidId);
		params.setText("");
		params.setFormats(getActiveCodeTypes(context));
		params.setErrorCorrection(decodeMode);
		if (fastMode){
			params.setQuality(7);
		}else{
			params.setQuality(3);
		}
		params.setLabel(licenseText);
		
		return params;
	}
	
	/**
	 * Single-result Decoder pass over a hybrid-binarized crop; NotFoundException gives null and
	 * the Decoder is reset afterwards.
	 */
	private LicenseResultHolder decodeSingleFromEngine(byte[] image, int width, int height)
	{
		LicenseResultHolder r = null;
		if (decoder != null)
		{
			CroppedLuminanceSource fitSource = createSource(image, width, height);
			BinaryBitmap bImage = new BinaryBitmap(new HybridBinarizer(fitSource));
			try{
				r = decoder.decode(bImage);
			}
			catch (NotFoundException e){
				r = null;
			}
			finally{
				decoder.reset();
			}
		}
		return r;
	}

	/**
	 * Serializes the counters in the layout loadUsageCounter expects and writes them, replacing
	 * the file. Each value is padded by prepending eight zeros and keeping the last eight
	 * characters: 1001 gives 00000000 plus 3e9, trimmed to 000003e9.
	 */
	private static boolean saveUsageCounter(Context context)
	{
		
		if (logLevel >= 3) {
			FitLog.info(TAG, "Saving usedTimes....");
		}
		
		ensureUsagePath();
		if (logLevel >= 3) {
			FitLog.info(TAG, "saving usedTimes,while context=" + context);
		}
		if (context == null){
			return false;
		}
		
		StringBuilder builder = new StringBuilder();
		LocalFileStore store = new LocalFileStore(context);
		
		builder.append("00000000");builder.append(Integer.toHexString(usedTimes));
		builder.delete(0, builder.length() - 8);
		String useStr = builder.toString();

		builder.delete(0, builder.length());
		builder.append("00000000");builder.append(Integer.toHexString(usageLimit));
		builder.delete(0, builder.length() - 8);
		String limitStr = builder.toString();

		builder.delete(0, builder.length());
		builder.append("00000000");
		builder.append(Integer.toHexString(licenseDate));
		builder.delete(0, builder.length() - 8);
		String dateStr = builder.toString();

		builder.delete(0, builder.length());
		builder.append("00000000");builder.append(Integer.toHexString(frameCount));
		builder.delete(0, builder.length() - 8);
		String frameStr = builder.toString();

		// The hash input adds the file path and the device CID, neither of which is stored, so
		// both must match when the file is loaded.
		builder.delete(0, builder.length());
		builder.append(usageFilePath);
		builder.append(limitStr);
		builder.append(useStr);
		builder.append(dateStr);
		builder.append(frameStr);
		builder.append(LocalFileStore.readDeviceCid());
		String secureText = builder.toString();
		Md5Hasher md5 = new Md5Hasher();
		String md5Str = md5.md5Hash(secureText);
		
		// Stored form: the md5 text followed by limit, used, date and frames, 32 plus 32
		// characters.
		builder.delete(0, builder.length());
		builder.append(md5Str);
		builder.append(limitStr);
		builder.append(useStr);
		builder.append(dateStr);
		builder.append(frameStr);
		secureText = builder.toString();
		byte[] secureBytes = secureText.getBytes();
		try
		{
			store.writeBytesFile(usageFilePath, secureBytes);
			if (logLevel >= 3) {
				FitLog.info(TAG, "Saved usedTimes....");
			}
		}
		catch (FileNotFoundException e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E:Saved usedTimes failed.");
			}
			return false;
		}
		catch (IOException e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E:Saved usedTimes failed.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Binds context and listener and takes the five message ids from the listener, leaving
	 * decoding options and license state untouched.
	 */
	public void setContext(Context context, FitBarDecodeListener listener)
	{
		this.context = context;
		this.listener = listener;
		resultMessageId = listener.getUserMessageID(0);
		errorMessageId = listener.getUserMessageID(1);
		progressMessageId = listener.getUserMessageID(2);
		licenseMessageId = listener.getUserMessageID(3);
		optionMessageId = listener.getUserMessageID(4);
	}

	/**
	 * Reads Settings.Secure android_id into the static field; on failure the previous value is
	 * returned.
	 */
	public static String getAndroidID(Context context)
	{
		try
		{
			androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1034: Failed to retrive AID.");
			}
		}
		return androidId;
	}

	/**
	 * Returns the rectangle to decode, or null without an image. Camera images use their cropRect,
	 * optionally trimmed on two sides by width/cropDivisor and height/cropDivisor according to
	 * rotationCase; bitmap sources get the whole current frame.
	 */
	private Rect getClipRect()
	{
		if (currentImage == null){
			return null;
		}
		if ((currentImage.format() != 9999) && (frameFormat != 9999))
		{
			Rect cropRect = currentImage.cropRect();
			// With crop 0,0,400,300 and divisor 4 the margins are 100 and 75, so case 0 yields
			// 100,75,400,300 and case 2 yields 0,0,300,225.
			int marginX = cropRect.width() / cropDivisor;
			int marginY = cropRect.height() / cropDivisor;
			int left;
			int right;
			int top;
			int bottom;
			// Optionally trim one quarter-corner side of the crop area
			switch (rotationCase)
			{
			case 0:
				left = cropRect.left + marginX;
				right = cropRect.right;
				top = cropRect.top + marginY;
				bottom = cropRect.bottom;
				break;
			case 1:
				left = cropRect.left + marginX;
				right = cropRect.right;
				top = cropRect.top;
				bottom = cropRect.bottom - marginY;
				break;
			case 2:
				left = cropRect.left;
				right = cropRect.right - marginX;
				top = cropRect.top;
				bottom = cropRect.bottom - marginY;
				break;
			case 3:
				left = cropRect.left;
				right = cropRect.right - marginX;
				top = cropRect.top + marginY;
				bottom = cropRect.bottom;
				break;
			default:
				left = cropRect.left;
				right = cropRect.right;
				top = cropRect.top;
				bottom = cropRect.bottom;
				break;
			}
			return new Rect(left, top, right, bottom);
		}
		Rect rect = new Rect(0, 0, 0, 0);
		rect.right = frameWidth;
		rect.bottom = frameHeight;
		return rect;
	}

	/**
	 * md5 of the Android ID followed by the device serial; verifyLicense writes it as the Sign
	 * line and compares it when loading from the private file, so a device with a different pair
	 * fails that check.
	 */
	private static String computeDeviceHash()
	{
		String imie = null;
		imie = androidId + serialNumber;
		Md5Hasher md5 = new Md5Hasher();
		String md5Out = md5.md5Hash(imie);
		return md5Out;
	}

	/**
	 * True when a verified license passes both date and frame checks, or when usedTimes is below
	 * usageLimit; zero counters count as failure. The counters are read lazily through
	 * getUsedTimes and getUsageLimit.
	 */
	private static boolean checkFreeFrames(Context context)
	{
		if (logLevel >= 3) {
			FitLog.info(TAG, "check free decoded frames,licensed=" + licenseLevel);
		}
		if ((licenseLevel > 0) && (licParams.isDateAllowed()) && (licParams.isFramesAllowed(frameCount)))
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "=====Warning! Passed free decoded frame checking.");
			}
			return true;
		}
		int useTimes = getUsedTimes(context);
		int limits = getUsageLimit(context);
		if (logLevel >= 3) {
			FitLog.info(TAG, "check free decoded frames=" + usedTimes + ",limits=" + limits);
		}
		if ((useTimes == 0) || (limits == 0))
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "====Error: Failed to retrive usedTimes.");
			}
			return false;
		}
		if (useTimes < limits)
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "====Okay: passed to check usedTimes.");
			}
			return true;
		}
		if (logLevel > 0) {
			FitLog.error(TAG, "====Error: Failed to check usedTimes.");
		}
		return false;
	}

	/**
	 * Reads /proc/cpuinfo through a shell command and then closes the process streams.
	 */
	private static String readCpuSerial(){
		String proc = "cat /proc/cpuinfo 2>/dev/null";
		String line = "";
		try
		{
			Process p = Runtime.getRuntime().exec(proc);
			InputStreamReader inputReader = new InputStreamReader(p.getInputStream());
			LineNumberReader input = new LineNumberReader(inputReader);
			while ((line = input.readLine()) != null)
			{
				if (line.indexOf("Serial") >= 0)
				{
					line.substring(line.indexOf(":") + 1, line.length()).trim();
				}
			}
			input.close();
			inputReader.close();

			OutputStream outStream = p.getOutputStream();
			outStream.close();
			InputStream fromProc = p.getErrorStream();
			fromProc.close();
			try
			{
				p.exitValue();
			}
			catch (IllegalThreadStateException e)
			{
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return line;
	}

	/**
	 * Reads the license from storage, first under a generic name and then under a name built from
	 * the MAC address; text longer than 32 characters is parsed but not verified here.
	 */
	private static boolean loadLicenseFromSdcard(Context context)
	{
		LocalFileStore store = null;
		try
		{
			store = new LocalFileStore(context);
		}
		catch (Exception e1)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1016: Default License file not exist in sdcard.");
			}
			return false;
		}
		String licString = null;
		
		try
		{
			licString = store.readTextFile(String.format("", new Object[] { "", "/.", "", "", "" }));
		}
		catch (Exception e1)
		{
			try
			{
				licString = store.readTextFile(String.format("", new Object[] { "", "/.", macAddress }).replaceAll(":", "_"));
			}
			catch (Exception e2)
			{
				if (logLevel > 0) {
					FitLog.error(TAG, "E1016: Device License file not exist in sdcard.");
				}
				licString = null;
			}
		}
		if ((licString != null) && (licString.length() > 32))
		{
			return parseLicenseText(context, licString);
		}
		return false;
	}

	/**
	 * Used from API 23 on: reads the eth0 or, failing that, wlan0 address from sysfs, and gives an
	 * empty string when neither exists. The fallback keeps the first 17 characters of the file,
	 * the length of a colon-separated six-byte address, and the result is lowercase.
	 */
	private static String readMacAddress()
	{
		String route = "/sys/class/net/wlan0/address";
		// eth0 is preferred over wlan0.
		if (new File("/sys/class/net/eth0/address").exists()) {
			route = "/sys/class/net/eth0/address";
		} else if (new File("/sys/class/net/wlan0/address").exists()) {
			route = "/sys/class/net/wlan0/address";
		} else {
			route = null;
		}
		String content = "";
		if (route != null){
			try
			{
				String cmd = "";
				cmd = cmd + "/sys/class/net/eth0/address";
				Process p = Runtime.getRuntime().exec(cmd);

				InputStream inputStream = p.getInputStream();
				InputStreamReader inputReader = new InputStreamReader(inputStream);
				LineNumberReader input = new LineNumberReader(inputReader);

				String line = "";
				while (line != null)
				{
					line = input.readLine();
					if (line != null)
					{
						content = line.trim();
						if (content.length() > 0){
							break;
						}
					}
				}
				input.close();
				inputReader.close();

				OutputStream outStream = p.getOutputStream();
				outStream.close();
				InputStream fromProc = p.getErrorStream();
				fromProc.close();
				try
				{
					p.exitValue();
				}
				catch (IllegalThreadStateException e)
				{
				}
			}
			catch (Exception e)
			{
				FitLog.error(TAG, e.getMessage());
			}
			if ((content == null) || ("".equals(content)))
			{
				try
				{
					content = readTextFile(route).toUpperCase().substring(0, 17);
				}
				catch (IOException ex)
				{
					FitLog.error(TAG, ex.getMessage());
					content = "";
				}
			}
		}else{
			content = "";
		}
		return content.toLowerCase();
	}

	/**
	 * Loads the app-private license file; available() sizes the buffer, and a short read leaves it
	 * unparsed.
	 */
	private static boolean loadLicenseFromFile(Context context)
	{
		if (logLevel >= 3) {
			FitLog.info(TAG, "=======loadLicFromFile");
		}
		boolean bOk = false;
		try
		{
			InputStream fi = context.openFileInput("");
			int bufferSize = fi.available();
			if (bufferSize > 0)
			{
				byte[] padBuffer = new byte[bufferSize];
				int readed = fi.read(padBuffer);
				if (readed == bufferSize) {
					bOk = loadLicenseFromBytes(context, padBuffer);
				}
			}
			fi.close();
			if (logLevel >= 3) {
				FitLog.info(TAG, "loadLicFromBytes=" + bOk);
			}
		}
		catch (Error e1)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1002: Failed to load license from file.");
			}
		}
		catch (FileNotFoundException e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1003: Failed to load license from file.");
			}
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1004: Failed to load license from file.");
			}
		}
		return bOk;
	}
	
	/**
	 * Reads the serial saved by savePrivateSerial into fileSerial; empty or short reads give
	 * false.
	 */
	private static boolean loadSerialFromPrivateFile(Context context)
	{
		if (logLevel >= 3) {
			FitLog.info(TAG, "=======loadSerialnoFromPrivateFile");
		}
		byte[] buff = null;
		try
		{
			InputStream fi = context.openFileInput("");
			int bufferSize = fi.available();
			int readed = 0;
			if (bufferSize > 0)
			{
				buff = new byte[bufferSize];
				readed = fi.read(buff);
			}
			fi.close();
			
			if ((readed != bufferSize) || (readed <= 0)){
				return false;
			}
			fileSerial = new String(buff);
			return true;
		}
		catch (Error e1)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1017: Failed to load serial from user file.");
			}
		}
		catch (FileNotFoundException e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1018: Failed to load serial from user file.");
			}
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1019: Failed to load serial from user file.");
			}
		}
		return false;
	}

	/**
	 * Same as loadLicenseFromFile, but reads the license from the app's assets.
	 */
	private static boolean loadLicenseFromResource(Context context){
		if (logLevel >= 2) {
			FitLog.warn(TAG, "=======loadLicFromResource");
		}
		boolean result = false;
		try
		{
			AssetManager am = context.getResources().getAssets();
			String fileName = "";
			InputStream fi = am.open(fileName);
			int bufferSize = fi.available();
			byte[] padBuffer = new byte[bufferSize];
			int readed = fi.read(padBuffer);
			if (readed == bufferSize)
			{
				result = loadLicenseFromBytes(context, padBuffer);
				if (logLevel >= 2) {
					FitLog.warn(TAG, "loadLicFromBytes=" + result);
				}
			}
			fi.close();
		}
		catch (Error e1)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1030: Failed to load license from resource.");
			}
		}
		catch (IOException e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1031: Failed to load license from resource.");
			}
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1032: Failed to load license from resource.");
			}
		}
		return result;
	}

	/**
	 * Gets license bytes from the HTTP cache, from a running background fetch or from a
	 * synchronous fetch, and parses them.
	 */
	private static boolean loadLicenseViaHttp(Context context){
		if (licenseDebug == 0){
			return false;
		}
		if (httpLicenseBytes != null)
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "Loading license from http_bytes");
			}
			boolean result = loadLicenseFromBytes(context, httpLicenseBytes);
			return result;
		}
		// While free uses remain nothing is fetched here: httpRequested makes the next decode
		// message start the BackgroundLoader.
		if (usedTimes > 0){
			if (usedTimes < usageLimit){
				if (logLevel >= 3) {
					FitLog.info(TAG, "request http bytes");
				}

				httpRequested = true;
				return false;
			}
		}
		if (httpLoading)
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "waitting http_bytes");
			}
			// Polls every 50 ms, up to 1000 times or about 50 seconds, until the background fetch
			// clears httpLoading.
			int t = 1000;
			do
			{
				t--;
				try
				{
					Thread.sleep(50L);
				}
				catch (Exception ex){}
			} while ((httpLoading) && (t != 0));
			if (httpLicenseBytes != null)
			{
				if (logLevel >= 3) {
					FitLog.info(TAG, "Loading license from http_bytes");
				}
				boolean result = loadLicenseFromBytes(context, httpLicenseBytes);
				return result;
			}
		}
		else
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "Loading license from http_server");
			}
			boolean fetched = fetchHttpLicense(context);
			if (fetched)
			{
				if (logLevel >= 3) {
					FitLog.info(TAG, "Loading license from http_bytes");
				}
				boolean result = loadLicenseFromBytes(context, httpLicenseBytes);
				return result;
			}
		}
		return false;
	}

	/**
	 * Clears all license fields and tries storage, the private file, the assets and HTTP in that
	 * order, stopping at the first source that parses and verifies. licenseSource is set before
	 * each attempt because parseLicenseText records it and verifyLicense uses it. licenseLevel
	 * stays as the last verifyLicense call left it.
	 */
	private static boolean reloadLicense(Context context)
	{
		licenseInfo = "";
		runtimeLicense = "";
		did2 = "";
		did1 = "";
		did3 = "";
		did0 = "";
		didText = "";
		licenseText = "";
		developerLicense = "";
		didBytes = null;
		didBytesLength = 0;
		
		boolean result = false;
		
		if (logLevel >= 3) {
			FitLog.info(TAG, "=======loading license from sdcard file...");
		}
		licenseSource = sourceSdcard;
		result = loadLicenseFromSdcard(context);
		if (result){
			result = verifyLicense(context);
		}
		if (logLevel >= 3) {
			FitLog.info(TAG, "License checked by " + licenseSource + " done with=" + result);
		}
		if (!result)
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "=======loading license from private file...");
			}
			licenseSource = sourceFile;
			try
			{
				result = loadLicenseFromFile(context);
				if (result){
					result = verifyLicense(context);
				}
				if (logLevel >= 3) {
					FitLog.info(TAG, "License checked by " + licenseSource + "(private file) done with " + result);
				}
			}
			catch (Error e1)
			{
				if (logLevel > 0) {
					FitLog.error(TAG, "E1008: Failed to load license from file.");
				}
			}
			catch (Exception e2)
			{
				if (logLevel > 0){
					FitLog.error(TAG, "E1009: Failed to load license from file.");
				}
			}
		}
		if (!result)
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "=======loading license from resource...");
			}
			licenseSource = sourceResource;
			try
			{
				result = loadLicenseFromResource(context);
				if (result){
					result = verifyLicense(context);
				}
				if (logLevel >= 3) {
					FitLog.info(TAG, "License checked by " + licenseSource + "(resource) done with=" + result);
				}
			}
			catch (Error e1)
			{
				if (logLevel > 0) {
					FitLog.error(TAG, "E1010: Failed to load license from resource.");
				}
			}
			catch (Exception e)
			{
				if (logLevel > 0) {
					FitLog.error(TAG, "E1011: Failed to load license from resource.");
				}
			}
		}
		if (!result)
		{
			if (logLevel >= 3) {
				FitLog.info(TAG, "=======loading license from http...");
			}
			licenseSource = sourceHttp;
			result = loadLicenseViaHttp(context);
			if (result)
			{
				result = verifyLicense(context);
				// Once HTTP bytes parse they are dropped, verified or not, so the next reload must
				// fetch again, subject to the once-per-day rule.
				httpLicenseBytes = null;
			}
			if (logLevel >= 3) {
				FitLog.info(TAG, "License checked by " + licenseSource + " done with=" + result);
			}
		}
		if (logLevel >= 3) {
			FitLog.info(TAG, "=======finished loading license..." + result);
		}
		return result;
	}

	/**
	 * Checks the parsed license against this device and package and sets licenseLevel. Each
	 * identifier plus salt plus licenseInfo is md5-hashed and XORed with md5 of licenseInfo, salt
	 * and device model; a full 16-byte match with runtimeLicense gives 2 for the package hash or 1
	 * for device id or IMEI. A passing license is copied into licParams and, from most sources,
	 * saved with a Sign line.
	 */
	private static boolean verifyLicense(Context context)
	{
		// The developer value needs at least 16 and the runtime value at least 32 characters, or
		// nothing is checked.
		if (developerLicense == null){
			return false;
		}
		if (developerLicense.length() < 16){
			return false;
		}
		if (runtimeLicense == null){
			return false;
		}
		if (runtimeLicense.length() < 32){
			return false;
		}
		if (logLevel >= 3) {
			FitLog.info(TAG, "======calcLicense==start");
		}
		try {
			Md5Hasher md5Hasher = new Md5Hasher();
			if (logLevel >= 5) {
				FitLog.debug(TAG, "Runtime license length=" + runtimeLicense.length());
			}
			byte[] runtimeInfo = Md5Hasher.hexToBytes(runtimeLicense);
			byte[] haveDid_0 = Md5Hasher.hexToBytes(did1);
			byte[] haveDid_1 = Md5Hasher.hexToBytes(did3);
			byte[] haveDid_2 = Md5Hasher.hexToBytes(did2);
			
			boolean checkOkDidTxt = false;
			// didText longer than 32 characters must hash, with salt and licenseInfo, to did0
			// before any did1 to did3 comparison counts.
			if (didText.length() > 32)
			{
				String secrctDidText = didText + licenseSalt + licenseInfo;
				String work = md5Hasher.md5Hash(secrctDidText);
				if (work.equalsIgnoreCase(did0))
				{
					checkOkDidTxt = true;
				}
			}
			String secureTextA = deviceId + licenseSalt + licenseInfo;
			String secureTextB = imei + licenseSalt + licenseInfo;
			String secureTextF = null;
			if (!macAddress.startsWith("")) {
				secureTextF = macAddress + licenseSalt + licenseInfo;
			}
			String secureTextG = androidId + licenseSalt + licenseInfo;
			String secureTextH = null;
			if ("unknown_sn".equals(serialNumber)) {
				secureTextH = fileSerial + licenseSalt + licenseInfo;
			} else {
				secureTextH = serialNumber + licenseSalt + licenseInfo;
			}
			String secureTextI = null;
			if (extraId != null) {
				secureTextI = extraId + licenseSalt + licenseInfo;
			}
			String secureTextJ = null;
			if (altSerial != null) {
				secureTextJ = altSerial + licenseSalt + licenseInfo;
			}
			byte[] hashFu = null;
			if (secureTextF != null) {
				hashFu = Md5Hasher.hexToBytes(md5Hasher.md5Hash(secureTextF));
			}
			byte[] hashFg = Md5Hasher.hexToBytes(md5Hasher.md5Hash(secureTextG));
			byte[] hashFh = Md5Hasher.hexToBytes(md5Hasher.md5Hash(secureTextH));
			byte[] hashFi = null;
			if (secureTextI != null) {
				hashFi = Md5Hasher.hexToBytes(md5Hasher.md5Hash(secureTextI));
			}
			byte[] hashFj = null;
			if (secureTextJ != null) {
				hashFj = Md5Hasher.hexToBytes(md5Hasher.md5Hash(secureTextJ));
			}
			
			String sbA = md5Hasher.md5Hash(secureTextA);
			String sbB = md5Hasher.md5Hash(secureTextB);
			byte[] hashA = Md5Hasher.hexToBytes(sbA);
			byte[] hashB = Md5Hasher.hexToBytes(sbB);
			byte[] hashE = Md5Hasher.hexToBytes(md5Hasher.md5Hash(packageName + licenseSalt + licenseInfo));
			String patch = licenseInfo + licenseSalt + deviceModel;
			patch = md5Hasher.md5Hash(patch);
			
			String strownerE = licenseOwner;
			String strAppE = licenseAppName;
			byte[] patchValues = Md5Hasher.hexToBytes(patch);
			int idMatch0 = 0;
			int idMatch1 = 0;
			int idMatch2 = 0;
			int idMatch3 = 0;
			int idMatch4 = 0;
			int idMatch5 = 0;
			int idMatch6 = 0;
			int idMatch7 = 0;
			// Precedence makes each step hash ^ (patch & 0xFF); after the cast to byte this equals
			// a plain XOR of the two bytes.
			for (int i = 0; i < 16; i++)
			{
				hashA[i] = ((byte)(hashA[i] ^ patchValues[i] & 0xFF));
				if (hashA[i] == runtimeInfo[i]) {
					idMatch0++;
				}
				hashB[i] = ((byte)(hashB[i] ^ patchValues[i] & 0xFF));
				if (hashB[i] == runtimeInfo[i]) {
					idMatch1++;
				}
				hashE[i] = ((byte)(hashE[i] ^ patchValues[i] & 0xFF));
				if (hashE[i] == runtimeInfo[i]) {
					idMatch2++;
				}
				// MAC hash is compared with did1, Android ID and extra id hashes with did2, serial
				// and alternate serial hashes with did3.
				if (checkOkDidTxt)
				{
					if ((hashFu != null) && (haveDid_0 != null))
					{
						hashFu[i] = ((byte)(hashFu[i] ^ patchValues[i] & 0xFF));
						if (hashFu[i] == haveDid_0[i]) {
							idMatch3++;
						}
					}
					if ((hashFg != null) && (haveDid_2 != null))
					{
						hashFg[i] = ((byte)(hashFg[i] ^ patchValues[i] & 0xFF));
						if (hashFg[i] == haveDid_2[i]) {
							idMatch4++;
						}
					}
					if ((hashFh != null) && (haveDid_1 != null))
					{
						hashFh[i] = ((byte)(hashFh[i] ^ patchValues[i] & 0xFF));
						if (hashFh[i] == haveDid_1[i]) {
							idMatch5++;
						}
					}
					if ((hashFi != null) && (haveDid_2 != null))
					{
						hashFi[i] = ((byte)(hashFi[i] ^ patchValues[i] & 0xFF));
						if (hashFi[i] == haveDid_2[i]) {
							idMatch6++;
						}
					}
					if ((hashFj != null) && (haveDid_1 != null))
					{
						hashFj[i] = ((byte)(hashFj[i] ^ patchValues[i] & 0xFF));
						if (hashFj[i] == haveDid_1[i]) {
							idMatch7++;
						}
					}
				}
			}
			// A package match outranks device matches; without either, the Did list decides, first
			// through findDidEntryPair, then the IMEI, Android ID, MAC and serial hashes.
			if (idMatch2 == 16){
				licenseLevel = 2;
			}else if ((idMatch0 == 16) || (idMatch3 == 16) || (idMatch5 == 16) || (idMatch4 == 16) || (idMatch1 == 16) || (idMatch6 == 16) || (idMatch7 == 16)){
				licenseLevel = 1;
			}else{
				licenseLevel = findDidEntryPair(hashE, hashA);
			}
			if (licenseLevel == 0) {
				licenseLevel = findDidEntry(hashB);
			}
			if (licenseLevel == 0) {
				licenseLevel = findDidEntry(hashFg);
			}
			if (licenseLevel == 0) {
				licenseLevel = findDidEntry(hashFu);
			}
			if (licenseLevel == 0) {
				licenseLevel = findDidEntry(hashFh);
			}
			
			LicenseState licenseState = parsedParams;
			licenseState.licenseStatus = licenseLevel;
			if (logLevel >= 5) {
				FitLog.debug(TAG, "licence basic check = " + licenseLevel);
			}
			boolean passDid = false;
			// Sources other than the private file need today before the Install date, or no
			// Install date; the private file instead needs its Sign line to equal
			// computeDeviceHash.
			if (licenseSource != sourceFile)
			{
				passDid = (licenseState.licenseStatus > 0) && ((licenseState.today < licenseState.startDate) || (licenseState.startDate == 0));
				if (logLevel >= 5) {
					FitLog.debug(TAG, "now=" + licenseState.today + ",install=" + licenseState.startDate);
				}
				if (!passDid) {
					licenseLevel = 0;
				}
			}
			else
			{
				licenseState = parsedParams;
				String info = computeDeviceHash();
				if (logLevel >= 5) {
					FitLog.debug(TAG, "-------sign=" + info);
				}
				if (logLevel >= 5) {
					FitLog.debug(TAG, "" + licenseState.deviceId);
				}
				passDid = 0 == licenseState.deviceId.compareToIgnoreCase(info);
				if (!passDid) {
					licenseLevel = 0;
				}
			}
			if (logLevel >= 5) {
				FitLog.debug(TAG, "licence advanced check = " + licenseLevel);
			}
			if (licenseLevel > 0)
			{
				if (logLevel >= 5) {
					FitLog.debug(TAG, "let licParams = parasedParams");
				}
				// Only a passing license replaces the terms that the gates read.
				licParams.frameCount = parsedParams.frameCount;
				licParams.expiryDate = parsedParams.expiryDate;
				licParams.startDate = parsedParams.startDate;
				licParams.licenseCode = parsedParams.licenseCode;
				licParams.licensedFrames = parsedParams.licensedFrames;
				licParams.sessionCount = parsedParams.sessionCount;
				licParams.pendingFrames = parsedParams.pendingFrames;
				licParams.mode = parsedParams.mode;
				licParams.deviceId = parsedParams.deviceId;
				licParams.licenseStatus = parsedParams.licenseStatus;
			}
			// From HTTP, a command, storage or the assets, a passing license is saved privately
			// with a Sign line and the source becomes the private file, so later loads take the
			// Sign check.
			if ((licenseLevel > 0) && ((licenseSource == sourceHttp) || (licenseSource == sourceCommand) || (licenseSource == sourceSdcard) || (licenseSource == sourceResource)))
			{
				if (logLevel >= 5) {
					FitLog.debug(TAG, "Saving license data to file from " + licenseSource);
				}
				String signStr = computeDeviceHash();
				String text = licenseText + "\n----Sign:" + signStr;
				parsedParams.deviceId = signStr;
				licenseText = text;
				
				saveLicenseFile(context, licenseText.getBytes());
				// For the demo package a valid license also deletes the usage counter file.
				if ((packageName != null) && (licenseLevel > 0) && (packageName.equalsIgnoreCase("com.ixlevex.fitqrdemo")))
				{
					ensureUsagePath();
					LocalFileStore store = new LocalFileStore(context);
					store.deleteFile(usageFilePath);
				}
				licenseSource = sourceFile;
				return true;
			}
			if (licenseLevel > 0) {
				return true;
			}
			return false;
		}
		catch (Error e)
		{
			if (logLevel > 0){
				FitLog.error(TAG, "E1012: Create object error.");
			}
			return false;
		}
		catch (Exception e)
		{
			if (logLevel > 0) {
				FitLog.error(TAG, "E1013: Initialize error.");
			}
			return false;
		}
	}

	/**
	 * Reads a serial text from storage: lines starting with ---- are skipped, the last other line
	 * wins, and a serialno= prefix is removed. The serial is copied to the private file and the
	 * storage file deleted, so later setParams calls read the private copy.
	 */
	private static boolean loadSerialFromSdcard(Context context){
		LocalFileStore sds = null;
		String serialPath = null;
		String sText = null;

		serialPath = String.format("", new Object[] { "", "", "" });

		if (logLevel >= 5){FitLog.debug(TAG, "Loading serial from sdcard");}

		try {
			sds = new LocalFileStore(context);
			sText = sds.readTextFile(serialPath);
			
			if (logLevel >= 5){FitLog.debug(TAG, "Loaded serial from sdcard");}
		} catch (Exception e) {
			if (logLevel > 0){FitLog.error(TAG, "E1014: Serial Infor not defined.");}
		}
		
		if ((sText == null) || (sText.length() == 0)){return false;}
		
		String[] serialStrings = sText.split("\n");
		if (serialStrings != null){
			for (int i = 0; i < serialStrings.length; i++)
			{
				String w = serialStrings[i];
				if (w.startsWith("----")) {
					continue;
				}
				if (w.startsWith("serialno=")) {
					fileSerial = w.substring("serialno=".length());
				} else {
					fileSerial = w;
				}
			}
		}else {
			fileSerial = sText;
		}
		
		if (fileSerial != null)
		{
			savePrivateSerial(context, fileSerial.getBytes());
			if ((sds != null) && (serialPath != null)) {
				sds.deleteFile(serialPath);
			}
			return true;
		}

		return false;
	}
	
	
	/**
	 * Collects device identifiers into static fields and returns the IMEI in upper case, or null
	 * without a context. IMEI and subscriber id come from TelephonyManager, with a fixed fallback
	 * IMEI when that fails; the MAC comes from WifiManager below API 23 and from sysfs from 23 on.
	 */
	private static String readDeviceIds(Context context)
	{
		if (context == null){return null;}
		if (logLevel >= 3) {
			FitLog.info(TAG, "imei retrive");
		}
		try
		{
			TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService("phone");
			
			imei = mTelephonyMgr.getDeviceId();
			try
			{
				subscriberId = mTelephonyMgr.getSubscriberId();
			}
			catch (Exception e)
			{
				subscriberId = "";
			}
		}
		catch (Exception e)
		{
			imei = "123456789012345";
		}
		if (logLevel >= 5) {
			FitLog.debug(TAG, "imei=" + imei);
		}
		if (logLevel >= 5) {
			FitLog.debug(TAG, "sim=" + subscriberId);
		}
		cpuSerial = readCpuSerial();
		if (logLevel >= 5) {
			FitLog.debug(TAG, "Got CPUSerrial");
		}
		serialNumber = getDevSerial();
		if (logLevel >= 5) {
			FitLog.debug(TAG, "Got _serialno=" + serialNumber);
		}
		androidId = getAndroidID(context);
		if (logLevel >= 5) {
			FitLog.debug(TAG, "Got androidid=" + androidId);
		}
		if (sdkVersion < 23)
		{
			macAddress = readWifiMac(context);
		}
		else
		{
			macAddress = readMacAddress();
		}
		if (logLevel >= 5) {
			FitLog.debug(TAG, "Got _mac=" + macAddress);
		}
		extraId = LocalFileStore.readDeviceCidIfDirExists();
		altSerial = LocalFileStore.readDeviceCid();
		// The alternate serial is dropped when it equals the extra id, so verifyLicense does not
		// hash the same value twice.
		if ((extraId != null) || (altSerial != null)) {
			if ((extraId != null) && (altSerial != null) && (extraId.equalsIgnoreCase(altSerial))) {
				altSerial = null;
			}
		}
		if (imei != null) {
			imei = imei.toUpperCase(Locale.US);
		}
		return imei;
	}

	/**
	 * Returns the Wi-Fi MAC in lower case, or an empty string on any failure.
	 */
	private static String readWifiMac(Context context){
		String macAddress = "";
		if (context == null) {
			return null;
		}
		try	{
			WifiManager manager = (WifiManager)context.getSystemService("wifi");
			WifiInfo wifiInfo = manager.getConnectionInfo();
			
			macAddress = wifiInfo.getMacAddress();
			if (macAddress == null){
				macAddress = "";
			}
		}
		catch (Error e) {
			macAddress = "";
		}
		catch (Exception e) {
			macAddress = "";
		}
		return macAddress.toLowerCase();
	}
	
	/**
	 * Concatenates IMEI, subscriber id and Android ID as collected by readDeviceIds.
	 */
	public String getSerialno(int flag){
		return imei + subscriberId + androidId;
	}
	
	public String getLicenseno(){
		return licenseText;
	}
	
	public Handler getHandler(){
		return this;
	}
	
	/**
	 * Reads the ro.serialno system property by reflection on android.os.SystemProperties,
	 * defaulting to unknown_sn; if reflection fails, the device CID or eight zeros is used. Each
	 * call is counted in devSerialCalls.
	 */
	public static String getDevSerial(){
		String sVal = "unknown_sn";
		
		devSerialCalls += 1;
		try
		{
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.os.SystemProperties");
			@SuppressWarnings("unchecked")
			Method get = c.getMethod("get", new Class[] { String.class, String.class });
			Object[] input = { "ro.serialno", "unknown_sn" };
			sVal = (String)get.invoke(c, input);
		}
		catch (Exception e)
		{
			String s = LocalFileStore.readDeviceCid();
			if (s == null){
				s = "00000000";
			}else if (s.length() == 0){
				s = "00000000";
			}
			sVal = s;
		}
		return sVal;
	}

	/**
	 * Runs on this handler's Looper thread, so decodes and option changes are handled one at a
	 * time. what 0 decodes the FitBarImage in obj, 1 quits the Looper, and the other codes set
	 * formats, mode, encoding, clip, options and listener or trigger license checks.
	 */
	@Override
	public void handleMessage(Message message)
	{
		int what = message.what;
		
		switch (what)
		{
		case 0: 
		{
			// arg1 is the control code; 100 and above enables the retry passes of
			// decodeSingleImage.
			int controlCode = message.arg1;
			
			// Available memory is measured in KB: below 2048 logs an error, below 4096 a warning.
			if (logLevel >= 4){
				ActivityManager actManager = (ActivityManager)context.getSystemService("activity");
				MemoryInfo memInfo = new MemoryInfo();
				actManager.getMemoryInfo(memInfo);
				
				long size = memInfo.availMem / 1024L;
				FitLog.info(TAG, "free memory " + size + "");
				if (size < 2048L){
					FitLog.error(TAG, "Memory not enough.");
				}
				else if (size < 4096L){
					FitLog.warn(TAG, "Memory too low.");
				}
			}
			if (logLevel >= 4) {
				FitLog.debug(TAG, "Got decode image message");
			}
			
			// A background fetch starts only when nothing is cached or running; httpLoading is set
			// before the thread starts.
			if (httpRequested)
			{
				Context bkcontext = context;
				if ((httpLicenseBytes == null) && (!httpLoading)){
					if (logLevel >= 3) {
						FitLog.info(TAG, "Loading license from http_bg");
					}
					httpLoading = true;
					Thread bgThread = new BackgroundLoader(this, bkcontext, this);
					
					bgThread.start();
				}
			}
			// While unlicensed after loadSerialInfo, each decode retries the license; when it
			// becomes valid the status is sent and saved and this frame is not decoded.
			if ((licenseLevel <= 0) && (serialReady) && (reloadLicense(context)))
			{
				sendLicenseStatus();
				saveLicenseStatus();
				if (licenseLevel > 0){
					serialReady = false;
					break;
				}
			}
			currentImage = message.obj == null ? null : (FitBarImage)message.obj;
			if (currentImage != null)
			{
				// multiMask selects single or multi decoding for this frame.
				if (multiMask == 0)
				{
					if (logLevel >= 4) {
						FitLog.debug(TAG, "single-decoding image for demo.");
					}
					decodeSingleImage(currentImage, controlCode);
				}
				else
				{
					if (logLevel >= 4) {
						FitLog.debug(TAG, "multi-decoding image for demo");
					}
					decodeMultiFrame(currentImage.data(), currentImage.width(), currentImage.height());
				}
				// The image is reset after decoding and the reference dropped.
				if (currentImage != null){
					currentImage.reset();
				}
				currentImage = null;
			}
			break;
		}
		case 1: 
			Looper.myLooper().quit();
			break;
		case 4: 
			// Changing the requested types updates the cached DecodeParams at once.
			codeTypeMask = message.arg1;
			getDecodeParams().setFormats(getActiveCodeTypes(context));
			break;
		case 5: 
			decodeMode = message.arg1;
			getDecodeParams().setErrorCorrection(decodeMode);
			break;
		case 6: 
			encoding = ((String)message.obj);
			encodings = FitBarEncodings.CreateUserEncodings(encoding, "userdefined");
			break;
		case 9: 
		{
			// arg1 is an option id (3 to 22 for code-type groups, 23 for log settings), arg2 the
			// action and obj its value.
			int ctNow = message.arg1;
			int action = message.arg2;
			Object obj = message.obj;
			switch (ctNow)
			{
			case 3: 
			case 4: 
			case 5: 
			case 6: 
			case 7: 
			case 8: 
			case 9: 
			case 10: 
			case 11: 
			case 12: 
			case 13: 
			case 14: 
			case 15: 
			case 16: 
			case 17: 
			case 18: 
			case 19: 
			case 20: 
			case 21: 
			case 22: 
				switch (action)
				{
				case 4: 
					// Action 4 sets the level; the remaining actions set one property on each
					// format of the group, reading a missing value as 0 or false.
					notifyDecoder(messageToCodeType(ctNow), obj != null ? ((Integer)obj).intValue() : 0);
					break;
				case 6: 
				{
					boolean flag = obj == null ? false : ((Boolean)obj).booleanValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setAlternateMode(flag);
						}
					}
					break;
				}
				case 7: 
				{
					int minArea = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setMinArea(minArea);
						}
					}
					break;
				}
				case 14: 
				{
					int minIndex = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setMinSize(minIndex);
						}
					}
					break;
				}
				case 15: 
				{
					int maxValue = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setMaxSize(maxValue);
						}
					}
					break;
				}
				case 16: 
				{
					int allValue = obj == null ? 0 : (Integer)obj;
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++)
						{
							ss[i].setMaxSize(allValue);
							ss[i].setMinSize(allValue);
						}
					}
					break;
				}
				case 17: 
				{
					boolean fixArea = obj == null ? false : ((Boolean)obj).booleanValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setFixedArea(fixArea);
						}
					}
					break;
				}
				case 18: 
				{
					int limit = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setLimit(limit);
						}
					}
					break;
				}
				case 19: 
				{
					boolean checkCRC = obj == null ? false : ((Boolean)obj).booleanValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++){
							ss[i].setCheckDigit(checkCRC);
						}
					}
					break;
				}
				case 21: 
				{
					int ts = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setMinThreshold(ts);
						}
					}
					break;
				}
				case 22: 
				{
					int ts = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setMaxThreshold(ts);
						}
					}
					break;
				}
				case 23: 
				{
					int cnt = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setMinCount(cnt);
						}
					}
					break;
				}
				case 24: 
				{
					int cnt = obj == null ? 0 : ((Integer)obj).intValue();
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setMaxCount(cnt);
						}
					}
					break;
				}
				case 28: 
				{
					String couples = obj == null ? null : (String)obj;
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							ss[i].setPattern(couples);
						}
					}
					break;
				}
				case 35: 
				{
					boolean enabled = obj == null ? false : ((Boolean)obj).booleanValue();
					// Action 35 also updates multiMask, unlike the other actions.
					setCodeTypeEnabled(messageToCodeType(ctNow), enabled);
					break;
				}
				case 36: 
				{
					int allValue = obj == null ? 0 : (Integer)obj;
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++)
						{
							ss[i].setMinCount(allValue);
							ss[i].setMaxCount(allValue);
						}
					}
					break;
				}
				case 37: 
				{
					int v = obj == null ? 0 : (Integer)obj;
					BarcodeFormat[] ss = codeTypesToSchemas(messageToCodeType(ctNow));
					if (ss != null) {
						for (int i = 0; i < ss.length; i++)
						{
							ss[i].setMinThreshold(v);
							ss[i].setMaxThreshold(v);
						}
					}
					break;
				}
				default:
					break;
				}
				break;
			case 23: 
				// Option 23 takes a decimal string: action 40 sets logLevel, 42 the logcat level,
				// 43 the file level and 44 licenseDebug; unparsable text gives 0.
				if (action == 40) {
					try
					{
						logLevel = Integer.parseInt((String)obj);
					}
					catch (Exception e)
					{
						logLevel = 0;
					}
				} else if (action == 42) {
					try
					{
						FitLog.logcatLevel = Integer.parseInt((String)obj);
					}
					catch (Exception e)
					{
						FitLog.logcatLevel = 0;
					}
				} else if (action == 43) {
					try
					{
						FitLog.fileLevel = Integer.parseInt((String)obj);
					}
					catch (Exception e)
					{
						FitLog.fileLevel = 0;
					}
				} else if (action == 44)
				{
					if (logLevel >= 4) {
						FitLog.debug("DecodeHandler", "Set license debug");
					}
					try
					{
						licenseDebug = Integer.parseInt((String)obj);
					}
					catch (Exception e)
					{
						licenseDebug = 0;
					}
				}
				break;
			default:
				break;
			}
			break;
		}
		case 10: 
			// Picture format code and name used by createSource.
			picFormat = message.arg1;
			picFormatName = ((String)message.obj);
			break;
		case 11: 
		{
			// arg1 packs the clip's left in the high 16 bits and right in the low 16, and arg2 top
			// and bottom the same way: left 100 and right 500 arrive as 0x006401F4.
			int left = message.arg1;
			int top = message.arg2;
			Rect rect = (Rect)message.obj;
			int maskLow = 65535;
			int maskHigh = 65535;
			maskLow <<= 16;
			maskHigh <<= 16;
			
			// High 16 bits carry left/top, low 16 bits right/bottom
			int clipLeft = (left & maskLow) >> 16;
			int clipTop = (top & maskHigh) >> 16;
			int clipRight = left & 0xFFFF;
			int clipBottom = top & 0xFFFF;
			Rect clip = new Rect(clipLeft, clipTop, clipRight, clipBottom);
			// The Rect from obj is adjusted in place; a reversed or negative axis collapses to
			// 0..0.
			srcRect = rect;
			if ((srcRect.left < 0) || (srcRect.left > srcRect.right))
			{
				srcRect.left = 0;
				srcRect.right = 0;
			}
			if ((srcRect.right < 0) || (srcRect.right < srcRect.left))
			{
				srcRect.right = 0;
				srcRect.left = 0;
			}
			if ((srcRect.top < 0) || (srcRect.top > srcRect.bottom))
			{
				srcRect.top = 0;
				srcRect.bottom = 0;
			}
			if ((srcRect.bottom < 0) || (srcRect.bottom < srcRect.top))
			{
				srcRect.bottom = 0;
				srcRect.top = 0;
			}
			clipRect = clip;
			// The clip is pulled into the source rectangle, each bad edge replaced by the source
			// edge.
			if ((clipRect.left < srcRect.left) || (clipRect.left >= srcRect.right))
			{
				clipRect.left = srcRect.left;
			}
			if ((clipRect.right < clipRect.left) || (clipRect.right < srcRect.left))
			{
				clipRect.right = srcRect.right;
			}
			if ((clipRect.top < srcRect.top) || (clipRect.top >= srcRect.bottom))
			{
				clipRect.top = srcRect.top;
			}
			if ((clipRect.bottom < clipRect.top) || (clipRect.bottom < srcRect.top))
			{
				clipRect.bottom = srcRect.bottom;
			}
			// Scale is clip size over source size: a 320-wide clip of a 640-wide source gives 0.5,
			// and empty or equal sizes give 1.
			int cw = clipRect.width();
			int sw = srcRect.width();
			if ((cw == 0) || (cw == sw) || (sw == 0)) {
				scaleX = 1.0F;
			} else {
				scaleX = (float) cw / sw;
			}
			int ch = clipRect.height();
			int sh = srcRect.height();
			if ((ch == 0) || (ch == sh) || (sh == 0)) {
				scaleY = 1.0F;
			} else {
				scaleY = (float) ch / sh;
			}
			break;
		}
		case 12: 
			break;
		case 13: 
			encodings = ((FitBarEncodings)message.obj);
			encoding = encodings.encoding();
			break;
		case 14: 
			cropRectOverride = ((Rect)message.obj);
			break;
		case 15: 
			// Without obj the license is reloaded from its sources; with obj that text is parsed
			// as a command-sourced license and verified inside sendLicenseStatus.
			if (message.obj == null)
			{
				if (logLevel >= 4) {
					FitLog.debug(TAG, "request license checking with default values...");
				}
				reloadLicense(context);
				sendLicenseStatus();
			}
			else
			{
				if (logLevel >= 4) {
					FitLog.debug(TAG, "licene checking with specified string.");
				}
				licenseSource = sourceCommand;
				parseLicenseText(context, (String)message.obj);
				sendLicenseStatus();
			}
			break;
		case 16: 
			if (message.obj != null){
				// A host in obj is kept for every later HTTP fetch.
				privateLicenseHost = ((String)message.obj);
			}
			reloadLicense(context);
			sendLicenseStatus();
			break;
		case 17: 
			// arg2 picks the option set from arg1: 0 rotation in multi decoding (arg1 0 enables
			// it), 1 fast mode (arg1 1), 2 rotationCase, 3 cropDivisor.
			if (message.arg2 == 0)
			{
				rotateEnabled = message.arg1 == 0;
			}
			else if (message.arg2 == 1)
			{
				fastMode = message.arg1 == 1;
			}
			else if (message.arg2 == 2)
			{
				rotationCase = message.arg1;
			}
			else if (message.arg2 == 3)
			{
				cropDivisor = message.arg1;
			}
			break;
		case 18: 
			multiMask = message.arg1;
			// Replaces multiMask and enables those types on their formats.
			setCodeTypeEnabled(message.arg1, true);
			break;
		case 19: 
			decodeOption = message.arg1;
			break;
		case 20: 
			notifyDecoder(message.arg1, message.arg2);
			break;
		case 21: 
			modeSetting = message.arg1;
			// Mode 7 turns on the first multi-level hint; hints are rebuilt with the active types.
			if (message.arg1 == 7) {
				multiLevel = 1;
			} else {
				multiLevel = 0;
			}
			getDecodeParams().setVersion(modeSetting);
			configureHints(getActiveCodeTypes(context), encoding);
			break;
		case 22: 
			// The decode paths call listener.getHandler, so a listener must be set again with what
			// 23 before the next decode.
			listener = null;
			break;
		case 23: 
			listener = ((FitBarDecodeListener)message.obj);
			break;
		default:
		{
			int what1 = message.what;
			int arg1 = message.arg1;
			int arg2 = message.arg2;
			// arg1 0 adds the arg2 bits to codeTypeMask and 3 removes them, for what 3, 4 or 5;
			// what 4 and 5 have their own cases above, so only what 3 reaches this. Either way the
			// params formats are refreshed.
			switch (arg1)
			{
			case 0: 
				if ((what1 == 3) || (what1 == 4) || (what1 == 5)){
					codeTypeMask |= arg2;
				}
				getDecodeParams().setFormats(getActiveCodeTypes(context));
				break;
			case 3: 
				if ((what1 == 3) || (what1 == 4) || (what1 == 5)){
					codeTypeMask &= (0xFFFFFFFF ^ arg2);
				}
				getDecodeParams().setFormats(getActiveCodeTypes(context));
				break;
			default: 
				break;
			}
			break;
		}
		}
	}
	
	/**
	 * Prepares the handler for decoding: binds context, listener and message ids, resets options,
	 * clip and encoding, builds hints and loads the usage counter. If no license is active yet,
	 * resets the static license state, gathers identifiers and serial, loads and verifies the
	 * license and reports status; an active license from an earlier handler skips all of that.
	 */
	public void setParams(Context context, FitBarDecodeListener listener, int enabledCodeTypes, int decodeMode, String decodingEncoding, String deviceModel, IFitBarDecoding decodingEngine)
	{
		if (logLevel >= 5) {
			FitLog.debug(TAG, "Setting decoding params.");
		}
		this.context = context;
		this.listener = listener;
		DecodeHandler.deviceModel = deviceModel;
		resultMessageId = listener.getUserMessageID(0);
		errorMessageId = listener.getUserMessageID(1);
		progressMessageId = listener.getUserMessageID(2);
		licenseMessageId = listener.getUserMessageID(3);
		optionMessageId = listener.getUserMessageID(4);
		codeTypeMask = enabledCodeTypes;
		this.decodeMode = decodeMode;
		encoding = decodingEncoding;
		multiMask = 0;
		decodeOption = 0;
		multiLevel = 0;
		modeSetting = 0;
		
		configureHints(enabledCodeTypes, decodingEncoding);
		licenseDebug = 1;
		srcRect = new Rect(0, 0, 0, 0);
		clipRect = new Rect(0, 0, 0, 0);
		scaleX = 1.0F;
		scaleY = 1.0F;
		picFormat = 0;
		picFormatName = null;
		currentImage = null;
		cropRectOverride = null;
		encodings = FitBarEncodings.CreateUserEncodings(decodingEncoding, "userdefined");
		this.decodingEngine = decodingEngine;
		reader = null;
		// Loading the counters here makes the free-use check available before the first decode.
		usedTimes = getUsedTimes(this.context);
		if (licenseLevel <= 0)
		{
			if (logLevel >= 5){
				FitLog.debug(TAG, "Initializing License");
			}
			licenseSource = sourceNone;
			licenseLevel = 0;
			minFrames = 100;
			minPass = 1;
			D = 0;
			developerLicense = "";
			runtimeLicense = "";
			did1 = "";
			did0 = "";
			did3 = "";
			did2 = "";
			didText = "";
			didBytes = null;
			didBytesLength = 0;
			licenseTime = 0L;
			licenseSeq = 0;
			packageName = this.context.getPackageName();
			// Every hash in verifyLicense includes this salt, so licenses verify only against the
			// same value.
			licenseSalt = "<license-salt>";
			// Identifiers are gathered before the serial, license and DecodeParams steps that read
			// them.
			deviceId = readDeviceIds(this.context);
			serialReady = false;
			// A serial found on storage is moved to the private file and then triggers
			// loadSerialInfo; otherwise the private copy is read.
			if (loadSerialFromSdcard(this.context)) {
				loadSerialInfo(this.context);
			} else {
				loadSerialFromPrivateFile(this.context);
			}
			if (logLevel >= 5) {
				FitLog.debug(TAG, "Initialized License");
			}
			reloadLicense(this.context);
			sendLicenseStatus();
		}
	}
}
