/*
 * Connects the FitBar decoder to a QrScanner by giving it the scanner's ScanHandler, so decode
 * results arrive as messages in ScanHandler.handleMessage.
 */
package app.scan;

import android.os.Handler;

import com.ixlevex.fitqr.FitBarDecodeListener;

public class DecodeListenerAdapter implements FitBarDecodeListener
{
  public final QrScanner scanner;

  public DecodeListenerAdapter(QrScanner paramQrScanner)
  {
    this.scanner = paramQrScanner;
  }

  public Handler getHandler()
  {
    return this.scanner.handler;
  }

  /**
   * Message ids pass through unchanged, so the what codes ScanHandler switches on are the
   * decoder's own.
   */
  public int getUserMessageID(int messageId)
  {
    return messageId;
  }
}
